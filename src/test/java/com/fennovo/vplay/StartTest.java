/*
 * Boots the app under Robolectric. It checks that MainApplication is the application, that
 * MainActivity is the launcher, and that the package yields the expected module and view manager
 * names in order. The names are printed, so a failing run shows what was actually registered.
 */
package com.fennovo.vplay;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The start: the app boots from its manifest, and its package makes every module and view manager. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReactTestHost.ShadowArguments.class)
public class StartTest {
  @Test
  public void appStartsWithItsModulesAndViewManagers() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ReactTestHost host = new ReactTestHost();
    List<String> modules = new ArrayList<>();
    for (NativeModule module : host.modules) {
      modules.add(module.getName());
    }
    List<String> viewManagers = new ArrayList<>();
    for (ViewManager manager : host.viewManagers) {
      viewManagers.add(manager.getName());
    }
    // The launch intent resolves to the activity with the MAIN/LAUNCHER intent filter in the
    // manifest.
    String launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
        .getComponent().getClassName();
    System.out.println(app.getClass().getSimpleName() + " started " + launcher);
    System.out.println("native modules: " + modules);
    System.out.println("view managers: " + viewManagers);

    assertEquals(MainApplication.class, app.getClass());
    assertEquals(MainActivity.class.getName(), launcher);
    // JS reaches each module and view by these names, so renaming one breaks the JS side as well
    // as this test.
    assertEquals(Arrays.asList("nativeHelper", "downloadModule", "KpWebView"), modules);
    assertEquals(Arrays.asList("KpMarquee", "KpWebView"), viewManagers);
  }
}
