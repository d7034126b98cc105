// Stand-in for the SDK HTTP client's callback.
package com.bytedance.retrofit2;

public interface e<T> {
  void a(Call<T> call, y<T> response);

  void a(Call<T> call, Throwable t);
}
