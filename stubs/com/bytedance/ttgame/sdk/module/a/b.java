// Stand-in for the SDK's app info: a() is the SDK config's app id, "" before a config is set.
package com.bytedance.ttgame.sdk.module.a;

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

public class b {
  public static String a() {
    SdkCoreData.Config config = SdkCoreData.getInstance().getConfig();
    return config == null ? "" : config.appId;
  }
}
