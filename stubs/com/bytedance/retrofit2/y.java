// Stand-in for the SDK HTTP client's response: e() is a 2xx status, f() the parsed body.
package com.bytedance.retrofit2;

public class y<T> {
  private final int code;
  private final T body;

  y(int code, T body) {
    this.code = code;
    this.body = body;
  }

  public boolean e() {
    return code / 100 == 2;
  }

  public T f() {
    return body;
  }
}
