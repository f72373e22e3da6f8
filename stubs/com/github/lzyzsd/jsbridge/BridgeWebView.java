/*
 * Stand-in for the JsBridge library's BridgeWebView, which no registry serves: only the members
 * that the app calls. The page calls a handler by name through the injected object:
 *   nativeBridge.callHandler("invokeNative", data, callbackId)
 * and the handler's answer comes back as a call of the page's own function:
 *   window.nativeBridgeCallback(callbackId, answer)
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addJavascriptInterface(new PageBridge(), "nativeBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /** What the page's JavaScript sees as nativeBridge; it calls in on a thread of the web view's. */
    public class PageBridge {
        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(() -> {
                BridgeHandler handler = handlers.get(handlerName);
                if (handler != null) {
                    handler.handler(data, answer -> evaluateJavascript("window.nativeBridgeCallback("
                            + JSONObject.quote(callbackId) + ", " + JSONObject.quote(answer) + ")", null));
                }
            });
        }
    }
}
