/*
 * Drives LocationCommon against a LocationServer on loopback that answers /location/ip from a JSON
 * table, checking the cached location, the pushed location status and the registered
 * LocationContext. Each test starts from setUp's state: app id 1807, no flavor property, a fresh
 * module registry and a cleared status. After reportLocation the test waits by queuing an empty
 * task on the networkIO executor. Callback results are awaited through a CompletableFuture.
 */
package com.bytedance.ttgame.module.loccom.impl;

import static org.junit.Assert.*;

import android.app.Application;

import com.bytedance.ttgame.framework.module.network.AppExecutors;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.spi.c;
import com.bytedance.ttgame.module.loccom.api.callback.LocationCallback;
import com.bytedance.ttgame.module.loccom.api.model.ResponseCode;
import com.bytedance.ttgame.module.netdiagnose.api.INetDiagnoseService;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.sdk.module.core.internal.a.b;
import com.bytedance.ttgame.sdk.module.core.internal.network.a.f;
import com.bytedance.ttgame.sdk.module.location.model.Location;
import com.bytedance.ttgame.sdk.server.LocationServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class LocationCommonTest {
  /**
   * One entry under '*', so the server gives it for any IP. The second subdivision has only a
   * name, and TOKYO expects the first one, Tokyo, as the province.
   */
  private static final String TABLE = "{'*':{'country':{'name':'日本','asciName':'Japan','code':'JP','geoNameId':1},"
      + "'subdivisions':[{'name':'東京都','asciName':'Tokyo','geoNameId':2},{'name':'x'}],"
      + "'city':{'name':'渋谷区','asciName':'Shibuya','geoNameId':3},"
      + "'district':{'name':'神南','asciName':'Jinnan','geoNameId':4}}}";
  /**
   * Expected toString of a location read from TABLE: country/ASCII (code), then province, city and
   * district, with no disputed suffix.
   */
  private static final String TOKYO = "Location{日本/Japan (JP), 東京都/Tokyo, 渋谷区/Shibuya, 神南/Jinnan}";
  /**
   * Status expected for the default flavor, in the order country, province, city, country code:
   * ASCII names with the code unchanged.
   */
  private static final List<String> ASCII = Arrays.asList("Japan", "Tokyo", "Shibuya", "JP");
  private final Application application = RuntimeEnvironment.getApplication();
  private LocationServer server;

  @Before
  public void setUp() throws Exception {
    // With no flavor property isCnFlavor() is false, which also undoes the cn value a test may
    // have set.
    System.clearProperty("flavor");
    setAppId("1807");
    ModuleManager.INSTANCE.reset();
    // Clears the status so that an assertion cannot pass on a value left by an earlier test.
    b.a(null, null, null, null);
    // The server takes a free loopback port, and the SDK's base URL is pointed at it before any
    // call.
    server = new LocationServer(TABLE);
    ChannelConstants.GSDK_SERVER_URL = server.url();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  private static void setAppId(String appId) {
    SdkCoreData.Config config = new SdkCoreData.Config();
    config.appId = appId;
    SdkCoreData.getInstance().setConfig(config);
  }

  private void reportLocation() throws Exception {
    LocationCommon.reportLocation(application);
    // networkIO is a single-thread executor running tasks in order, so this empty task ends only
    // after work queued before it. The 30-second bound turns a hang into a TimeoutException.
    CompletableFuture.runAsync(() -> { }, AppExecutors.getInstance().networkIO()).get(30, TimeUnit.SECONDS);
  }

  /**
   * Returns the location's toString, or "failed <code>", from whichever callback completes the
   * future first, waiting at most 30 seconds.
   */
  private String lookUpAsync() throws Exception {
    CompletableFuture<String> received = new CompletableFuture<>();
    LocationCommon.getLocationByIp(application, new LocationCallback<Location>() {
      @Override
      public void onSuccess(Location location) {
        received.complete(String.valueOf(location));
      }

      @Override
      public void onFailed(int code, String message) {
        received.complete("failed " + code);
      }
    });
    return received.get(30, TimeUnit.SECONDS);
  }

  /**
   * The order matches TABLE's ids 1 to 4: country, administrative area, city, district.
   */
  private static List<Long> geoNameIds(Location location) {
    return Arrays.asList(location.getCountryGeoNameId(), location.getAdministrativeAreaGeoNameId(),
        location.getCityGeoNameId(), location.getDistrictGeoNameId());
  }

  @Test
  public void reportLocationInitsCachesPushesAndRegistersContextByFlavor() throws Exception {
    AtomicBoolean initialised = new AtomicBoolean();
    // The module registered under c.h only sets the flag when initialised, so the flag shows
    // whether reportLocation started it.
    ModuleManager.INSTANCE.registerSubModule(c.h, () -> initialised.set(true));
    reportLocation();
    assertTrue(initialised.get());
    assertEquals(TOKYO, String.valueOf(LocationCommon.getLocationInfoFromSp(application)));
    assertEquals(ASCII, b.a());
    // Default flavor: the context gives the lower-cased country code and the ASCII city.
    assertEquals("jp", f.a().getCountry());
    assertEquals("Shibuya", f.a().getCity());

    // CN flavor: the next report gives native names to the context and to the status, but the
    // status keeps the code JP.
    System.setProperty("flavor", "cn");
    reportLocation();
    assertEquals("日本", f.a().getCountry());
    assertEquals("渋谷区", f.a().getCity());
    assertEquals(Arrays.asList("日本", "東京都", "渋谷区", "JP"), b.a());
    // Rebuilt from the cache, the status is ASCII again even though the cn property is still set.
    LocationCommon.reportCountryCache(application);
    assertEquals(ASCII, b.a());
  }

  @Test
  public void lookupMapsEveryPartAndGeoNameIdsOnlyForTgame() throws Exception {
    Location location = LocationCommon.getLocationByIp(application);
    assertEquals(TOKYO, location.toString());
    // The ids are TABLE's geoNameId values, taken unchanged.
    assertEquals(Arrays.asList(1L, 2L, 3L, 4L), geoNameIds(location));
    assertEquals(TOKYO, lookUpAsync());
    // With app id 1808 the same lookup leaves every geo name id at 0.
    setAppId("1808");
    assertEquals(Arrays.asList(0L, 0L, 0L, 0L), geoNameIds(LocationCommon.getLocationByIp(application)));
  }

  @Test
  public void failedLookupsGiveNullNetErrorOrGetIpError() throws Exception {
    // '{}' has no '*' key, so the server answers 404: the blocking call gives null and the
    // callback gets NET_ERROR.
    server.setTable("{}");
    assertNull(LocationCommon.getLocationByIp(application));
    assertEquals("failed " + ResponseCode.NET_ERROR, lookUpAsync());
    // Passing null removes the net-diagnose service. The callback then gets GET_IP_ERROR, not the
    // NET_ERROR the 404 table would give.
    ModuleManager.INSTANCE.registerService(INetDiagnoseService.class, null);
    assertEquals("failed " + ResponseCode.GET_IP_ERROR, lookUpAsync());
  }

  @Test
  public void cacheNeedsANameOrTheDisputedFlag() {
    // A country code alone is not enough for getLocationInfoFromSp to return a location.
    com.bytedance.ttgame.framework.module.util.c.c("location_country_code", "JP", application);
    assertNull(LocationCommon.getLocationInfoFromSp(application));
    // With the disputed flag added it returns one, and the flag carries into the result.
    com.bytedance.ttgame.framework.module.util.c.a("location_is_disputed", true, application);
    assertTrue(LocationCommon.getLocationInfoFromSp(application).isDisputed());
  }

  @Test
  public void lastRetryLooksUpOnceMoreTenSecondsLater() throws Exception {
    server.setTable("{}");
    long start = System.currentTimeMillis();
    // Called with 2 while every lookup fails, so nothing is cached when the call returns.
    LocationCommon.reportCountry(application, 2);
    assertNull(LocationCommon.getLocationInfoFromSp(application));
    // Restoring the table lets the later attempt succeed.
    server.setTable(TABLE);
    // The disputed flag is written last: until then it reads as the default.
    while (com.bytedance.ttgame.framework.module.util.c.a("location_is_disputed", application, true)
        && System.currentTimeMillis() - start < 30000) {
      Thread.sleep(100);
    }
    // At least 9 of the 10 seconds must pass, so the success came from the delayed attempt and not
    // from an immediate one.
    assertTrue(System.currentTimeMillis() - start >= 9000);
    assertEquals(TOKYO, String.valueOf(LocationCommon.getLocationInfoFromSp(application)));
    // Gives the delayed task time to return before thread stacks are inspected.
    Thread.sleep(500);
    // Default-factory threads are named pool-…, and one parked in DelayedWorkQueue is an idle
    // ScheduledThreadPoolExecutor worker, so none may remain. The networkIO thread waits on a
    // different queue and is not matched.
    assertFalse(Thread.getAllStackTraces().entrySet().stream().anyMatch(entry -> entry.getKey().getName()
        .startsWith("pool") && Arrays.toString(entry.getValue()).contains("DelayedWorkQueue")));
  }
}
