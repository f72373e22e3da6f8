/*
 * Resolves its promise with whether the web view has pages to go back to. The module argument is
 * accepted but not kept.
 */
package com.fennovo.vplay.extend;

import com.facebook.react.bridge.Promise;

public class CanGoBackAction implements KpWebViewModule.ViewAction {
    private final Promise promise;

    public CanGoBackAction(KpWebViewModule module, Promise promise) {
        this.promise = promise;
    }

    @Override
    public void apply(KpWebViewManager.WebViewWrapper view) {
        promise.resolve(view.canGoBack());
    }
}
