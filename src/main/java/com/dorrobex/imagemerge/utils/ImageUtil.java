/*
 * Picks a directory for generated images and writes image data there under a current-milliseconds
 * file name: saveImage compresses a Bitmap to JPEG, saveGIF writes raw bytes as a .gif file. Both
 * return the new file's path, or a failure value that callers test for emptiness.
 */
package com.dorrobex.imagemerge.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {
    /**
     * When external storage is mounted or built in rather than removable, app-specific external
     * storage is used: the Pictures directory under external files when VersionUtils.isAndroidQ()
     * is true, otherwise the external cache. In every other case the internal cache is used.
     */
    public static String getImageCacheDir(Context context) {
        final String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = VersionUtils.isAndroidQ() ?
                    context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() :
                    context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    public static String saveGIF(byte[] buffer, UZModuleContext moduleContext) {
        String path = getImageCacheDir(moduleContext.getContext());
        File dir = new File(path);
        if (!dir.exists()) {
            // The result of mkdirs is not checked; if it fails, the error appears when the file is
            // opened.
            dir.mkdirs();
        }
        File file = new File(path, System.currentTimeMillis() + ".gif");
        // A failure here is printed and gives "", as in saveImage.
        try {
            InputStream inputStream = new ByteArrayInputStream(buffer);
            BufferedInputStream in = new BufferedInputStream(inputStream);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int c = 0;
            // Copies the buffer into memory one byte at a time, then writes it to the file in a
            // single call.
            while ((c = in.read()) != -1) {
                out.write(c);
            }
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                outputStream.write(out.toByteArray());
                outputStream.flush();
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return file.getPath();
    }

    /**
     * 保存图片为文件
     */
    public static String saveImage(Bitmap bmp, UZModuleContext moduleContext) {
        // A null bitmap gives null; a file that cannot be opened or written gives "".
        if (bmp == null) {
            return null;
        }
        // Shares the directory rule with saveGIF, so both kinds of output land in the same place.
        String path = getImageCacheDir(moduleContext.getContext());
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(path, System.currentTimeMillis() + ".jpg");
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            Log.i("asher", " bitmap outPutStream - " + outputStream);
            // JPEG at quality 100, which drops any alpha channel.
            // The finally block flushes and closes the stream before this path reaches the caller.
            if (bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                // This path is returned only when compress reports success; a false result falls
                // through to "".
                return file.getPath();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null)
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return "";
    }
}
