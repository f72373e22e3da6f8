/*
 * Tests DownloadModule against an HTTP server on the loopback address. A normal download must
 * write the exact bytes and report progress that rises to 100. A background download must send no
 * progress, a failed one must call back false, and a cancelled one must call back nothing.
 * Callback values collect in results. The tests pump the main looper so that callbacks and events
 * posted there can run.
 */
package com.fennovo.vplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennovo.vplay.extend.DownloadModule;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReactTestHost.ShadowArguments.class)
public class DownloadModuleTest {
  /**
   * Filled from seed 7 in setUp, so every run serves the same 300 KiB body.
   */
  private final byte[] body = new byte[300 * 1024];
  /**
   * Keeps the /slow.apk handler waiting until a test or tearDown counts it down, for at most 10
   * seconds.
   */
  private final CountDownLatch release = new CountDownLatch(1);
  private HttpServer server;
  private ReactTestHost host;
  private DownloadModule downloader;
  private final List<Object> results = new ArrayList<>();

  @Before
  public void setUp() throws Exception {
    new Random(7).nextBytes(body);
    // Port 0 lets the system pick a free port; url() reads the chosen port back.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/app.apk", exchange -> {
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    // Sends nothing until release opens, so cancel can act before any response arrives.
    server.createContext("/slow.apk", exchange -> {
      try {
        release.await(10, TimeUnit.SECONDS);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().close();
    });
    server.start();
    host = new ReactTestHost();
    downloader = host.module(DownloadModule.class);
  }

  @After
  public void tearDown() {
    // Frees a handler still blocked on /slow.apk so its thread doesn't stay parked after the
    // server stops.
    release.countDown();
    server.stop(0);
  }

  private String url(String path) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  private File start(String path, boolean isBackground) throws Exception {
    // The file is named after the count of results so far, for example download-0.apk then
    // download-1.apk. A second download in the same test therefore gets its own file.
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download-" + results.size() + ".apk");
    // Records the callback's first argument: true on success, false on failure.
    downloader.start(url(path), file.getPath(), isBackground, args -> results.add(args[0]));
    return file;
  }

  private void waitForResults(int count) throws Exception {
    long end = System.currentTimeMillis() + 10000;
    // Polls for up to 10 seconds and idles the main looper each round so posted callbacks run. The
    // final idle flushes anything posted after the count was reached.
    while (results.size() < count && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void downloadsTheFileWithRisingProgress() throws Exception {
    File file = start("/app.apk", false);
    waitForResults(1);
    assertEquals(List.of(true), results);
    assertArrayEquals(body, Files.readAllBytes(file.toPath()));
    List<Object> progress = host.eventData("Event_Progress");
    assertTrue(progress.size() > 1);
    // Each progress value must be at least the one before it.
    for (int i = 1; i < progress.size(); i++) {
      assertTrue((Integer) progress.get(i) >= (Integer) progress.get(i - 1));
    }
    assertEquals(100, progress.get(progress.size() - 1));
  }

  @Test
  public void backgroundSendsNoProgressAndErrorsCallBackFalse() throws Exception {
    start("/app.apk", true);
    waitForResults(1);
    assertEquals(List.of(true), results);
    assertTrue(host.eventData("Event_Progress").isEmpty());

    // No context matches /missing.apk, so the server answers 404, and the module must call back
    // false.
    start("/missing.apk", false);
    waitForResults(2);
    assertEquals(List.of(true, false), results);
  }

  @Test
  public void cancelStopsTheDownload() throws Exception {
    start("/slow.apk", false);
    // Cancel comes before the server sends anything. The handler is released afterwards, and the
    // half-second wait gives any late callback or progress event time to show up.
    downloader.cancel();
    release.countDown();
    Thread.sleep(500);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(results.isEmpty());
    assertTrue(host.eventData("Event_Progress").isEmpty());
  }
}
