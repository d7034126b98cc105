// Stand-in for the SDK's build flavor: the CN flavor when the system property flavor is cn.
package com.bytedance.ttgame.framework.module.util;

public class FlavorUtilKt {
  public static boolean isCnFlavor() {
    return "cn".equals(System.getProperty("flavor"));
  }
}
