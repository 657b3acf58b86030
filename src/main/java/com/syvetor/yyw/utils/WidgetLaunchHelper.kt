/*
 * Decides whether a widget click may open the app: on a cold start the answer comes from
 * ConfigManager.loadConfig through the callback, otherwise the callback gets true at once, on the
 * calling thread.
 */
package com.syvetor.yyw.utils

import android.app.Activity
import com.syvetor.basis.callback.ResultCallback
import com.syvetor.yyw.manger.ConfigManager

/**
 * 桌面组件拉起应用前的检查：冷启动时先加载配置，再回调能否拉起
 */
object WidgetLaunchHelper {

    fun isColdStart(activity: Activity): Boolean = AppStartHelper.instance.isColdStart(activity)

    fun checkLaunch(isColdStart: Boolean, callback: ResultCallback<Boolean>) {
        if (isColdStart) {
            ConfigManager.getInstance().loadConfig(callback)
        } else {
            callback.onResult(true)
        }
    }
}
