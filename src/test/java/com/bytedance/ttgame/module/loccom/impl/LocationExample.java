/*
 * Runs the LocationCommon calls once against a LocationServer loaded from a JSON file and prints
 * what each gives, asserting nothing. The app id and the file path come from the appId and
 * locations system properties, defaulting to 1807 and stubs/locations.json relative to the working
 * directory. The run reports, waits on the network executor, then prints the cache, status and
 * context. It then rebuilds the status from the cache and looks the location up blocking and by
 * callback.
 */
package com.bytedance.ttgame.module.loccom.impl;

import android.app.Application;

import com.bytedance.ttgame.framework.module.network.AppExecutors;
import com.bytedance.ttgame.module.loccom.api.callback.LocationCallback;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.sdk.module.core.internal.a.b;
import com.bytedance.ttgame.sdk.module.core.internal.network.a.f;
import com.bytedance.ttgame.sdk.module.location.model.Location;
import com.bytedance.ttgame.sdk.server.LocationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LocationExample {
  @Test
  public void run() throws Exception {
    SdkCoreData.Config config = new SdkCoreData.Config();
    config.appId = System.getProperty("appId", "1807");
    SdkCoreData.getInstance().setConfig(config);
    // The file's text is the table: keys are IPv4 addresses, with '*' for any other address.
    LocationServer server = new LocationServer(new String(Files.readAllBytes(
        Paths.get(System.getProperty("locations", "stubs/locations.json"))), StandardCharsets.UTF_8));
    ChannelConstants.GSDK_SERVER_URL = server.url();
    Application application = RuntimeEnvironment.getApplication();

    LocationCommon.reportLocation(application);
    // The same wait as in LocationCommonTest: an empty task queued on the single networkIO thread
    // after the report call, bounded at 40 seconds.
    CompletableFuture.runAsync(() -> { }, AppExecutors.getInstance().networkIO()).get(40, TimeUnit.SECONDS);
    System.out.println("cached location: " + LocationCommon.getLocationInfoFromSp(application));
    System.out.println("location status: " + b.a());
    System.out.println("context country: " + f.a().getCountry());
    System.out.println("context city: " + f.a().getCity());
    LocationCommon.reportCountryCache(application);
    System.out.println("status from cache: " + b.a());
    System.out.println("getLocationByIp: " + LocationCommon.getLocationByIp(application));

    CompletableFuture<String> received = new CompletableFuture<>();
    // Unlike the test, a failure prints both the code and the message, and the wait is bounded at
    // 40 seconds.
    LocationCommon.getLocationByIp(application, new LocationCallback<Location>() {
      @Override
      public void onSuccess(Location location) {
        received.complete(String.valueOf(location));
      }

      @Override
      public void onFailed(int code, String message) {
        received.complete("failed " + code + ": " + message);
      }
    });
    System.out.println("callback: " + received.get(40, TimeUnit.SECONDS));
    server.stop();
  }
}
