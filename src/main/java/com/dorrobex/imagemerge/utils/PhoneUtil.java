/*
 * Converts dp to pixels by the display density, rounding to nearest: 10 dp at density 2.75 gives
 * 28.
 */
package com.dorrobex.imagemerge.utils;

import android.content.Context;

public class PhoneUtil {
    /**
     * dp to whole pixels by the display's density.
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
