// Stand-in for the host engine: the base class of a module that the engine loads into a web view.
package com.uzmap.pkg.uzcore.uzmodule;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.WidgetInfo;

public class UZModule {
    private final UZWebView webView;

    public UZModule(UZWebView webView) {
        this.webView = webView;
    }

    public WidgetInfo getWidgetInfo() {
        return webView.getWidgetInfo();
    }
}
