/*
 * Applies a view action to the view RN knows by a numeric tag. RN calls execute with its view
 * hierarchy, and the tag is resolved there. The action runs only if the view is a
 * KpWebViewManager.WebViewWrapper. If the tag has no view, or the view is of another kind, the
 * promise given here is rejected instead.
 */
package com.fennovo.vplay.extend;

import android.view.View;

import com.facebook.react.bridge.Promise;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;

public class ViewActionBlock implements UIBlock {
    private final KpWebViewModule module;
    private final int tag;
    private final KpWebViewModule.ViewAction viewAction;
    private final Promise promise;

    public ViewActionBlock(KpWebViewModule module, int tag, KpWebViewModule.ViewAction viewAction, Promise promise) {
        this.module = module;
        this.tag = tag;
        this.viewAction = viewAction;
        this.promise = promise;
    }

    @Override
    public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
        View view;
        try {
            // resolveView throws for a tag with no view, as for tag 99 in WebViewAndMarqueeTest.
            view = nativeViewHierarchyManager.resolveView(tag);
        } catch (IllegalViewOperationException e) {
            promise.reject(KpWebViewModule.TAG, e);
            return;
        }
        if (view instanceof KpWebViewManager.WebViewWrapper) {
            viewAction.apply((KpWebViewManager.WebViewWrapper) view);
        } else {
            // The message names the module. For the marquee with tag 8 it reads "View 8 is not a
            // KpWebView".
            promise.reject(KpWebViewModule.TAG, "View " + tag + " is not a " + module.getName());
        }
    }
}
