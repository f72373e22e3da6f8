/*
 * Writes debug messages to Android's log under one shared tag.
 */
package com.fennovo.vplay;

import android.util.Log;

public class AppLog {
  private static final String TAG = "vplay";

  public static void log(String msg) {
    Log.d(TAG, msg);
  }
}
