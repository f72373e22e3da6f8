/* Stand-in for the JsBridge library, which no registry serves: see BridgeWebView. */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
