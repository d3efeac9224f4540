/*
 * Compares the running SDK level with Android 10's, so callers can branch on it.
 */
package com.dorrobex.imagemerge.utils;

import android.os.Build;

public class VersionUtils {
    /**
     * True on Android 10 (Q) and later.
     */
    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
