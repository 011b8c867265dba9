/*
 * Reads the Wi-Fi MAC address and throttles repeated clicks with a shared static timestamp.
 */
package com.core.dependency.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

@SuppressLint("MissingPermission")
public class DeviceUtil {

    //*********************************************参数 start*********************************************************

    public static long lastClickTime;

    //*********************************************参数 end*********************************************************


    //*********************************************方法 start*********************************************************

    /**
     * 获取Mac地址
     */
    public static String getMacAddress2(Context context) {
        WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMan.getConnectionInfo();
        return wifiInfo.getMacAddress();
    }

    /**
     * 防止重复点击
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastClickTime;
        boolean fastClick;
        // Example: after an accepted click at 1000 ms, a click at 1300 ms gives an interval of 300
        // and is reported as fast, and the timestamp stays at 1000. A click at 1600 ms gives 600,
        // is accepted and stores 1600. An interval of 0 also counts as accepted. The first call is
        // accepted because the stored time starts at 0.
        if (0L < interval && interval < 500L) {
            fastClick = true;
        } else {
            lastClickTime = currentTime;
            fastClick = false;
        }
        return fastClick;
    }


    //*********************************************方法 end**********************************************************
}
