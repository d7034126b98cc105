// Stand-in for the SDK network module's service; ModuleManager registers Retrofit::new for it.
package com.bytedance.ttgame.framework.module.network;

import com.bytedance.retrofit2.Retrofit;

public interface IRetrofitService {
  Retrofit createNewRetrofit(String baseUrl);
}
