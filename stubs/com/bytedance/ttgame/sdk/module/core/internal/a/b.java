// Stand-in for the SDK's location status: the last country, province, city and code pushed.
package com.bytedance.ttgame.sdk.module.core.internal.a;

import java.util.Arrays;
import java.util.List;

public class b {
  private static volatile List<String> status;

  public static void a(String country, String province, String city, String countryCode) {
    status = Arrays.asList(country, province, city, countryCode);
  }

  public static List<String> a() {
    return status;
  }
}
