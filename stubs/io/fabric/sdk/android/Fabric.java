// Stand-in for the Fabric crash-reporting SDK, which no registry here serves: it sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    /**
     * Ignores its arguments and starts no kits, unlike Fabric, which initialises them.
     */
    public static Fabric with(Context context, Crashlytics... kits) {
        return new Fabric();
    }
}
