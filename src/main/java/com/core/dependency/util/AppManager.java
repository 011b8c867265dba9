/*
 * Keeps a process-wide stack of pushed activities and finishes them in bulk or one at a time. The
 * list is created lazily on the first push and shared across all calls.
 */
package com.core.dependency.util;

import android.app.Activity;

import java.util.Stack;

public final class AppManager {
    private static Stack<Activity> activities;
    private static AppManager instance;

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null)
            instance = new AppManager();
        return instance;
    }

    public Activity findActivity(Class<?> cls) {
        if (activities == null || activities.size() == 0) {
            return null;
        }
        // Searches from the most recently pushed activity down and returns the newest instance
        // whose class matches exactly; subclasses do not match.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    public void push(Activity activity) {
        if (activities == null)
            activities = new Stack<>();
        activities.add(activity);
    }

    public void finishAll() {
        int count = activities.size();
        for (int i = 0; i < count; i++) {
            if (activities.get(i) != null)
                activities.get(i).finish();
        }
        activities.clear();
    }

    public void finishActivity(Activity activity) {
        if (null != activity && activities.contains(activity)) {
            activities.remove(activity);
            activity.finish();
        }
    }

    /*一键退出应用，但是登录活动不在这个范围*/
    public void finishAllExceptLogin() {
        // Walking from the top down keeps the indices below i valid while finishActivity() removes
        // entries. An activity whose class name contains the given text is kept.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            String cls = activity.getClass().getName();
            if (cls.contains("LoginWebActivity"))
                continue;
            finishActivity(activity);
        }
    }

    public void finishAllExceptMain() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            String cls = activity.getClass().getName();
            if (cls.contains("MainActivity"))
                continue;
            finishActivity(activity);
        }
    }
}
