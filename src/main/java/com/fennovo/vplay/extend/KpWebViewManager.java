/*
 * Provides the "KpWebView" native view, a BridgeWebView subclass that is configured in its
 * constructor and loads pages from a "url" prop. Each WebViewWrapper follows the host's lifecycle,
 * pausing and resuming with it, and is destroyed when React drops it or when the host is
 * destroyed. Page scripts reach native code through the "invokeNative" bridge handler.
 * invokeCallback answers a pending CallBackFunction stored under an integer index, then removes
 * it. Events for React go out through sendEvent under the names in WebViewEvent, which are
 * exported as direct events.
 */
package com.fennovo.vplay.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.fennovo.vplay.MainApplication;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KpWebViewManager extends SimpleViewManager<KpWebViewManager.WebViewWrapper> {
  public static final String REACT_CLASS = "KpWebView";

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  @Override
  public WebViewWrapper createViewInstance(ThemedReactContext reactContext) {
    WebViewWrapper view = new WebViewWrapper(reactContext);
    view.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
        android.view.ViewGroup.LayoutParams.MATCH_PARENT));
    return view;
  }

  @ReactProp(name = "url")
  public void setUrl(WebViewWrapper view, String url) {
    // Each new value of the prop loads that URL at once.
    view.loadUrl(url);
  }

  @Override
  public void onDropViewInstance(WebViewWrapper view) {
    if (view != null) {
      ((ThemedReactContext) view.getContext()).removeLifecycleEventListener(view);
      view.destroy();
    }
    super.onDropViewInstance(view);
  }

  @Override
  public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
    MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
    for (WebViewEvent event : WebViewEvent.values()) {
      // Maps each event name to a registration entry, for example "onProgress" to
      // {"registrationName": "onProgress"}, so the JS prop of that name receives events that
      // sendEvent emits under it.
      builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
    }
    return builder.build();
  }

  public static class WebViewWrapper extends BridgeWebView implements LifecycleEventListener {
    /**
     * Pending callbacks keyed by index; invokeCallback answers an entry and then removes it.
     */
    SparseArray<CallBackFunction> callbacks = new SparseArray<>();
    int callbackIndex = 0;

    public WebViewWrapper(ThemedReactContext context) {
      this(context, null);
    }

    public WebViewWrapper(ThemedReactContext context, AttributeSet attrs) {
      this(context, attrs, 0);
    }

    public WebViewWrapper(ThemedReactContext context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);

      context.addLifecycleEventListener(this);
      WebSettings webSetting = this.getSettings();
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
        // NEVER_ALLOW blocks HTTP subresources inside HTTPS pages; setMixedContentMode exists only
        // from API 21, hence the version check.
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
      }
      webSetting.setJavaScriptEnabled(true);
      webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
      webSetting.setDomStorageEnabled(true);
      webSetting.setUseWideViewPort(true);
      webSetting.setLoadWithOverviewMode(true);
      webSetting.setSupportZoom(false);
      webSetting.setBuiltInZoomControls(false);
      webSetting.setLoadsImagesAutomatically(true);
      webSetting.setDefaultTextEncodingName("utf-8");
      webSetting.setAllowUniversalAccessFromFileURLs(false);
      webSetting.setMediaPlaybackRequiresUserGesture(false); // 是否允许媒体播放

      // One private app directory, "webviewDatabase", created by getDir if absent, serves both as
      // the web database path and, when caching is on, as the app cache path.
      String dbPath = context.getApplicationContext().getDir("webviewDatabase", Context.MODE_PRIVATE).getPath();
      webSetting.setDatabaseEnabled(true);
      webSetting.setDatabasePath(dbPath);
      // When MainApplication.isCacheDisabled returns true, the app cache is off and LOAD_NO_CACHE
      // sends every load to the network. Otherwise the app cache is capped at 1024*1024*5 =
      // 5,242,880 bytes.
      if (MainApplication.isCacheDisabled(this.getContext())) {
        webSetting.setAppCacheEnabled(false);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
      } else {
        webSetting.setAppCacheMaxSize(1024 * 1024 * 5); // 5M
        webSetting.setAppCachePath(dbPath);
        webSetting.setAppCacheEnabled(true);
      }
      webSetting.setGeolocationEnabled(false);
      // 开启WebView调试，可借助Chrome的开发者工具对WebView进行调试
      WebView.setWebContentsDebuggingEnabled(true);

      // js与native交互
      this.setWebChromeClient(new WebViewChromeClient(this));

      // Page scripts call the bridge handler registered as "invokeNative", which JsBridgeHandler
      // serves for this view.
      this.registerHandler("invokeNative", new JsBridgeHandler(this));
    }

    void sendEvent(String event, WritableMap params) {
      ((ReactContext) this.getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(this.getId(), event, params);
    }

    @Override public void loadUrl(final String path) {
      super.loadUrl(path);
    }

    @Override
    public void goBack() {
      super.goBack();
    }

    @Override
    public boolean canGoBack() {
      return super.canGoBack();
    }

    @Override
    public void onHostResume() {
      // onResume and onPause act on this WebView only, while resumeTimers and pauseTimers act on
      // all WebViews in the process.
      this.onResume();
      this.resumeTimers();
    }

    @Override
    public void onHostPause() {
      this.onPause();
      this.pauseTimers();
    }

    @Override
    public void onHostDestroy() {
      // Covers the case where the host is destroyed while the view is still mounted.
      this.destroy();
    }

    @Override
    public void destroy() {
      super.destroy();
    }

    public void invokeCallback(String content) {
      if (content == null) {
        return;
      }
      try {
        // Expects JSON such as {"jsCbIndex": 3, "data": {"ok":1}}, which calls entry 3 with the
        // text {"ok":1} and then deletes it, so each callback is answered once. A negative or
        // unknown index does nothing. Malformed JSON or a missing "data" key throws before removal
        // and is swallowed, so that callback stays pending.
        JSONObject params = new JSONObject(content);

        int index = params.getInt("jsCbIndex");
        if (index < 0) {
          return;
        }

        CallBackFunction callback = this.callbacks.get(index);
        if (callback != null) {
          Object data = params.get("data");
          if (data != null) {
            callback.onCallBack(data.toString());
          }
          this.callbacks.remove(index);
        }
      } catch (JSONException e) {

      }
    }
  }

  enum WebViewEvent {
    /**
     * toString returns the event name, so these constants yield "onProgress", "onTitle" and
     * "onJsEvent" as the exported event keys.
     */
    Event_Progress("onProgress"),
    Event_Title("onTitle"),
    Event_WebViewJSEvent("onJsEvent");

    private String eventName;

    private WebViewEvent(String eventName) {
      this.eventName = eventName;
    }

    @Override
    public String toString() {
      return this.eventName;
    }
  }
}
