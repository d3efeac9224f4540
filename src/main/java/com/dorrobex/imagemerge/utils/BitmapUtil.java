/*
 * Scaling helpers over Bitmap.createScaledBitmap with filtering; fitBitmap works out the height
 * and passes both sizes to resizeImage.
 */
package com.dorrobex.imagemerge.utils;

import android.graphics.Bitmap;

public class BitmapUtil {
    /**
     * Scales the bitmap to `width`, its height in proportion.
     */
    public static Bitmap fitBitmap(Bitmap bitmap, int width) {
        // Float arithmetic keeps the ratio until rounding: a 20 x 10 bitmap fitted to width 40
        // gives round(10 * 40 / 20.0) = 20.
        int height = Math.round((float) bitmap.getHeight() * width / bitmap.getWidth());
        return resizeImage(bitmap, width, height);
    }

    /**
     * Scales the bitmap to w × h.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
