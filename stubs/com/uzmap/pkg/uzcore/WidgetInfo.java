// Stand-in for the host engine: what it knows of a widget, here only the folder that widget:// paths start in.
package com.uzmap.pkg.uzcore;

public class WidgetInfo {
    public final String folder;

    public WidgetInfo(String folder) {
        this.folder = folder;
    }
}
