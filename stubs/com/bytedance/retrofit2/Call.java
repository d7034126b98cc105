// Stand-in for the SDK HTTP client's Call: one GET whose 2xx JSON body Gson parses.
package com.bytedance.retrofit2;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class Call<T> {
  private final URL url;
  private final Type type;

  Call(URL url, Type type) {
    this.url = url;
    this.type = type;
  }

  public y<T> execute() throws IOException {
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    int code = connection.getResponseCode();
    if (code / 100 != 2) {
      return new y<>(code, null);
    }
    try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
      return new y<>(code, new Gson().<T>fromJson(in, type));
    }
  }

  public void enqueue(final e<T> callback) {
    // Callbacks run on a fresh thread for each call, whereas Retrofit on Android posts them to the
    // main thread.
    new Thread(() -> {
      y<T> response;
      try {
        response = execute();
      } catch (Exception ex) {
        callback.a(this, ex);
        return;
      }
      callback.a(this, response);
    }).start();
  }
}
