// Stand-in for the SDK network layer's holder of the registered LocationContext.
package com.bytedance.ttgame.sdk.module.core.internal.network.a;

import com.bytedance.ttgame.sdk.module.location.LocationContext;

public class f {
  private static volatile LocationContext locationContext;

  public static void a(LocationContext context) {
    locationContext = context;
  }

  public static LocationContext a() {
    return locationContext;
  }
}
