// Stand-in for the SDK HTTP client's @GET: the path of a GET method.
package com.bytedance.retrofit2.http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface GET {
  String value();
}
