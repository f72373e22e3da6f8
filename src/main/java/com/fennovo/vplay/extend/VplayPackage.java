/*
 * Supplies the app's native modules and view managers to React Native. StartTest checks this order
 * by name: the modules nativeHelper, downloadModule and KpWebView, then the managers KpMarquee and
 * KpWebView.
 */
package com.fennovo.vplay.extend;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

public class VplayPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return Arrays.<NativeModule>asList(new HelpModule(reactContext), new DownloadModule(reactContext),
        new KpWebViewModule(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Arrays.<ViewManager>asList(new KpMarqueeManager(), new KpWebViewManager());
  }
}
