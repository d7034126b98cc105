// Stand-in for the SDK's channel constants: the server's base URL, from the gsdk.server.url property.
package com.bytedance.ttgame.sdk.module.core.internal;

public class ChannelConstants {
  public static String GSDK_SERVER_URL = System.getProperty("gsdk.server.url", "http://127.0.0.1:8080");
}
