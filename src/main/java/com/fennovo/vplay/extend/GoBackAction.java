/*
 * Steps the web view back one page in its history, then resolves its promise with null. The module
 * argument goes unused.
 */
package com.fennovo.vplay.extend;

import com.facebook.react.bridge.Promise;

public class GoBackAction implements KpWebViewModule.ViewAction {
    private final Promise promise;

    public GoBackAction(KpWebViewModule module, Promise promise) {
        this.promise = promise;
    }

    @Override
    public void apply(KpWebViewManager.WebViewWrapper view) {
        view.goBack();
        promise.resolve(null);
    }
}
