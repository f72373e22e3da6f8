/*
 * Tests HelpModule's device, app, file, encryption, installer and store-launch helpers under
 * Robolectric. Results are checked against what the framework reports or against fixed expected
 * values. Each test gets a fresh module from ReactTestHost. Some tests change global state along
 * the way: the default locale and time zone, build fields, and the installer name.
 */
package com.fennovo.vplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.util.DisplayMetrics;

import com.fennovo.vplay.extend.HelpModule;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReactTestHost.ShadowArguments.class)
public class HelpModuleTest {
  private Application app;
  private HelpModule helper;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    helper = new ReactTestHost().module(HelpModule.class);
  }

  @Test
  public void deviceInfo() {
    DisplayMetrics metrics = app.getResources().getDisplayMetrics();
    int statusBar = app.getResources().getDimensionPixelSize(
        app.getResources().getIdentifier("status_bar_height", "dimen", "android"));
    assertTrue(statusBar > 0);
    // The height is converted from pixels to dp and rounded half up. For example, 63 px at density
    // 2.625 gives 24.0 + 0.5, which truncates to 24.
    assertEquals((int) (statusBar / metrics.density + 0.5F), helper.getStatusBarHeight());
    assertEquals(0, helper.getBottomPaddingHeight());
    // Tokyo is UTC+9 with no daylight saving, so the expected offset is a fixed 32400 seconds.
    TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
    assertEquals(9 * 3600, helper.getTimezone());
    // The MAC must be 12 uppercase hex digits without separators, or an empty string.
    assertTrue(helper.getDeviceMac().matches("([0-9A-F]{12})?"));
    ShadowBuild.setVersionRelease("15");
    ShadowBuild.setModel("Pixel 9");
    assertEquals("15", helper.getDeviceOSVersion());
    assertEquals("Pixel 9", helper.getDeviceModel());

    // France has no matching code and falls back to "en". China and Taiwan map to zh-cn and zh-tw
    // rather than plain zh.
    Locale[] locales = {Locale.US, Locale.CHINA, Locale.TAIWAN, Locale.JAPAN, Locale.KOREA, Locale.FRANCE};
    String[] languages = {"en", "zh-cn", "zh-tw", "ja", "ko", "en"};
    for (int i = 0; i < locales.length; i++) {
      Locale.setDefault(locales[i]);
      assertEquals(languages[i], helper.getLanguage());
    }
  }

  @Test
  public void appInfo() {
    assertEquals("1.0", helper.versionName());
    assertEquals(1, helper.versionCode());
    assertFalse(helper.isFromGooglePlay());
    // Recording the Play Store package as the installer is what turns isFromGooglePlay true.
    app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
    assertTrue(helper.isFromGooglePlay());
  }

  @Test
  public void deviceUuidIsMadeOnceAndKept() throws Exception {
    String uuid = helper.getDeviceUUID();
    // 36 characters is the standard UUID text form: 32 hex digits plus 4 hyphens.
    assertEquals(36, uuid.length());
    assertEquals(uuid, helper.getDeviceUUID());
    // A second module returns the same id, and the id is found in CommonScope preferences under
    // Storage_Key_DeviceID, so it persists beyond one module instance.
    assertEquals(uuid, new ReactTestHost().module(HelpModule.class).getDeviceUUID());
    assertEquals(uuid, app.getSharedPreferences("CommonScope", Context.MODE_PRIVATE)
        .getString("Storage_Key_DeviceID", null));
  }

  @Test
  public void files() throws Exception {
    String base = helper.getFilePath();
    // Paths are compared in canonical form.
    assertEquals(app.getFilesDir().getCanonicalPath(), base);
    assertEquals(app.getCacheDir().getCanonicalPath(), helper.getCachedPath());

    helper.makeDir(base, "videos");
    File dir = new File(base, "videos");
    // exitDir and exitFile tell directories and files apart; exitPath accepts either.
    assertTrue(helper.exitDir(dir.getPath()));
    assertFalse(helper.exitFile(dir.getPath()));
    File file = new File(dir, "a.txt");
    Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
    // A nested directory holding a file checks that deleteTarget removes a whole tree.
    new File(dir, "inner").mkdir();
    Files.write(new File(dir, "inner/b.txt").toPath(), new byte[] {1});
    assertTrue(helper.exitFile(file.getPath()));
    assertFalse(helper.exitDir(file.getPath()));
    assertTrue(helper.exitPath(file.getPath()));
    // The MD5 of "abc" is expected as 32 lowercase hex digits. A missing file must give an empty
    // string rather than throw.
    assertEquals("900150983cd24fb0d6963f7d28e17f72", helper.getFileMd5(file.getPath()));
    assertEquals("", helper.getFileMd5(new File(dir, "missing").getPath()));

    helper.deleteTarget(dir.getPath());
    assertFalse(helper.exitPath(dir.getPath()));
  }

  @Test
  public void encryption() {
    // Non-ASCII text checks that both key pairs round-trip UTF-8.
    String text = "账号 account=42";
    String remote = helper.encrypt(text);
    String local = helper.encrypt_local(text);
    assertEquals(text, helper.decrypt(remote));
    assertEquals(text, helper.decrypt_local(local));
    // The two keys must give different ciphertexts, and the local key must not recover text
    // encrypted with the server key.
    assertNotEquals(remote, local);
    assertNotEquals(text, helper.decrypt_local(remote));

    // Null input, and input that isn't Base64, must both give null rather than throw.
    assertNull(helper.encrypt(null));
    assertNull(helper.encrypt_local(null));
    assertNull(helper.decrypt(null));
    assertNull(helper.decrypt_local("not base64 at all!"));
  }

  @Test
  public void installApkOpensTheInstallerOnAContentUri() throws Exception {
    File apk = new File(app.getFilesDir(), "update.apk");
    helper.installApk(apk.getPath());
    // When the APK file is missing, no activity is started.
    assertNull(shadowOf(app).getNextStartedActivity());

    Files.write(apk.toPath(), new byte[] {1, 2, 3});
    helper.installApk(apk.getPath());
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("application/vnd.android.package-archive", intent.getType());
    // The file is shared through the fileProvider authority under the files mapping. With the read
    // grant below, the installer can open it.
    assertEquals("content://com.fennovo.vplay.fileProvider/files/update.apk", intent.getData().toString());
    assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
  }

  @Test
  public void jumpToGoogleStore() {
    // With no Play Store app installed, the web listing is opened.
    helper.jumpToGoogleStore("com.example.game");
    Intent web = shadowOf(app).getNextStartedActivity();
    assertEquals("https://play.google.com/store/apps/details?id=com.example.game", web.getData().toString());

    ResolveInfo store = new ResolveInfo();
    store.activityInfo = new ActivityInfo();
    store.activityInfo.packageName = "com.android.vending";
    store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
    // Registering a launcher activity for the Play Store package makes it count as installed, so
    // the market: URI is sent straight to that package.
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.android.vending"), store);
    helper.jumpToGoogleStore("com.example.game");
    Intent market = shadowOf(app).getNextStartedActivity();
    assertEquals("market://details?id=com.example.game", market.getData().toString());
    assertEquals("com.android.vending", market.getComponent().getPackageName());
  }
}
