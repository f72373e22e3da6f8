/*
 * Starts loading the given URL in the web view and resolves its promise with null right after
 * calling loadUrl, without waiting for the page. The module argument goes unused.
 */
package com.fennovo.vplay.extend;

import com.facebook.react.bridge.Promise;

public class LoadUrlAction implements KpWebViewModule.ViewAction {
    private final String url;
    private final Promise promise;

    public LoadUrlAction(KpWebViewModule module, String url, Promise promise) {
        this.url = url;
        this.promise = promise;
    }

    @Override
    public void apply(KpWebViewManager.WebViewWrapper view) {
        view.loadUrl(url);
        promise.resolve(null);
    }
}
