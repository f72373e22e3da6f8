/*
 * Exposes a React Native module that downloads one URL to a file path at a time. It keeps the
 * current request handle, so a new start or a JS cancel call aborts the previous download first.
 * Progress and the outcome travel back through DownloadResponseHandler: percentages go out as
 * "Event_Progress" device events, and the result reaches the Callback given to start.
 */
package com.fennovo.vplay.extend;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.fennovo.vplay.a.DeviceUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import cz.msebera.android.httpclient.Header;

import java.io.File;

public class DownloadModule extends ReactContextBaseJavaModule {
  /**
   * One client is reused for every download; it runs the request off the calling thread and drives
   * the handler's callbacks.
   */
  private AsyncHttpClient mHttpClient = new AsyncHttpClient();
  private static final String Event_Progress = "Event_Progress";
  File mApkFile;
  /**
   * Handle of the running request, or null when there is none; cancel and start both rely on it to
   * abort the old transfer.
   */
  RequestHandle mRequestHandle;

  public DownloadModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @ReactMethod
  public void cancel() {
    if (mRequestHandle != null) {
      // Passing true lets the client interrupt the transfer even if it is already running.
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
    // Only one download is tracked, so any previous one is aborted before mApkFile and the handle
    // are replaced.
    if (mRequestHandle != null) {
      cancel();
      mRequestHandle = null;
    }
    mApkFile = new File(path);
    DownloadResponseHandler downloadHandler = new DownloadResponseHandler(this, mApkFile, callback, isBackground);
    mRequestHandle = mHttpClient.get(url, downloadHandler);
  }

  // Writes the body to the file, reports the percent done to JS unless in background, and calls
  // back once: true when the file is complete, false on failure or an HTTP error status.
  static class DownloadResponseHandler extends FileAsyncHttpResponseHandler {
    private final DownloadModule module;
    private final Callback callback;
    private final boolean isBackground;

    DownloadResponseHandler(DownloadModule module, File file, Callback callback, boolean isBackground) {
      super(file);
      this.module = module;
      this.callback = callback;
      this.isBackground = isBackground;
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
      if (!isBackground && totalSize > 0) {
        // Percent as an int: 3,000 of 12,000 bytes gives 3000*100/12000 = 25. Multiplying before
        // dividing stops the result from truncating to 0, and the long product avoids int overflow
        // on large files. A totalSize of 0 or less means the length is unknown, so no event is
        // sent.
        DeviceUtils.sendEvent(module.getReactApplicationContext(), Event_Progress, (int) (bytesWritten * 100 / totalSize));
      }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
      callback.invoke(true);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
      callback.invoke(false);
    }
  }
}
