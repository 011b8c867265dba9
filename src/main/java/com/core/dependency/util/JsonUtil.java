/*
 * Converts between JSON and objects with one lazily created, shared Gson instance.
 */
package com.core.dependency.util;

import com.google.gson.Gson;

public class JsonUtil {

    private static Gson gson = null;


    private static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        T reBean = null;
        try {
            // A parse failure is logged and null is returned instead of an exception, so callers
            // must check the result for null.
            reBean = getGson().fromJson(json, classOfT);
        } catch (Exception e) {
            Logger.logError("gson解析json异常", e.toString());
        }
        return reBean;
    }

    public static String toJson(Object object) {
        return getGson().toJson(object);
    }

}
