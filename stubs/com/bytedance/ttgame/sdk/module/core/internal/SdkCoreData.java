// Stand-in for the SDK's core data: the SDK config, null until the SDK's start-up sets one.
package com.bytedance.ttgame.sdk.module.core.internal;

public class SdkCoreData {
  private static final SdkCoreData INSTANCE = new SdkCoreData();
  private volatile Config config;

  public static SdkCoreData getInstance() {
    return INSTANCE;
  }

  public Config getConfig() {
    return config;
  }

  public void setConfig(Config config) {
    this.config = config;
  }

  public static class Config {
    public String appId;
  }
}
