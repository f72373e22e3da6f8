/*
 * Passes a JSON string from RN to the web view's invokeCallback, then resolves with null.
 * invokeCallback answers the page callback that waits under that jsCbIndex, as
 * WebViewAndMarqueeTest shows for index 0.
 */
package com.fennovo.vplay.extend;

import com.facebook.react.bridge.Promise;

public class EvaluateJsAction implements KpWebViewModule.ViewAction {
    private final String js;
    private final Promise promise;

    public EvaluateJsAction(KpWebViewModule module, String js, Promise promise) {
        this.js = js;
        this.promise = promise;
    }

    @Override
    public void apply(KpWebViewManager.WebViewWrapper view) {
        // RN's answer to a page's invokeNative call: {"jsCbIndex":…,"data":…}
        view.invokeCallback(js);
        promise.resolve(null);
    }
}
