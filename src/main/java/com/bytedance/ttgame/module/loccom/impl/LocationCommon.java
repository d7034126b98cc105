/*
 * Resolves the device location through an IP lookup, saves it under fixed keys and serves it back
 * to other modules. reportLocation first passes any saved values to b.a, then on a network thread
 * starts the location submodule, registers a LocationContext that reads the saved values, and
 * calls reportCountry. reportCountry makes a blocking getLocationByIp call. On success,
 * updateLocationStatus hands the result to b.a and saveLocationSp; on failure reportCountry
 * reschedules itself a bounded number of times. The keys written in saveLocationSp are the ones
 * getLocationInfoFromSp reads, so they must change together.
 */
package com.bytedance.ttgame.module.loccom.impl;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.y;
import com.bytedance.ttgame.framework.module.network.AppExecutors;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.spi.c;
import com.bytedance.ttgame.framework.module.spi.e;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.module.loccom.api.LocationIpApi;
import com.bytedance.ttgame.module.loccom.api.callback.LocationCallback;
import com.bytedance.ttgame.module.loccom.api.model.ResponseCode;
import com.bytedance.ttgame.module.loccom.model.BaseResponse;
import com.bytedance.ttgame.module.loccom.model.LocationBean;
import com.bytedance.ttgame.module.netdiagnose.api.INetDiagnoseService;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.sdk.module.core.internal.a.b;
import com.bytedance.ttgame.sdk.module.location.LocationContext;
import com.bytedance.ttgame.sdk.module.location.model.Location;
import com.bytedance.ttgame.sdk.module.utils.f;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class LocationCommon {
  private static final String TAG = "LocationCommon";
  private static final f logger = new f(TAG);
  /**
   * App id compared by isTgameAppId; only when the config carries this id does
   * locationBeanToLocation copy geo-name IDs.
   */
  private static final String TGAME_APP_ID = "1807";

  /**
   * The registered getters reread the saved location on every call instead of caching it, so later
   * saves are picked up. Both return an empty string when nothing is saved.
   */
  public static void registLocationContext(final Context context) {
    com.bytedance.ttgame.sdk.module.core.internal.network.a.f.a(new LocationContext() {
      @Override
      public String getCountry() {
        Location location = getLocationInfoFromSp(context);
        if (location != null) {
          logger.a("getCountry", "country:" + location.getCountry()
              + " code:" + location.getCountryCode());
        }
        // The CN flavor returns the localized country name. Other flavors return the country code
        // in lower case, so a saved "US" gives "us", or an empty string when the code is null.
        return location == null ? "" :
            FlavorUtilKt.isCnFlavor() ? location.getCountry() :
                (location.getCountryCode() != null ? location.getCountryCode().toLowerCase() : "");
      }

      @Override
      public String getCity() {
        Location location = getLocationInfoFromSp(context);
        if (location != null) {
          logger.a("getCountry", "city:" + location.getCity()
              + " asci:" + location.getCityAsci());
        }
        // The CN flavor returns the localized city and other flavors the ASCII city name, each
        // exactly as it was saved.
        return location == null ? "" : FlavorUtilKt.isCnFlavor() ? location.getCity() : location.getCityAsci();
      }
    });
  }


  // report
  public static void reportLocation(final Application application) {
    // Runs synchronously before the network work starts, so the values from a previous run reach
    // b.a at once, even if the lookup below takes several retries or never succeeds.
    reportCountryCache(application);
    // The steps below run on the network I/O executor because reportCountry ends in a blocking
    // HTTP call.
    AppExecutors.getInstance().networkIO().execute(new Runnable() {
      @Override
      public void run() {
        //1.异步初始化 location 模块
        e locationModule = ModuleManager.INSTANCE.getSubModuleByName(c.h);
        if (locationModule != null) {
          locationModule.c();
        } else {
          logger.b("locationModule init", "location 没有加载");
        }
        //2.注册 location 接口
        registLocationContext(application);

        //3.国家上报
        reportCountry(application, 0);
      }
    });
  }


  /**
   * Called after a successful lookup; location must be non-null. The CN flavor passes localized
   * names to b.a, other flavors pass the ASCII names, and the country code is passed unchanged in
   * both cases.
   */
  static void updateLocationStatus(Context context, Location location) {
    logger.a("updateLocationStatus", String.valueOf(location));
    //1.存改成员变量
    if (FlavorUtilKt.isCnFlavor()) {
      b.a(location.getCountry(), location.getProvince(), location.getCity(),
          location.getCountryCode());
    } else {
      b.a(location.getCountryAsci(), location.getProvinceAsci(),
          location.getCityAsci(), location.getCountryCode());
    }
    //2.将数据存sp 确保进程杀死后 依旧可以获取数据
    saveLocationSp(location, context);
  }

  /**
   * Writes each field under its own key; a field added here needs a matching read in
   * getLocationInfoFromSp.
   */
  static void saveLocationSp(Location location, Context context) {
    logger.a("saveLocationSp", String.valueOf(location));
    com.bytedance.ttgame.framework.module.util.c
        .c("location_country", location.getCountry(), context);
    com.bytedance.ttgame.framework.module.util.c
        .c("location_province", location.getProvince(), context);
    com.bytedance.ttgame.framework.module.util.c
        .c("location_city", location.getCity(), context);
    com.bytedance.ttgame.framework.module.util.c
        .c("location_country_code", location.getCountryCode(), context);
    com.bytedance.ttgame.framework.module.util.c
        .c("location_country_asic", location.getCountryAsci(), context);
    com.bytedance.ttgame.framework.module.util.c
        .c("location_city_asic", location.getCityAsci(), context);
    com.bytedance.ttgame.framework.module.util.c
        .c("location_province_asic", location.getProvinceAsci(), context);
    com.bytedance.ttgame.framework.module.util.c
        .c("location_district", location.getDistrict(), context);
    com.bytedance.ttgame.framework.module.util.c
        .c("location_district_asic", location.getDistrictAsci(), context);
    // The disputed flag goes through the boolean overload and is read back with false as the
    // fallback argument.
    com.bytedance.ttgame.framework.module.util.c
        .a("location_is_disputed", location.isDisputed(), context);
  }


  /**
   * Unlike updateLocationStatus, this passes the ASCII names whatever the flavor. It does nothing
   * when getLocationInfoFromSp finds no saved location.
   */
  public static void reportCountryCache(Context context) {
    Location location = getLocationInfoFromSp(context);
    if (location != null) {
      b.a(location.getCountryAsci(), location.getProvinceAsci(),
          location.getCityAsci(), location.getCountryCode());
    }
  }


  /**
   * Blocks the calling thread on call.execute(). It returns null when the call can't be built,
   * when f() yields null, or when any exception is thrown; exceptions are logged and not rethrown.
   * A body whose location bean is null makes locationBeanToLocation throw, and the catch turns
   * that into a null return.
   */
  public static Location getLocationByIp(Context context) {
    Call<BaseResponse> call = getCallOfLocationIp(context);
    Location location = null;
    if (call != null) {
      try {
        y<BaseResponse> response = call.execute();
        BaseResponse baseResponse = response.f();
        if (baseResponse != null) {
          location = locationBeanToLocation(baseResponse.getLocationBean());
        }
      } catch (Exception e) {
        logger.d("getLocationByIp", "retrofit call error: " + e.toString()
            + " cause:" + e.getCause());
      }
    }
    logger.a("getLocationByIp", String.valueOf(location));
    return location;
  }


  /**
   * Asynchronous lookup that reports through the callback. GET_IP_ERROR means the call could not
   * be built, and NET_ERROR covers transport failures and unusable responses.
   */
  public static void getLocationByIp(Context context, final LocationCallback<Location> callback) {

    Call<BaseResponse> call = getCallOfLocationIp(context);

    if (call == null) {
      callback.onFailed(ResponseCode.GET_IP_ERROR,
          "getIPAddress or getLocationApi is null.");
      return;
    }

    call.enqueue(new com.bytedance.retrofit2.e<BaseResponse>() {
      @Override
      public void a(Call<BaseResponse> call, y<BaseResponse> response) {
        // Success needs a non-null response, e() true and a non-null f(); any other combination is
        // reported as NET_ERROR.
        if (response != null && response.e() && response.f() != null) {
          Location location = locationBeanToLocation(response.f().getLocationBean());
          logger.a("getLocationByIpAsync", String.valueOf(location));
          callback.onSuccess(location);
        } else {
          logger.c("getLocationByIpAsync",
              "response is null or unsuccessful at call of onResponse()");
          callback.onFailed(ResponseCode.NET_ERROR,
              "response is null or unsuccessful at call of onResponse()");
        }
      }

      @Override
      public void a(Call<BaseResponse> call, Throwable t) {
        // Transport-level failure overload of a; the Throwable's message goes into the callback's
        // error text.
        logger.c("getLocationByIpAsync", "failed:" + t.getLocalizedMessage());
        callback.onFailed(ResponseCode.NET_ERROR,
            "call is onFailure: t: " + t.getMessage());
      }
    });
  }

  /**
   * Returns null when either service is missing or the API proxy is null, and logs which one. A
   * new Retrofit instance is created for the server URL on every call.
   */
  private static Call<BaseResponse> getCallOfLocationIp(Context context) {

    INetDiagnoseService iNetDiagnoseService =
        (INetDiagnoseService) ModuleManager
            .INSTANCE.getService(INetDiagnoseService.class);
    if (iNetDiagnoseService == null) {
      Timber.tag(TAG)
          .e("ModuleManager.INSTANCE.getService(INetDiagnoseService.class) = null");
      return null;
    }

    IRetrofitService iRetrofitService =
        (IRetrofitService) ModuleManager
            .INSTANCE.getService(IRetrofitService.class);
    if (iRetrofitService == null) {
      Timber.tag(TAG)
          .e("ModuleManager.INSTANCE.getService(IRetrofitService.class) = null");
      return null;
    }
    LocationIpApi locationApi = iRetrofitService
        .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
        .create(LocationIpApi.class);
    if (locationApi == null) {
      Timber.tag(TAG)
          .e("LocationIpApi = null");
      return null;
    }

    // The IPv4 address from the diagnose service is sent with the a.b.a() value and a final 0.
    return locationApi
        .getLocationByIp(com.bytedance.ttgame.sdk.module.a.b.a(),
            iNetDiagnoseService.getIPAddress(context).getIpv4Address(), 0);
  }

  /**
   * A missing config leaves appId empty, so the check returns false.
   */
  private static boolean isTgameAppId() {
    String appId = "";
    if (SdkCoreData.getInstance().getConfig() != null) {
      appId = SdkCoreData.getInstance().getConfig().appId;
    }
    return TGAME_APP_ID.equals(appId);
  }

  /**
   * Copies the country, first subdivision, city and district into a new Location. Each part is
   * skipped when it is null, leaving those fields unset. locationBean itself must be non-null.
   */
  private static Location locationBeanToLocation(LocationBean locationBean) {
    Location location = new Location();

    //转化国家
    LocationBean.Country country = locationBean.getCountry();
    if (country != null) {

      location.setCountry(country.getName());
      location.setCountryAsci(country.getASCIName());
      location.setCountryCode(country.getCode());
      if (isTgameAppId()) {
        location.setCountryGeoNameId(country.getGeoNameID());
      }
    }

    //转化省
    List<LocationBean.Subdivisions> subdivisions = locationBean.getSubdivisions();
    if (subdivisions != null && !subdivisions.isEmpty()) {
      // Only element 0 becomes the province; with two subdivisions, say region and sub-region, the
      // second one is ignored.
      LocationBean.Subdivisions subdivision = subdivisions.get(0);
      location.setProvinceAsci(subdivision.getASCIName());
      location.setProvince(subdivision.getName());
      if (isTgameAppId()) {
        location.setAdministrativeAreaGeoNameId(subdivision.getGeoNameID());
      }
    }

    LocationBean.City city = locationBean.getCity();
    if (city != null) {
      location.setCity(city.getName());
      location.setCityAsci(city.getASCIName());

      if (isTgameAppId()) {
        location.setCityGeoNameId(city.getGeoNameID());
      }
    }

    LocationBean.District district = locationBean.getDistrict();
    if (district != null) {
      location.setDistrictAsci(district.getASCIName());
      location.setDistrict(district.getName());
      if (isTgameAppId()) {
        location.setDistrictGeoNameId(district.getGeoNameID());
      }
    }
    return location;
  }

  /**
   * Rebuilds a Location from the saved keys, including longitude and latitude read with 0 as the
   * fallback argument.
   */
  public static Location getLocationInfoFromSp(Context context) {
    String country = com.bytedance.ttgame.framework.module.util.c
        .a("location_country", context);
    String province = com.bytedance.ttgame.framework.module.util.c
        .a("location_province", context);
    String city = com.bytedance.ttgame.framework.module.util.c
        .a("location_city", context);
    String countryCode = com.bytedance.ttgame.framework.module.util.c
        .a("location_country_code", context);
    String countryAsic = com.bytedance.ttgame.framework.module.util.c
        .a("location_country_asic", context);
    String cityAsic = com.bytedance.ttgame.framework.module.util.c
        .a("location_city_asic", context);
    String provinceAsic = com.bytedance.ttgame.framework.module.util.c
        .a("location_province_asic", context);
    String district = com.bytedance.ttgame.framework.module.util.c
        .a("location_district", context);
    String districtAsic = com.bytedance.ttgame.framework.module.util.c
        .a("location_district_asic", context);
    double longitude = com.bytedance.ttgame.framework.module.util.c
        .a("location_longitude", context, 0);
    double latitude = com.bytedance.ttgame.framework.module.util.c
        .a("location_latitude", context, 0);
    boolean isDisputed = com.bytedance.ttgame.framework.module.util.c
        .a("location_is_disputed", context, false);

    // A saved location counts only if a name or the disputed flag is present. For example, a saved
    // country code with empty country, province and city and the flag false returns null.
    if (!TextUtils.isEmpty(country) || !TextUtils.isEmpty(province) || !TextUtils.isEmpty(city) || isDisputed) {
      Location location = new Location();
      location.setProvinceAsci(provinceAsic);
      location.setLongitude(longitude);
      location.setLatitude(latitude);
      location.setProvince(province);
      location.setCountryAsci(countryAsic);
      location.setCountry(country);
      location.setCountryCode(countryCode);
      location.setCity(city);
      location.setCityAsci(cityAsic);
      location.setDistrict(district);
      location.setDistrictAsci(districtAsic);
      location.setDisputed(isDisputed);
      logger.a("getLocationInfoFromSp", String.valueOf(location));
      return location;
    }
    Timber.tag(TAG).d("getLocationInfoFromSp is empty");
    return null;
  }

  /**
   * Runs the lookup on the caller's thread, with retries. Each attempt creates its own
   * single-thread scheduler. After a failure at retryCount 0 or 1, reportCountry is scheduled
   * again with the count raised by one after 10 seconds. At count 2, one last plain lookup is
   * scheduled after 10 seconds. That makes at most four lookups: counts 0, 1, 2 and the final one.
   */
  static void reportCountry(final Context context, final int retryCount) {
    try {
      ScheduledExecutorService scheduledThreadPool = Executors.newScheduledThreadPool(1);
      Location location = LocationCommon.getLocationByIp(context);
      //获取到了
      if (location != null) {
        LocationCommon.updateLocationStatus(context, location);
        // Returns before shutdown() on success; nothing was scheduled on this pool.
        return;
      }

      //没获取到
      if (retryCount < 2) {
        //没有到限制次数 进行循环重试
        scheduledThreadPool.schedule(new Runnable() {
          @Override
          public void run() {
            reportCountry(context, retryCount + 1);
          }
        }, 10000L, TimeUnit.MILLISECONDS);
      } else if (retryCount == 2) {
        //到达限制次数 再执行一次
        scheduledThreadPool.schedule(new Runnable() {
          @Override
          public void run() {
            // The last attempt does not recurse, which ends the chain; a null result here is
            // dropped without a log.
            Location location = LocationCommon.getLocationByIp(context);
            if (location != null) {
              LocationCommon.updateLocationStatus(context, location);
            }
          }
        }, 10000L, TimeUnit.MILLISECONDS);
      }
      // By default a ScheduledThreadPoolExecutor still runs delayed tasks already queued when it
      // is shut down, so the retry scheduled above still fires; only new submissions are refused.
      scheduledThreadPool.shutdown();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
