// Stand-in for the SDK's location server: answers LocationIpApi's path from a JSON table keyed by IPv4.
package com.bytedance.ttgame.sdk.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class LocationServer {
  private final HttpServer server;
  private volatile JsonObject table;

  /** Serves the table on 127.0.0.1 and a free port; "*" is the entry for any other address. */
  public LocationServer(String table) throws IOException {
    setTable(table);
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/location/ip", this::handle);
    server.start();
  }

  public void setTable(String table) {
    this.table = JsonParser.parseString(table).getAsJsonObject();
  }

  public String url() {
    return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String ip = "";
    for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
      if (pair.startsWith("ip=")) {
        ip = URLDecoder.decode(pair.substring(3), "UTF-8");
      }
    }
    JsonElement location = table.has(ip) ? table.get(ip) : table.get("*");
    if (location == null) {
      exchange.sendResponseHeaders(404, -1);
    } else {
      JsonObject envelope = new JsonObject();
      envelope.add("data", location);
      byte[] body = envelope.toString().getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    }
    exchange.close();
  }
}
