// Stand-in for the SDK's preference store over one SharedPreferences file.
package com.bytedance.ttgame.framework.module.util;

import android.content.Context;
import android.content.SharedPreferences;

public class c {
  private static SharedPreferences preferences(Context context) {
    return context.getSharedPreferences("gsdk_preferences", Context.MODE_PRIVATE);
  }

  public static void c(String key, String value, Context context) {
    preferences(context).edit().putString(key, value).commit();
  }

  public static void a(String key, boolean value, Context context) {
    preferences(context).edit().putBoolean(key, value).commit();
  }

  public static String a(String key, Context context) {
    return preferences(context).getString(key, null);
  }

  public static float a(String key, Context context, float defaultValue) {
    return preferences(context).getFloat(key, defaultValue);
  }

  public static boolean a(String key, Context context, boolean defaultValue) {
    return preferences(context).getBoolean(key, defaultValue);
  }
}
