/*
 * Holds the application context for the static helpers. init() must run before getContext(), which
 * otherwise throws a NullPointerException.
 */
package com.core.dependency.util;

import android.content.Context;

public class AppContext {

    private static Context appContext;

    public static Context getContext() {
        if (appContext == null) {
            throw new NullPointerException("u should init first");
        }
        return appContext;
    }

    public static void init(Context c) {
        appContext = c.getApplicationContext();
    }
}
