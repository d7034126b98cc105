// Stand-in for the SDK's location model.
package com.bytedance.ttgame.sdk.module.location.model;

public class Location {
  private String country;
  private String countryAsci;
  private String countryCode;
  private String province;
  private String provinceAsci;
  private String city;
  private String cityAsci;
  private String district;
  private String districtAsci;
  private double longitude;
  private double latitude;
  private boolean disputed;
  private long countryGeoNameId;
  private long administrativeAreaGeoNameId;
  private long cityGeoNameId;
  private long districtGeoNameId;
  public String getCountry() { return country; }
  public void setCountry(String country) { this.country = country; }
  public String getCountryAsci() { return countryAsci; }
  public void setCountryAsci(String countryAsci) { this.countryAsci = countryAsci; }
  public String getCountryCode() { return countryCode; }
  public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
  public String getProvince() { return province; }
  public void setProvince(String province) { this.province = province; }
  public String getProvinceAsci() { return provinceAsci; }
  public void setProvinceAsci(String provinceAsci) { this.provinceAsci = provinceAsci; }
  public String getCity() { return city; }
  public void setCity(String city) { this.city = city; }
  public String getCityAsci() { return cityAsci; }
  public void setCityAsci(String cityAsci) { this.cityAsci = cityAsci; }
  public String getDistrict() { return district; }
  public void setDistrict(String district) { this.district = district; }
  public String getDistrictAsci() { return districtAsci; }
  public void setDistrictAsci(String districtAsci) { this.districtAsci = districtAsci; }
  public void setLongitude(double longitude) { this.longitude = longitude; }
  public void setLatitude(double latitude) { this.latitude = latitude; }
  public boolean isDisputed() { return disputed; }
  public void setDisputed(boolean disputed) { this.disputed = disputed; }
  public long getCountryGeoNameId() { return countryGeoNameId; }
  public void setCountryGeoNameId(long countryGeoNameId) { this.countryGeoNameId = countryGeoNameId; }
  public long getAdministrativeAreaGeoNameId() { return administrativeAreaGeoNameId; }
  public void setAdministrativeAreaGeoNameId(long administrativeAreaGeoNameId) { this.administrativeAreaGeoNameId = administrativeAreaGeoNameId; }
  public long getCityGeoNameId() { return cityGeoNameId; }
  public void setCityGeoNameId(long cityGeoNameId) { this.cityGeoNameId = cityGeoNameId; }
  public long getDistrictGeoNameId() { return districtGeoNameId; }
  public void setDistrictGeoNameId(long districtGeoNameId) { this.districtGeoNameId = districtGeoNameId; }

  @Override
  public String toString() {
    return "Location{" + country + "/" + countryAsci + " (" + countryCode + "), " + province + "/"
        + provinceAsci + ", " + city + "/" + cityAsci + ", " + district + "/" + districtAsci
        + (disputed ? ", disputed" : "") + "}";
  }
}
