/*
 * Reports connectivity: a broadcast receiver logs whether Wi-Fi, mobile or no network is
 * connected, and isNetworkConnected() answers for the active network. Both read from
 * ConnectivityManager.
 */
package com.core.dependency.util;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

@SuppressLint("MissingPermission")
public class NetworkUtil {

    //*********************************************方法 start**********************************************************
    //网络状态广播接收者
    static BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A device without Wi-Fi or without a mobile radio has no NetworkInfo of that type.
            NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();
            // Wi-Fi is checked first, so when both Wi-Fi and mobile are connected the receiver
            // reports Wi-Fi. Mobile is looked at only when Wi-Fi is not connected.
            if (NetworkInfo.State.CONNECTED == wifi) {
                Logger.logDebug("network_status", "网络是WIFI");
            } else {
                NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
                if (NetworkInfo.State.CONNECTED == mobile) {
                    Logger.logDebug("network_status", "网络是2G/3G");
                } else {
                    Logger.logError("network_status", "网络未连接！");
                }
            }
        }
    };

    //判断网络是否连接
    public static boolean isNetworkConnected(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network yields false rather than an
        // exception.
        if (null != connectivityManager) {
            // 获取网络连接管理的对象
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (null != info && info.isConnected()) {
                // True only when the active network both reports isConnected() and has the
                // CONNECTED state.
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
    //*********************************************方法 end**********************************************************

}
