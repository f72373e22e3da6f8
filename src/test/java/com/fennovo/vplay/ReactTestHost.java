package com.fennovo.vplay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.queue.ReactQueueConfigurationImpl;
import com.facebook.react.bridge.queue.ReactQueueConfigurationSpec;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIImplementation;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.UIViewOperationQueue;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.soloader.SoLoader;
import com.fennovo.vplay.extend.VplayPackage;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays React Native's part in the tests: its JS side and native libraries can't run here. The
 * package comes from MainApplication's host; what the modules send to JS is recorded in events.
 * Tests that use it name ShadowArguments in their @Config.
 */
public class ReactTestHost {
  static {
    SoLoader.setInTestMode();
  }

  /** A WritableNativeMap can't be made here: RN's own JavaOnlyMap stands in. */
  @Implements(Arguments.class)
  public static class ShadowArguments {
    @Implementation
    public static WritableMap createMap() {
      return new JavaOnlyMap();
    }
  }

  /** One thing sent to JS: an event's name and its payload. */
  public static class Event {
    public final String name;
    public final Object data;

    Event(String name, Object data) {
      this.name = name;
      this.data = data;
    }
  }

  /** How a promise was settled: "resolve" or "reject", and the first argument. */
  public static class Settled {
    public String how;
    public Object value;

    public Promise promise() {
      return (Promise) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Promise.class},
          (proxy, method, args) -> {
            how = method.getName();
            value = args[0];
            return null;
          });
    }
  }

  public final List<Event> events = new ArrayList<>();
  public final ReactApplicationContext context;
  public final ThemedReactContext themedContext;
  public final List<NativeModule> modules;
  public final List<ViewManager> viewManagers;
  public final UIManagerModule uiManager;

  public ReactTestHost() throws Exception {
    ReactNativeHost host = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost();
    Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
    getPackages.setAccessible(true);
    ReactPackage appPackage = null;
    for (Object reactPackage : (List<?>) getPackages.invoke(host)) {
      if (reactPackage instanceof VplayPackage) {
        appPackage = (ReactPackage) reactPackage;
      }
    }
    context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    modules = appPackage.createNativeModules(context);
    viewManagers = appPackage.createViewManagers(context);
    uiManager = new UIManagerModule(context, viewManagers, -1);
    context.initializeWithInstance((CatalystInstance) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {CatalystInstance.class}, (proxy, method, args) -> {
          switch (method.getName()) {
            case "getJSModule":
              return jsModule((Class<?>) args[0]);
            case "getNativeModule":
              return args[0] == UIManagerModule.class ? uiManager : null;
            case "getReactQueueConfiguration":
              return ReactQueueConfigurationImpl.create(ReactQueueConfigurationSpec.createDefault(), e -> {
                throw new RuntimeException(e);
              });
            default:
              return method.getReturnType() == boolean.class ? false : null;
          }
        }));
    themedContext = new ThemedReactContext(context, context);

    // RN dispatches UI blocks only while a root view is up, as in a running app.
    Field queue = UIImplementation.class.getDeclaredField("mOperationsQueue");
    queue.setAccessible(true);
    Method hierarchy = UIViewOperationQueue.class.getDeclaredMethod("getNativeViewHierarchyManager");
    hierarchy.setAccessible(true);
    ((NativeViewHierarchyManager) hierarchy.invoke(queue.get(uiManager.getUIImplementation())))
        .addRootView(1, new FrameLayout(themedContext));
  }

  // A JS module records each call as an event: the first string argument names it, the last is its payload.
  private Object jsModule(Class<?> jsInterface) {
    return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {jsInterface}, (proxy, method, args) -> {
      String name = null;
      for (Object arg : args) {
        if (name == null && arg instanceof String) {
          name = (String) arg;
        }
      }
      events.add(new Event(name, args[args.length - 1]));
      return null;
    });
  }

  public List<Object> eventData(String name) {
    List<Object> found = new ArrayList<>();
    for (Event event : events) {
      if (event.name.equals(name)) {
        found.add(event.data);
      }
    }
    return found;
  }

  @SuppressWarnings("unchecked")
  public <T> T module(Class<T> moduleClass) {
    for (NativeModule module : modules) {
      if (moduleClass.isInstance(module)) {
        return (T) module;
      }
    }
    return null;
  }

  /** Runs the UI blocks that the modules queued, as RN does when a batch from JS completes. */
  public void runUIBlocks() {
    uiManager.onBatchComplete();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Makes a view the way RN does: its manager creates it under the tag and sets its props. */
  public View createView(int tag, String className, JavaOnlyMap props) {
    uiManager.addUIBlock(manager -> manager.createView(themedContext, tag, className, new ReactStylesDiffMap(props)));
    runUIBlocks();
    return uiManager.resolveView(tag);
  }
}
