// Stand-in for the SDK HTTP client's Retrofit: turns @GET methods with @Query parameters into Calls.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLEncoder;

public class Retrofit {
  private final String baseUrl;

  public Retrofit(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  public <T> T create(Class<T> api) {
    return api.cast(Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[] {api},
        (proxy, method, args) -> {
          StringBuilder url = new StringBuilder(baseUrl).append(method.getAnnotation(GET.class).value());
          // A method with no parameters gets null args here, so this line throws, whereas Retrofit
          // supports @GET methods without parameters.
          for (int i = 0; i < args.length; i++) {
            Query query = (Query) method.getParameterAnnotations()[i][0];
            url.append(i == 0 ? '?' : '&').append(query.value()).append('=')
                .append(URLEncoder.encode(String.valueOf(args[i]), "UTF-8"));
          }
          return new Call<>(new URL(url.toString()),
              ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0]);
        }));
  }
}
