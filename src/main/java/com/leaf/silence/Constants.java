/*
 * Preference keys shared by the service, the fragments and the activity.
 */
package com.leaf.silence;

public class Constants {
    public static final String SILENCE_ENABLED = "silence_enabled";
    public static final String FINISH_TIME = "finish_time";
    public static final String INPUT_BASE = "input_base";
}
