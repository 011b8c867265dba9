// Stand-in for the location service's LocationClientOption (com.baidu.location), which is not served
// here: only keeps the settings the app gives it (the short names are those the app calls).
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    LocationMode locationMode;
    String coorType;
    int scanSpan;
    int timeOut;
    boolean openGps;
    boolean needAddress;
    boolean c;
    boolean d;
    boolean e;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    /** Coordinate type, e.g. "bd09ll". */
    public void a(String coorType) {
        this.coorType = coorType;
    }

    /** Time-out in ms. */
    public void a(int timeOut) {
        this.timeOut = timeOut;
    }

    /** Use GPS. */
    public void a(boolean openGps) {
        this.openGps = openGps;
    }

    /** Scan span in ms. */
    public void b(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** Want the address. */
    public void b(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void c(boolean value) {
        this.c = value;
    }

    public void d(boolean value) {
        this.d = value;
    }

    public void e(boolean value) {
        this.e = value;
    }
}
