/*
 * Tests the KpWebView and KpMarquee views through ReactTestHost. Views are created by tag as RN
 * creates them. Module calls queue UI blocks that run only when the host completes a batch, and
 * events sent to JS are recorded by the host. setUp creates web view tag 7 loading a page. The
 * tests cover its settings and events, module actions by tag and their rejections, the page-to-RN
 * round trip, and the marquee's props and delayed scroll.
 */
package com.fennovo.vplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ViewManager;
import com.fennovo.vplay.extend.KpMarqueeManager;
import com.fennovo.vplay.extend.KpWebViewManager;
import com.fennovo.vplay.extend.KpWebViewModule;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReactTestHost.ShadowArguments.class)
public class WebViewAndMarqueeTest {
  private ReactTestHost host;
  private KpWebViewModule module;
  private KpWebViewManager.WebViewWrapper webView;

  @Before
  public void setUp() throws Exception {
    host = new ReactTestHost();
    module = host.module(KpWebViewModule.class);
    // Tag 7 is the id that the module calls below use to find this view.
    webView = (KpWebViewManager.WebViewWrapper) host.createView(7, "KpWebView",
        JavaOnlyMap.of("url", "https://example.com/index.html"));
  }

  private ViewManager manager(String name) {
    for (ViewManager manager : host.viewManagers) {
      if (manager.getName().equals(name)) {
        return manager;
      }
    }
    return null;
  }

  @Test
  public void webViewLoadsItsUrlSendsEventsAndIsDestroyedWhenDropped() {
    ShadowWebView shadow = shadowOf(webView);
    assertEquals("https://example.com/index.html", shadow.getLastLoadedUrl());
    // The view must never allow mixed content and must deny universal access from file URLs.
    assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
    assertFalse(webView.getSettings().getAllowUniversalAccessFromFileURLs());

    // The chrome client is driven by hand; its events arrive as onProgress and onTitle.
    shadow.getWebChromeClient().onProgressChanged(webView, 60);
    shadow.getWebChromeClient().onReceivedTitle(webView, "Home");
    assertEquals(60, ((JavaOnlyMap) host.eventData("onProgress").get(0)).getInt("progress"));
    assertEquals("Home", ((JavaOnlyMap) host.eventData("onTitle").get(0)).getString("title"));

    // Dropping the view from RN must destroy the WebView.
    manager("KpWebView").onDropViewInstance(webView);
    assertTrue(shadow.wasDestroyCalled());
  }

  @Test
  public void moduleActsOnTheViewFoundByItsTag() {
    ReactTestHost.Settled loaded = new ReactTestHost.Settled();
    // Module calls only queue work, and nothing runs until runUIBlocks, so these three act in
    // order in one batch.
    module.loadUrl(7, "https://example.com/next.html", loaded.promise());
    ReactTestHost.Settled canGoBack = new ReactTestHost.Settled();
    shadowOf(webView).setCanGoBack(true);
    module.canGoBack(7, canGoBack.promise());
    ReactTestHost.Settled wentBack = new ReactTestHost.Settled();
    module.goBack(7, wentBack.promise());
    host.runUIBlocks();
    assertEquals("resolve", loaded.how);
    assertEquals("https://example.com/next.html", shadowOf(webView).getLastLoadedUrl());
    // canGoBack resolves with the view's own answer, here the true set on the shadow.
    assertEquals(true, canGoBack.value);
    assertEquals("resolve", wentBack.how);
    assertEquals(1, shadowOf(webView).getGoBackInvocations());

    ReactTestHost.Settled destroyed = new ReactTestHost.Settled();
    // One batch checks three outcomes: a real web view, a tag with no view (99), and a view of
    // another kind (8, a marquee).
    module.destroy(7, destroyed.promise());
    ReactTestHost.Settled unknown = new ReactTestHost.Settled();
    module.goBack(99, unknown.promise());
    host.createView(8, "KpMarquee", JavaOnlyMap.of("text", "news"));
    ReactTestHost.Settled notAWebView = new ReactTestHost.Settled();
    module.loadUrl(8, "https://example.com/", notAWebView.promise());
    host.runUIBlocks();
    assertEquals("resolve", destroyed.how);
    assertTrue(shadowOf(webView).wasDestroyCalled());
    assertEquals("reject", unknown.how);
    assertEquals("reject", notAWebView.how);
  }

  @Test
  public void pageCallsNativeAndGetsRnAnswer() {
    // Calling invokeNative through the page interface nativeBridge, with callback id cb-1, plays
    // the part of a page call.
    BridgeWebView.PageBridge page = (BridgeWebView.PageBridge) shadowOf(webView).getJavascriptInterface("nativeBridge");
    page.callHandler("invokeNative", "{\"action\":\"share\"}", "cb-1");
    // Idling lets work the bridge posted to the main looper run before the event is checked.
    shadowOf(Looper.getMainLooper()).idle();
    JavaOnlyMap jsEvent = (JavaOnlyMap) host.eventData("onJsEvent").get(0);
    // The first page call gets callback index 0.
    assertEquals(0, jsEvent.getInt("jsCbIndex"));
    assertEquals("{\"action\":\"share\"}", jsEvent.getString("data"));

    ReactTestHost.Settled answered = new ReactTestHost.Settled();
    // RN answers by sending jsCbIndex 0 back. The web view then calls nativeBridgeCallback with
    // the page's own id cb-1 and the data.
    module.invokeJs(7, "{\"jsCbIndex\":0,\"data\":\"ok\"}", answered.promise());
    host.runUIBlocks();
    assertEquals("resolve", answered.how);
    assertEquals("window.nativeBridgeCallback(\"cb-1\", \"ok\")", shadowOf(webView).getLastEvaluatedJavascript());
  }

  @Test
  public void marqueeTakesItsPropsAndScrollsTwoSecondsAfterShown() {
    KpMarqueeManager.MarqueeView marquee = (KpMarqueeManager.MarqueeView) host.createView(9, "KpMarquee",
        JavaOnlyMap.of("text", "Breaking news", "size", 18, "color", "#FF0000", "visibility", true));
    assertEquals("Breaking news", marquee.getText().toString());
    // Size is in sp: 18 times scaledDensity gives the expected pixel size.
    assertEquals(18 * marquee.getResources().getDisplayMetrics().scaledDensity, marquee.getTextSize(), 0.01);
    assertEquals(Color.RED, marquee.getCurrentTextColor());
    // A null color must keep the last color rather than reset it.
    manager("KpMarquee").updateProperties(marquee, new ReactStylesDiffMap(JavaOnlyMap.of("color", null)));
    assertEquals(Color.RED, marquee.getCurrentTextColor());
    assertEquals(View.VISIBLE, marquee.getVisibility());
    // Selection drives the marquee scroll. It stays off until the looper is advanced by two
    // seconds.
    assertFalse(marquee.isSelected());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertTrue(marquee.isSelected());

    manager("KpMarquee").updateProperties(marquee, new ReactStylesDiffMap(JavaOnlyMap.of("visibility", false)));
    // Hiding the view sets GONE and clears selection, which stops the scroll.
    assertEquals(View.GONE, marquee.getVisibility());
    assertFalse(marquee.isSelected());
  }
}
