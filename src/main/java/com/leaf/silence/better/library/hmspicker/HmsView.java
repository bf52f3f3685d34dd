/*
 * Turns a Joda Duration into whole hours plus tens and ones digits for minutes and seconds, then
 * passes them to the betterpickers display.
 */
package com.leaf.silence.better.library.hmspicker;

import android.content.Context;
import android.util.AttributeSet;

import org.joda.time.Duration;

/**
 * The betterpickers hours, minutes and seconds display, fed from a Duration.
 */
public class HmsView extends com.codetroopers.betterpickers.hmspicker.HmsView {

    public HmsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(Duration duration) {
        // Minutes and seconds are taken modulo 60, so hours carry the excess. For example, 3725 s
        // gives 1 hour, minute digits 0 and 2, and second digits 0 and 5.
        int minutes = (int) (duration.getStandardMinutes() % 60);
        int seconds = (int) (duration.getStandardSeconds() % 60);
        setTime((int) duration.getStandardHours(), minutes / 10, minutes % 10, seconds / 10, seconds % 10);
    }
}
