/*
 * Keeps launch state in static fields, so it is shared by the whole process and lost when the
 * process ends; callers set and read the public fields directly, with no synchronization.
 */
package com.syvetor.yyw.report;

/**
 * 启动状态：本次由通知、桌面组件或快捷方式拉起时要去的页面，以及是否正在请求权限
 */
public class LaunchState {

    /** 拉起后待处理的动作 */
    public static String pendingAction;

    /** 通知点击后记录的路由 */
    public static String lastRoute;

    private static boolean permissionRequesting;

    public static void setPermissionRequesting(boolean requesting) {
        permissionRequesting = requesting;
    }
}
