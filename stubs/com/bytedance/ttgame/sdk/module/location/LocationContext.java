// Stand-in for the SDK's LocationContext, which its network layer asks.
package com.bytedance.ttgame.sdk.module.location;

public interface LocationContext {
  String getCountry();

  String getCity();
}
