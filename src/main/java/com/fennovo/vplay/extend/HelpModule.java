/*
 * Gathers small helpers for the JavaScript side under the name "nativeHelper": device and locale
 * facts, app version, file checks and deletion, string encryption with cipher constants from
 * Constants, a persisted device UUID, store navigation, and a key/value store reached through
 * ConfigStore. Most methods are blocking synchronous React methods, so they run on the JS thread
 * and hand their value straight back, with no callback or promise. startDatabase initializes
 * DatabaseManager and stopDatabase closes it. Failures are mostly logged or printed and returned
 * as false, null, 0 or an empty string.
 */
package com.fennovo.vplay.extend;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.fennovo.vplay.AppLog;
import com.fennovo.vplay.Constants;
import com.fennovo.vplay.a.CipherUtils;
import com.fennovo.vplay.a.DeviceUtils;
import com.fennovo.vplay.a.FileUtils;
import com.fennovo.vplay.dao.ConfigEntity;
import com.fennovo.vplay.dao.ConfigStore;
import com.fennovo.vplay.dao.DatabaseManager;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

public class HelpModule extends ReactContextBaseJavaModule {
  public HelpModule(ReactApplicationContext context) {
    super(context);
  }

  @Override
  public String getName() {
    return "nativeHelper";
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public int getStatusBarHeight() {
    // Looks up the platform's "status_bar_height" dimen resource by name, reads its size in
    // pixels, and passes that to DeviceUtils.px2dp before returning it.
    int resourceId = this.getReactApplicationContext().getResources()
            .getIdentifier("status_bar_height", "dimen", "android");
    int height = this.getReactApplicationContext().getResources()
            .getDimensionPixelSize(resourceId);
    return DeviceUtils.px2dp(this.getReactApplicationContext(), height);
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public int getBottomPaddingHeight() {
    return 0;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public int getTimezone() {
    Calendar cal = Calendar.getInstance();
    // ZONE_OFFSET is the raw UTC offset and DST_OFFSET the daylight-saving shift, both in
    // milliseconds for the default zone, so their sum is the current total offset. For example,
    // UTC+8 with no DST gives 28,800,000 ms, returned as 28,800.
    int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
    int dstOffset = cal.get(Calendar.DST_OFFSET);
    // 以秒为单位
    return (zoneOffset + dstOffset) / 1000;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public String getDeviceMac() {
    return DeviceUtils.getMacAddress();
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public String getDeviceOSVersion() {
    return android.os.Build.VERSION.RELEASE;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public String getDeviceModel() {
    return android.os.Build.MODEL;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public String versionName() {
    String versionName = "";

    try {
      // Flags 0 fetch only the basic package data; if the lookup throws, the empty string set
      // above is returned.
      PackageInfo pinfo = this.getReactApplicationContext().getPackageManager().getPackageInfo(this.getReactApplicationContext().getPackageName(), 0);
      versionName = pinfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionName;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public int versionCode() {
    int versionCode = 0;
    try {
      PackageInfo pinfo = this.getReactApplicationContext().getPackageManager().getPackageInfo(this.getReactApplicationContext().getPackageName(), 0);
      // If the lookup throws, the 0 set above is returned.
      versionCode = pinfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionCode;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public void makeDir(String dirName, String path) {
    // File(dirName, path) resolves path as a child of dirName; the create call is skipped when
    // that directory already exists.
    File file = new File(dirName, path);
    if (file.exists() && file.isDirectory()) {
      return;
    }
    FileUtils.createDirectory(dirName, path);
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public boolean exitFile(String fileName) {
    // True only for an existing regular file; a directory at the path gives false.
    File file = new File(fileName);
    if (file.exists() && file.isFile()) {
      return true;
    }
    return false;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public boolean exitDir(String dirName) {
    // True only for an existing directory; a regular file at the path gives false.
    File file = new File(dirName);
    if (file.exists() && file.isDirectory()) {
      return true;
    }
    return false;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public boolean exitPath(String path) {
    File file = new File(path);
    // True for any existing entry, whether file or directory.
    return file.exists();
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public void deleteTarget(String path) {
    // Whatever FileUtils.deleteRecursively reports is not passed back to JS.
    FileUtils.deleteRecursively(path);
  }

  @ReactMethod
  public void installApk(String path) {
    File file = new File(path);
    // A missing file ends the call without telling JS. The package-archive MIME type lets the
    // system route the file to a package installer, and DeviceUtils builds the intent for it.
    if (!file.exists()) {
      return;
    }
    String mimeType = "application/vnd.android.package-archive";
    Intent intent = DeviceUtils.getOpenFileIntent(this.getReactApplicationContext(), file, false, mimeType);
    this.getReactApplicationContext().startActivity(intent);
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public String getCachedPath() {
    String httpCachePath = null;
    try {
      // getCanonicalPath resolves symbolic links and "..", and can throw IOException, in which
      // case null goes back to JS.
      httpCachePath = this.getReactApplicationContext().getCacheDir().getCanonicalPath();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return httpCachePath;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public String getFilePath() {
    String filePath = null;
    try {
      // As in getCachedPath, null is returned when resolving the canonical path fails.
      filePath = this.getReactApplicationContext().getFilesDir().getCanonicalPath();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return filePath;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public String encrypt(String content) {
    // Null input returns null at once. encrypt and encrypt_local differ only in the Constants
    // cipher they pass to CipherUtils, and the two decrypt methods likewise use DECRYPT_CIPHER and
    // DECRYPT_LOCAL_CIPHER.
    if (content == null) {
      return null;
    }
    return CipherUtils.encrypt(Constants.ENCRYPT_CIPHER, content);
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public String decrypt(String content) {
    return CipherUtils.decrypt(Constants.DECRYPT_CIPHER, content);
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public String encrypt_local(String content) {
    if (content == null) {
      return null;
    }
    return CipherUtils.encrypt(Constants.ENCRYPT_LOCAL_CIPHER, content);
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public String decrypt_local(String content) {
    return CipherUtils.decrypt(Constants.DECRYPT_LOCAL_CIPHER, content);
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public String getLanguage() {
    // Branch order matters. "zh" with region "CN" maps to "zh-cn", and any other "zh" region, such
    // as zh_HK, falls through to "zh-tw". A zh_CN device also lands on "zh-tw" when "zh-cn" is
    // missing from Constants.SUPPORTED_LANGUAGES. Each branch also needs its code in that set, and
    // anything unmatched ends at "en".
    String language = Locale.getDefault().getLanguage();
    String region = Locale.getDefault().getCountry();

    if (language.equals("en") && Constants.SUPPORTED_LANGUAGES.contains("en")) {
      return "en";
    } else if (language.equals("zh") && region.equals("CN") && Constants.SUPPORTED_LANGUAGES.contains("zh-cn")) {
      // 简体
      return "zh-cn";
    } else if (language.equals("zh") && Constants.SUPPORTED_LANGUAGES.contains("zh-tw")) {
      // 繁体
      return "zh-tw";
    } else if (language.equals("ja") && Constants.SUPPORTED_LANGUAGES.contains("ja")) {
      // 日语
      return "ja";
    } else if (language.equals("ko") && Constants.SUPPORTED_LANGUAGES.contains("ko")) {
      // 朝鲜语
      return "ko";
    }
    return "en";
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public String getDeviceUUID() {
    SharedPreferences commonScope = this.getReactApplicationContext().getSharedPreferences(
            "CommonScope", Context.MODE_PRIVATE);
    // The ID is created once and stored under "Storage_Key_DeviceID" in the private "CommonScope"
    // preferences, so later calls return the same value. commit writes synchronously, so the new
    // ID is saved before it is returned.
    String deviceID = commonScope.getString("Storage_Key_DeviceID", "");
    if (TextUtils.isEmpty(deviceID)) {
      deviceID = UUID.randomUUID().toString();

      SharedPreferences.Editor sharedata = commonScope.edit();
      sharedata.putString("Storage_Key_DeviceID", deviceID);
      sharedata.commit();
    }
    return deviceID;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public String getFileMd5(String filePath) {
    File file = new File(filePath);
    // A missing, unreadable or directory path gives "" rather than an error, so callers must treat
    // "" as meaning no hash.
    if (file.exists() && file.isFile() && file.canRead()) {
      return DeviceUtils.getFileMd5(file);
    }
    return "";
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public void jumpToGoogleStore(String packageId) {
    try {
      // Asking for the Play Store launch intent also checks whether the store is installed. A null
      // result throws ActivityNotFoundException, which sends control to the same web fallback used
      // when the store activity cannot be started.
      Intent playIntent = this.getReactApplicationContext().getPackageManager().getLaunchIntentForPackage("com.android.vending");
      // 未安装商店时改用网页
      if (playIntent == null) {
        throw new ActivityNotFoundException();
      }
      // The explicit ComponentName targets the store's URL handler activity.
      // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called from a non-Activity
      // context.
      playIntent.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
      playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      playIntent.setData(Uri.parse("market://details?id=" + packageId));
      this.getReactApplicationContext().startActivity(playIntent);
    } catch (ActivityNotFoundException e) {
      Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri
              .parse("https://play.google.com/store/apps/details?id=" + packageId));
      webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.getReactApplicationContext().startActivity(webIntent);
    }
  }

  /**
   * getInstallerPackageName can return null, for example for sideloaded installs; TextUtils.equals
   * handles null without throwing, so those cases return false.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public boolean isFromGooglePlay() {
    // 获取当前应用的包名
    String packName = this.getReactApplicationContext().getPackageName();
    // 获取包管理器对象
    PackageManager pm = this.getReactApplicationContext().getPackageManager();
    // 获取安装当前应用的程序的包名
    String market = pm.getInstallerPackageName(packName);

    // 判断是否安卓市场安装
    if (TextUtils.equals(market, "com.android.vending")) {
      return true;
    }
    return false;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public boolean startDatabase() {
    // Any exception from init is logged and turned into false, so JS can check the result before
    // using the store methods below.
    AppLog.log("startDatabase...");
    try {
      DatabaseManager.getInstance().init(this.getReactApplicationContext());
    } catch (Exception e) {
      AppLog.log(e.toString());
      return false;
    }
    return true;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public void stopDatabase() {
    AppLog.log("stopDatabase...");
    DatabaseManager.getInstance().close();
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public boolean updateLStoreData(String paramsString) {
    AppLog.log("updateLStoreData...," + paramsString);

    String bindKey = "";
    try {
      if (TextUtils.isEmpty(paramsString)) {
        return false;
      }
      // paramsString must be a JSON object with "bindKey" and "content" keys. Empty input or an
      // empty bindKey returns false before any save, while invalid JSON, a missing key or a failed
      // save is logged and also gives false. For example, {"bindKey":"k","content":"v"} saves "v"
      // under "k" and returns true.
      JSONObject params = new JSONObject(paramsString);

      bindKey = params.getString("bindKey");
      if (TextUtils.isEmpty(bindKey)) {
        return false;
      }
      String content = params.getString("content");
      ConfigStore.saveConfig(bindKey, content);
    } catch (Exception e) {
      AppLog.log(e.toString());
      return false;
    }
    return true;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public String findLStoreData(String bindKey) {
    AppLog.log("findLStoreData...," + bindKey);
    // Null is returned both when no entity exists for bindKey and when the lookup throws; the
    // exception is only logged.
    String content = null;
    try {
      ConfigEntity entity = ConfigStore.findByKey(bindKey);
      if (entity != null) {
        content = entity.getContent();
      }
    } catch (Exception e) {
      AppLog.log(e.toString());
    }
    return content;
  }
}
