// Stand-in for the location service's BDLocation (com.baidu.location), which is not served here:
// a position; d() is the latitude, e() the longitude.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;

    public BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double d() {
        return latitude;
    }

    public double e() {
        return longitude;
    }
}
