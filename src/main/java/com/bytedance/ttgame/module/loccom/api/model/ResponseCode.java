package com.bytedance.ttgame.module.loccom.api.model;

public class ResponseCode {
  /** The request could not be built. */
  public static final int GET_IP_ERROR = -1;
  /** An unsuccessful response, an empty body or a transport failure. */
  public static final int NET_ERROR = -2;
}
