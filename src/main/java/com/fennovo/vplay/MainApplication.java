/*
 * Sets up the app's React Native host. It loads JS from the "index" entry and registers RN's core
 * package and the app's own package. Developer support is on only in a debuggable build.
 */
package com.fennovo.vplay;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.fennovo.vplay.extend.VplayPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {
  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      return isCacheDisabled(getApplication());
    }

    @Override
    protected List<ReactPackage> getPackages() {
      // ReactTestHost finds VplayPackage in this list by reflection, so the test setup depends on
      // it staying here.
      return Arrays.asList(new MainReactPackage(), new VplayPackage());
    }

    @Override
    protected String getJSMainModuleName() {
      return "index";
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  // A debuggable build: its web views always load fresh, and it takes its JS from the dev server.
  public static boolean isCacheDisabled(Context context) {
    return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
  }
}
