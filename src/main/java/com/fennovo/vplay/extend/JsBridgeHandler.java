/*
 * Turns each page call into an RN event and parks the page's callback on the view until RN
 * answers.
 */
package com.fennovo.vplay.extend;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

// The page's invokeNative: its callback waits under jsCbIndex until RN answers through invokeJs.
public class JsBridgeHandler implements BridgeHandler {
  private final KpWebViewManager.WebViewWrapper view;

  public JsBridgeHandler(KpWebViewManager.WebViewWrapper view) {
    this.view = view;
  }

  @Override
  public void handler(String data, CallBackFunction function) {
    // The index comes from a counter on the view, so each call gets its own key: the first call
    // gets 0, then 1, and so on.
    int index = view.callbackIndex++;
    view.callbacks.put(index, function);
    WritableMap params = Arguments.createMap();
    params.putInt("jsCbIndex", index);
    params.putString("data", data);
    // The event carries jsCbIndex and data. RN must send jsCbIndex back through invokeJs, or the
    // parked callback never runs.
    view.sendEvent(KpWebViewManager.WebViewEvent.Event_WebViewJSEvent.toString(), params);
  }
}
