package com.leaf.silence.better.library.hmspicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The betterpickers keypad, able to start from a whole number of hours.
 */
public class HmsPicker extends com.codetroopers.betterpickers.hmspicker.HmsPicker {

    public HmsPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears the entry and starts it at base hours, 0 minutes, 0 seconds.
     */
    public void reset(int base) {
        // Clearing first and then setting leaves the entry holding only base hours, with no
        // earlier digits.
        reset();
        setTime(base, 0, 0);
    }
}
