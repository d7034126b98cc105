/*
 * Holds the location object read from the server's data field: a country with its code, a list of
 * subdivisions, a city and a district, each with Place's name, ASCII name and geo name id. Gson,
 * by default, matches JSON keys to these field names, so renaming a field stops it being filled. A
 * key absent from the JSON leaves null or 0.
 */
package com.bytedance.ttgame.module.loccom.model;

import java.util.List;

/**
 * The server's location object, read by Gson.
 */
public class LocationBean {
  private Country country;
  private List<Subdivisions> subdivisions;
  private City city;
  private District district;

  public Country getCountry() {
    return country;
  }

  public List<Subdivisions> getSubdivisions() {
    return subdivisions;
  }

  public City getCity() {
    return city;
  }

  public District getDistrict() {
    return district;
  }

  public static class Place {
    private String name;
    private String asciName;
    private long geoNameId;

    public String getName() {
      return name;
    }

    public String getASCIName() {
      return asciName;
    }

    public long getGeoNameID() {
      return geoNameId;
    }
  }

  public static class Country extends Place {
    private String code;

    public String getCode() {
      return code;
    }
  }

  public static class Subdivisions extends Place {
  }

  public static class City extends Place {
  }

  public static class District extends Place {
  }
}
