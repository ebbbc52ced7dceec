// Stand-in for com.baidu.location.BDLocation (Baidu location SDK, not served here).
// A fix read from system properties (see LocationClient), defaulting to a point in 张家港.
package com.baidu.location;

/**
 * One location fix: bd09ll coordinates, accuracy radius and the address parts.
 */
public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String city;
    private final String district;
    private final String street;
    private final String streetNumber;

    BDLocation(double latitude, double longitude, float radius, String city, String district,
               String street, String streetNumber) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
    }

    /**
     * The fix set by the system properties baidu.location.lat / .lng / .radius / .city / .district /
     * .street / .streetNumber; the defaults are a point in 张家港 (bd09ll).
     */
    public static BDLocation fromSettings() {
        return new BDLocation(
                Double.parseDouble(System.getProperty("baidu.location.lat", "31.881670")),
                Double.parseDouble(System.getProperty("baidu.location.lng", "120.567630")),
                Float.parseFloat(System.getProperty("baidu.location.radius", "30")),
                System.getProperty("baidu.location.city", "苏州市"),
                System.getProperty("baidu.location.district", "张家港市"),
                System.getProperty("baidu.location.street", "人民中路"),
                System.getProperty("baidu.location.streetNumber", "1号"));
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }
}
