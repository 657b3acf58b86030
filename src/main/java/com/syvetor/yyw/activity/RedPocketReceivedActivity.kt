/*
 * Activity with nothing of its own beyond a companion property that returns this class as the page
 * to open.
 */
package com.syvetor.yyw.activity

import android.app.Activity
import com.syvetor.basis.base.activity.BaseActivity

/**
 * 红包领取页：快捷方式“领取红包”打开。红包奖励属于不在本项目中的奖励服务，页面不发放任何奖励
 */
class RedPocketReceivedActivity : BaseActivity() {

    companion object {
        /** 提现助手打开的页面 */
        val launchTarget: Class<out Activity>
            get() = RedPocketReceivedActivity::class.java
    }
}
