// Stand-in for the host engine: one call from the web side, its JSON parameters and where its replies go.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import com.uzmap.pkg.uzcore.UZWebView;

import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class UZModuleContext extends JSONObject {
    private final UZWebView webView;
    private final Consumer<JSONObject> callback;

    public UZModuleContext(String params, UZWebView webView, Consumer<JSONObject> callback) throws JSONException {
        super(params);
        this.webView = webView;
        this.callback = callback;
    }

    public Context getContext() {
        return webView.getContext();
    }

    /**
     * The flag is ignored in this stub; in the engine it decides whether the callback is removed
     * after this reply.
     */
    public void success(JSONObject json, boolean flag) {
        callback.accept(json);
    }
}
