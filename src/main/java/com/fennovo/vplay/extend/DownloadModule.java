package com.fennovo.vplay.extend;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;

import java.io.File;

public class DownloadModule extends ReactContextBaseJavaModule {
  private AsyncHttpClient mHttpClient = new AsyncHttpClient();
  private static final String Event_Progress = "Event_Progress";
  File mApkFile;
  RequestHandle mRequestHandle;

  public DownloadModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @ReactMethod
  public void cancel() {
    if (mRequestHandle != null) {
      mRequestHandle.cancel(true);
    }
    mRequestHandle = null;
  }

  @Override
  public String getName() {
    return "downloadModule";
  }

  @ReactMethod
  public void start(String url, String path, boolean isBackground, Callback callback) {
    if (mRequestHandle != null) {
      cancel();
      mRequestHandle = null;
    }
    mApkFile = new File(path);
    DownloadResponseHandler downloadHandler = new DownloadResponseHandler(this, mApkFile, callback, isBackground);
    mRequestHandle = mHttpClient.get(url, downloadHandler);
  }
}
