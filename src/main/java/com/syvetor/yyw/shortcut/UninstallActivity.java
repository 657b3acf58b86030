/*
 * Logs, when the page is created, which entry opened it: the UNINSTALL_ENTER_TYPE string extra of
 * the launching intent goes to LogUtils.logEventWithParam under EVENT_UNINSTALL_PAGE.
 */
package com.syvetor.yyw.shortcut;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.yyw.report.LogUtils;

/**
 * 卸载挽留页：由卸载/删除快捷方式打开，记下从哪个入口进入
 */
public class UninstallActivity extends BaseActivity {

    public static final String UNINSTALL_ENTER_TYPE = "uninstall_enter_type";
    private static final String EVENT_UNINSTALL_PAGE = "yyw_uninstall_page";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs on every onCreate, so a recreated activity logs the entry again; a missing
        // extra gives null and the event is sent without a param.
        LogUtils.logEventWithParam(EVENT_UNINSTALL_PAGE, getIntent().getStringExtra(UNINSTALL_ENTER_TYPE));
    }
}
