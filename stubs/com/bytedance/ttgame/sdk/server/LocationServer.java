// Stand-in for the SDK's location server: answers LocationIpApi's path from a JSON table keyed by IPv4, "*" for others.
package com.bytedance.ttgame.sdk.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocationServer {
  private final HttpServer server;
  private volatile JsonObject table;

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
    Matcher query = Pattern.compile("(?:^|&)ip=([^&]*)").matcher(exchange.getRequestURI().getRawQuery());
    String ip = query.find() ? URLDecoder.decode(query.group(1), "UTF-8") : "";
    JsonElement location = table.has(ip) ? table.get(ip) : table.get("*");
    if (location == null) {
      exchange.sendResponseHeaders(404, -1);
    } else {
      JsonObject envelope = new JsonObject();
      envelope.add("data", location);
      byte[] body = envelope.toString().getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
    }
    exchange.close();
  }
}
