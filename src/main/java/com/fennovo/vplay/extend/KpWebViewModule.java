/*
 * Lets JS drive a mounted KpWebView by its React view tag. Each method wraps the requested
 * operation (load a URL, run script, go back, check back history, destroy) in a ViewAction
 * together with the caller's Promise. withMyView passes the tag, action and promise to a
 * ViewActionBlock and queues it on UIManagerModule, so the work runs on the UI thread, not the JS
 * thread.
 */
package com.fennovo.vplay.extend;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.UIManagerModule;

public class KpWebViewModule extends ReactContextBaseJavaModule {
    public static final String TAG = "KpWebViewModule";

    public KpWebViewModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "KpWebView";
    }

    @ReactMethod
    public void loadUrl(int tag, final String urlStr, Promise promise) {
        withMyView(tag, promise, new LoadUrlAction(this, urlStr, promise));
    }

    @ReactMethod
    public void invokeJs(int tag, final String jsStr, Promise promise) {
        withMyView(tag, promise, new EvaluateJsAction(this, jsStr, promise));
    }

    @ReactMethod
    public void goBack(int tag, Promise promise) {
        withMyView(tag, promise, new GoBackAction(this, promise));
    }

    @ReactMethod
    public void canGoBack(int tag, Promise promise) {
        withMyView(tag, promise, new CanGoBackAction(this, promise));
    }

    interface ViewAction {
        void apply(KpWebViewManager.WebViewWrapper view);
    }

    private void withMyView(
            int tag,
            Promise promise,
            ViewAction viewAction) {
        // addUIBlock runs the block after the pending batch of UI operations is executed, so a
        // view created in that batch already exists when the action runs.
        getReactApplicationContext()
                .getNativeModule(UIManagerModule.class)
                .addUIBlock(new ViewActionBlock(this, tag, viewAction, promise));
    }

    @ReactMethod
    public void destroy(int tag, Promise promise) {
        withMyView(tag, promise, new DestroyAction(this, promise));
    }
}
