/*
 * Treats a launch as cold when ActivityUtils lists no activities, or only the given one; any other
 * list counts as warm.
 */
package com.syvetor.yyw.utils;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.List;

/**
 * 判断是否冷启动：除了当前页面，应用没有别的页面在运行
 */
public class AppStartHelper {

    public static final AppStartHelper instance = new AppStartHelper();

    public boolean isColdStart(Activity activity) {
        List<Activity> activities = ActivityUtils.getActivityList();
        // This is an identity check, and with two listed activities the result is false even if
        // one of them is the given activity.
        return activities.isEmpty() || (activities.size() == 1 && activities.get(0) == activity);
    }
}
