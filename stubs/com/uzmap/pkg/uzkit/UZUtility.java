// Stand-in for the host engine: the path and image helpers that it offers its modules.
package com.uzmap.pkg.uzkit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.uzmap.pkg.uzcore.WidgetInfo;

import java.io.File;

public class UZUtility {
    private static final String WIDGET = "widget://";

    public static String makeRealPath(String path, WidgetInfo widgetInfo) {
        if (path.startsWith(WIDGET)) {
            return new File(widgetInfo.folder, path.substring(WIDGET.length())).getPath();
        }
        return path;
    }

    public static Bitmap getLocalImage(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static String getExternaStoragePath() {
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }
}
