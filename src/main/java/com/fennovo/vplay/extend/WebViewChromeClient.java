/*
 * Forwards the page's load progress and its title from the web view to RN, as events sent through
 * the wrapper view.
 */
package com.fennovo.vplay.extend;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class WebViewChromeClient extends WebChromeClient {
  private final KpWebViewManager.WebViewWrapper view;

  public WebViewChromeClient(KpWebViewManager.WebViewWrapper view) {
    this.view = view;
  }

  @Override
  public void onProgressChanged(WebView webView, int newProgress) {
    WritableMap params = Arguments.createMap();
    // newProgress runs from 0 to 100. Each change sends its own event, so one page load can emit
    // many.
    params.putInt("progress", newProgress);
    view.sendEvent(KpWebViewManager.WebViewEvent.Event_Progress.toString(), params);
  }

  @Override
  public void onReceivedTitle(WebView webView, String title) {
    WritableMap params = Arguments.createMap();
    params.putString("title", title);
    // The enum's toString gives the name JS receives; WebViewAndMarqueeTest sees these as
    // "onProgress" and "onTitle".
    view.sendEvent(KpWebViewManager.WebViewEvent.Event_Title.toString(), params);
  }
}
