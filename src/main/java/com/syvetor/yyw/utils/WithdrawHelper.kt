package com.syvetor.yyw.utils

import android.app.Activity
import android.content.Intent
import com.syvetor.basis.utils.AppContext

/**
 * Stand-in: the withdraw service is not part of this project. show() and openPage() only record what
 * was asked (nothing is paid, no withdraw page exists); open() starts the app's own page it is given.
 */
object WithdrawHelper {

    /** What was asked of the withdraw service, oldest first. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    fun show(needLaunch: Boolean, direct: Boolean) {
        requests.add("show:$needLaunch:$direct")
    }

    fun openPage(url: String, needLaunch: Boolean) {
        requests.add("openPage:$url:$needLaunch")
    }

    fun open(target: Class<out Activity>) {
        val context = AppContext.getContext()
        context.startActivity(Intent(context, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
