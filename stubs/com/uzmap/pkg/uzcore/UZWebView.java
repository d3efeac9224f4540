// Stand-in for the host engine: the web view a module lives in, holding the Android Context and the widget's folder.
package com.uzmap.pkg.uzcore;

import android.content.Context;

public class UZWebView {
    private final Context context;
    private final WidgetInfo widgetInfo;

    public UZWebView(Context context, String widgetFolder) {
        this.context = context;
        this.widgetInfo = new WidgetInfo(widgetFolder);
    }

    public Context getContext() {
        return context;
    }

    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }
}
