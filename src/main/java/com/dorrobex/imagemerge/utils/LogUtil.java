/*
 * Thin wrappers over android.util.Log that tag each message with the ImageMergeModule class name,
 * plus a timer that logs the seconds since its previous call and an appending file log switched by
 * setDebug.
 */
package com.dorrobex.imagemerge.utils;

import android.util.Log;

import com.dorrobex.imagemerge.ImageMergeModule;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtil {
    private static final boolean DEBUG = true;
    private static final String TAG = ImageMergeModule.class.getName();

    private static DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault());

    private static boolean IN_DEBUG = true;
    /**
     * Time of the previous logTimeCamp call, starting at class load.
     */
    static long sLastTimeCamp = System.currentTimeMillis();

    public static void log(String tag, String s) {
        // Concatenating with "" makes a null message log as "null".
        Log.i(tag, "" + s);
    }

    public static void logi(String s) {
        Log.i(TAG, "" + s);
    }

    public static void logd(String s) {
        Log.d(TAG, "" + s);
    }

    public static void logw(String s) {
        Log.w(TAG, "" + s);
    }

    public static void loge(String s) {
        Log.e(TAG, "" + s);
    }

    public static void logv(String s) {
        Log.v(TAG, "" + s);
    }

    /**
     * Logs whole seconds since the previous call, truncated, so 2500 ms gives "2s, …"; each call
     * resets the mark.
     */
    public static void logTimeCamp(String s) {
        long now = System.currentTimeMillis();
        int seconds = (int) ((now - sLastTimeCamp) / 1000);
        sLastTimeCamp = now;
        logv(seconds + "s, " + s);
    }

    private static String nowTimeFormatStr() {
        return formatter.format(new Date());
    }

    public static void setDebug(boolean debug) {
        IN_DEBUG = debug;
    }

    /**
     * Runs only while IN_DEBUG is set (true until setDebug changes it). Logs the data to logcat,
     * then appends "time:data" to info.log in ".timer/" under UZUtility.getExternaStoragePath();
     * any failure is printed and ignored.
     */
    public static final void writeToFile(String data) {
        if (!IN_DEBUG)
            return;
        LogUtil.logv(data);
        try {
            String path = UZUtility.getExternaStoragePath() + ".timer/";
            File file = new File(path, "info.log");
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            try (FileOutputStream fos = new FileOutputStream(file, true)) {
                fos.write((nowTimeFormatStr() + ":" + data + "\n").getBytes());
                fos.flush();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
