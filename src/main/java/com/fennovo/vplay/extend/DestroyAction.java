/*
 * Destroys the web view it is applied to, then resolves its promise with null. The module argument
 * goes unused.
 */
package com.fennovo.vplay.extend;

import com.facebook.react.bridge.Promise;

public class DestroyAction implements KpWebViewModule.ViewAction {
    private final Promise promise;

    public DestroyAction(KpWebViewModule module, Promise promise) {
        this.promise = promise;
    }

    @Override
    public void apply(KpWebViewManager.WebViewWrapper view) {
        view.destroy();
        promise.resolve(null);
    }
}
