/*
 * Static Android helpers with no shared state: pixel-to-dp conversion, a view intent for a local
 * file, a hardware address read from eth0 or wlan0, a file's MD5 as hex, and events pushed to
 * React Native JavaScript. getOpenFileIntent relies on isAtLeastNougat to choose between a file
 * URI and a FileProvider content URI. getFileMd5 formats its digest through bytesToHex.
 */
package com.fennovo.vplay.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;

public class DeviceUtils
{

    /**
     * Divides by density and rounds half up: px 10 at density 3.0 gives 3.33 + 0.5, cast to 3.
     */
    public static int px2dp(Context context, int px)
    {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5F);
    }

    /**
     * Returns null when the file is null, missing or unreadable, or when building the URI or
     * granting access throws. Otherwise it returns an ACTION_VIEW intent with the given MIME type
     * and FLAG_ACTIVITY_NEW_TASK, so it can be started from a non-activity context.
     */
    public static Intent getOpenFileIntent(Context context, File file, boolean grantReadPremission, String type)
    {
        Intent openFileIntent = null;
        if (null != file && file.exists() && file.canRead())
        {
            try
            {
                openFileIntent = new Intent(Intent.ACTION_VIEW);
                // Below API 24 a raw file URI is used. From Nougat on, the file is exposed through
                // the FileProvider authority, and getUriForFile throws for paths that the provider
                // does not cover, which ends in the null return.
                if (!DeviceUtils.isAtLeastNougat())
                {
                    final Uri fileUri = Uri.fromFile(file);
                    openFileIntent.setDataAndType(fileUri, type);
                    openFileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                else
                {
                    final Uri fileUri = FileProvider.getUriForFile(context, "com.fennovo.vplay.fileProvider", file);

                    // setFlags replaces any earlier flags, and addFlags then adds write access on
                    // top of read access.
                    openFileIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                    openFileIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    // When requested, each activity that queryIntentActivities matches is also
                    // granted read and write access to the URI explicitly, not only through the
                    // intent's flags.
                    if (grantReadPremission)
                    {
                        final PackageManager packageManager = context.getPackageManager();
                        final List<ResolveInfo> resolveInfoList = packageManager
                                .queryIntentActivities(openFileIntent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resolveInfoList)
                        {
                            context.grantUriPermission(resolveInfo.activityInfo.packageName, fileUri,
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                    }

                    openFileIntent.setDataAndType(fileUri, type);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                openFileIntent = null;
            }
        }

        return openFileIntent;
    }

    /**
     * 获取Mac地址
     *
     * @return mac
     */
    public static String getMacAddress()
    {
        // Tries eth0 first and falls back to wlan0 when the result is empty or equals
        // 020000000000. The result is an uppercase hex string with no separators, or an empty
        // string when both attempts fail.
        String macAddress = "";
        // The test is strictly greater than M, so API 23 itself takes the sysfs branch below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
        {
            try
            {
                List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : all)
                {
                    if (!nif.getName().equalsIgnoreCase("eth0"))
                    {
                        continue;
                    }

                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null)
                    {
                        // A missing hardware address clears the result and moves on; if several
                        // interfaces matched, the last one would win.
                        macAddress = "";
                        continue;
                    }

                    StringBuilder str = new StringBuilder();
                    for (byte b : macBytes)
                    {
                        // Each byte becomes two uppercase hex digits plus a colon. The trailing
                        // colon is trimmed, then all colons are removed, so bytes 0x0A and 0x1B
                        // give 0A:1B and then 0A1B.
                        str.append(String.format("%02X:", b));
                    }

                    if (str.length() > 0)
                    {
                        str.deleteCharAt(str.length() - 1);
                    }

                    macAddress = str.toString();
                    macAddress = macAddress.replaceAll(":", "");
                    Log.i("getmac", ">=7.0======eth0:" + macAddress);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        else
        {
            try
            {
                Process pp = Runtime.getRuntime().exec("cat /sys/class/net/eth0/address");
                InputStreamReader ir = new InputStreamReader(pp.getInputStream());
                LineNumberReader input = new LineNumberReader(ir);
                String str = "";
                // Only the first non-null line is kept; an empty file leaves macAddress empty,
                // which triggers the wlan0 fallback.
                while (str != null)
                {
                    str = input.readLine();
                    if (str != null)
                    {
                        macAddress = str.trim();// 去空格
                        macAddress = macAddress.replaceAll(":", "");
                        Log.i("getmac", "<6.0======eth0:" + macAddress);
                        break;
                    }
                }
                input.close();
                pp.destroy();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }

        if (null == macAddress || TextUtils.isEmpty(macAddress) || "020000000000".equals(macAddress))
        {
            try
            {
                List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : all)
                {
                    if (!nif.getName().equalsIgnoreCase("wlan0"))
                    {
                        continue;
                    }

                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null)
                    {
                        macAddress = "";
                        continue;
                    }

                    StringBuilder str = new StringBuilder();
                    for (byte b : macBytes)
                    {
                        str.append(String.format("%02X:", b));
                    }

                    if (str.length() > 0)
                    {
                        str.deleteCharAt(str.length() - 1);
                    }

                    macAddress = str.toString();
                    macAddress = macAddress.replaceAll(":", "");
                    Log.i("getmac", "======wlan0:" + macAddress);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.i("getmac", "error occur");
            }

        }


        if (null == macAddress || TextUtils.isEmpty(macAddress) || "020000000000".equals(macAddress)) {
            Log.e("getMac", "get mac address fail");
            macAddress = "";
        }
        // Uppercasing matters for the sysfs branch, whose text is used as read, while the
        // NetworkInterface branches already format with %02X.
        macAddress = macAddress.toUpperCase();
        return macAddress;

    }

    public static String getFileMd5(File file)
    {
        // Returns null when the path is not a regular file or reading fails, and an empty string
        // if anything else throws, such as a null file. Otherwise it returns the 32-character
        // lowercase hex MD5 of the contents.
        try
        {
            if (!file.isFile())
            {
                return null;
            }
            MessageDigest digest = null;
            FileInputStream in = null;
            byte buffer[] = new byte[1024];
            int len;
            try
            {
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                // Only the bytes actually read are fed to the digest, so a final partial chunk of
                // fewer than 1024 bytes is hashed correctly.
                while ((len = in.read(buffer, 0, 1024)) != -1)
                {
                    digest.update(buffer, 0, len);
                }
                in.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                if (null != in)
                {
                    in.close();
                }
                return null;
            }
            String strMD5 = DeviceUtils.bytesToHex(digest.digest());
            if (TextUtils.isEmpty(strMD5))
            {
                return "";
            }
            else
            {
                return strMD5.toLowerCase();
            }
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public static String bytesToHex(byte[] bytes)
    {
        StringBuilder md5String = new StringBuilder("");
        if (null != bytes && bytes.length > 0)
        {
            for (int i = 0; i < bytes.length; i++)
            {
                // Masking maps each byte to 0..255 and single digits get a leading zero, so -1
                // becomes ff and 5 becomes 05 before the whole string is uppercased. Null or empty
                // input returns null.
                int v = bytes[i] & 0xFF;
                String hv = Integer.toHexString(v);
                if (hv.length() < 2)
                {
                    md5String.append(0);
                }
                md5String.append(hv);
            }
            return md5String.toString().toUpperCase();
        }
        return null;
    }

    /**
     * 发送事件
     *
     * @param reactContext
     * @param eventName
     * @param params
     */
    public static void sendEvent(ReactApplicationContext reactContext, String eventName, Object params)
    {
        // The JavaScript RCTDeviceEventEmitter module is looked up on every call, and params is
        // emitted to listeners registered under eventName.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    public static boolean isAtLeastNougat()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
