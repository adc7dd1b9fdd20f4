/* Stand-in for the Baidu location SDK's BDLocation (not served by any registry): one location
 * result - its type code, coordinates and address parts. */
package com.baidu.location;

public class BDLocation {

    /** fix from the GPS provider */
    public static final int TypeGpsLocation = 61;
    /** no usable location source (no fix available) */
    public static final int TypeCriteriaException = 62;
    /** fix from the network provider */
    public static final int TypeNetWorkLocation = 161;

    private int locType = TypeCriteriaException;
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
