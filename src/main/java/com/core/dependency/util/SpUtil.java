/*
 * Reads and writes strings and booleans in a single private SharedPreferences file through the
 * application context; AppContext.init() must run first.
 */
package com.core.dependency.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sp工具类
 */

public class SpUtil {

    private static String canDeleteName = "sp_storage_can_delete";
    private static String notDeleteName = "sp_storage_not_delete";


    private static SharedPreferences getPrefs() {
        // Every getter and setter here uses the same file, so a key written as a boolean must also
        // be read as a boolean.
        return AppContext.getContext().getSharedPreferences(canDeleteName, Context.MODE_PRIVATE);
    }



    /**
     * 获取保存的数据，可在APP卸载后删除
     */
    public static String getString2(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static boolean getBoolean2(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }



    /**
     * 保存数据，可在APP卸载后删除
     */
    public static void putBoolean2(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        getPrefs().edit().putBoolean(key, value).apply();
    }
}
