// Stand-in for the SDK's logger: a, b, c, d log at debug, info, warn and error.
package com.bytedance.ttgame.sdk.module.utils;

import android.util.Log;

public class f {
  private final String tag;

  public f(String tag) {
    this.tag = tag;
  }

  public void a(String method, String message) {
    Log.d(tag, method + ": " + message);
  }

  public void b(String method, String message) {
    Log.i(tag, method + ": " + message);
  }

  public void c(String method, String message) {
    Log.w(tag, method + ": " + message);
  }

  public void d(String method, String message) {
    Log.e(tag, method + ": " + message);
  }
}
