// Stand-in for the SDK's sub-module names.
package com.bytedance.ttgame.framework.module.spi;

public class c {
  public static final String h = "location";
}
