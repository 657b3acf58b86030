/*
 * Opens the route page from the context AppContext gives, adding NEW_TASK so the start also works
 * when that context is not an Activity.
 */
package com.syvetor.map.manager;

import android.content.Context;
import android.content.Intent;

import com.syvetor.basis.utils.AppContext;
import com.syvetor.map.activity.RouteActivity;

/**
 * 地图相关页面跳转
 */
public enum MapPageJumpManager {
    SharedInstance;

    public void jumpToRoutePage() {
        Context context = AppContext.getContext();
        context.startActivity(new Intent(context, RouteActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
