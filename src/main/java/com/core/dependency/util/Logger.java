package com.core.dependency.util;

import android.util.Log;

/**
 * 描述：日志工具类
 */
public class Logger {
    /**
     * Errors need level > 1, info needs level > Log.DEBUG (3), and debug needs level > Log.INFO
     * (4). At 0 nothing is written.
     */
    private static int level = 0;

    /**
     * Error信息
     * logError
     *
     * @param tag 类名
     * @param msg 日志信息
     */
    public static void logError(String tag, String msg) {
        if (level > 1) {
            Log.e(tag, msg);
        }
    }

    /**
     * Info信息
     * logInfo
     *
     * @param tag 类名
     * @param msg 日志信息
     */
    public static void logInfo(String tag, String msg) {
        if (level > Log.DEBUG) {
            Log.i(tag, msg);
        }
    }

    /**
     * Debug信息
     * logDebug
     *
     * @param tag 类名
     * @param msg 日志信息
     */
    public static void logDebug(String tag, String msg) {
        if (level > Log.INFO) {
            Log.d(tag, msg);
        }
    }
}
