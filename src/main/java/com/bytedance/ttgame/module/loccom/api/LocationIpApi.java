/*
 * Declares the GET /location/ip request, sending the app id, an IP and an integer type as query
 * parameters, with a BaseResponse body.
 */
package com.bytedance.ttgame.module.loccom.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.module.loccom.model.BaseResponse;

/**
 * The server's location-by-IP call.
 */
public interface LocationIpApi {
  @GET("/location/ip")
  Call<BaseResponse> getLocationByIp(@Query("app_id") String appId, @Query("ip") String ip,
      @Query("type") int type);
}
