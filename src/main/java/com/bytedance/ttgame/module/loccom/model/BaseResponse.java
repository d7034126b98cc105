package com.bytedance.ttgame.module.loccom.model;

/**
 * The server's JSON envelope: {"data": location}.
 */
public class BaseResponse {
  private LocationBean data;

  public LocationBean getLocationBean() {
    return data;
  }
}
