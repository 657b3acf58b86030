package com.syvetor.yyw.shortcut;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.callback.ResultCallback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.utils.DeviceState;
import com.syvetor.basis.utils.thread.BackgroundTaskRunner;
import com.syvetor.vipgift.StringDecoder;
import com.syvetor.yyw.manger.ConfigManager;
import com.syvetor.yyw.report.LaunchState;
import com.syvetor.yyw.report.PreferenceStore;
import com.syvetor.yyw.activity.RedPocketReceivedActivity;
import com.syvetor.yyw.utils.WithdrawHelper;

//获取到shortcut分发至不同的页面
public class ShortcutPolytechnicActivity extends BaseActivity {
    public static final String ACTION_CLICK_SHORTCUT_UNINSTALL = StringDecoder.decode(
            new byte[]{},
            new byte[]{});
    public static final String ACTION_CLICK_SHORTCUT_DELETE = StringDecoder.decode(
            new byte[]{},
            new byte[]{});
    public static final String ACTION_CLICK_SHORTCUT_REMOVE = StringDecoder.decode(
            new byte[]{},
            new byte[]{});
    public static final String ACTION_CLICK_SHORTCUT_TEST = StringDecoder.decode(
            new byte[]{},
            new byte[]{});
    public static final String ACTION_CLICK_SHORTCUT_REDPACK = StringDecoder.decode(
            new byte[]{},
            new byte[]{});
    public static final String ACTION_CLICK_SHORTCUT_WITHDRAW = StringDecoder.decode(
            new byte[]{},
            new byte[]{});
    public static final String SHORTCUT_EXTRA = StringDecoder.decode(
            new byte[]{},
            new byte[]{});
    public static final String SHORTCUT_EXTRA_FIRST_IN = StringDecoder.decode(
            new byte[]{},
            new byte[]{});

    public static boolean isNeedLaunchAdPage;
    public static boolean isNoNeedSplashScreenA2;
    public static boolean launchAppByShortcut;


    private void checkFinishUninstallActivity() {
        ActivityUtils.finishActivity(UninstallActivity.class);
    }

    private void startActivityInternal(Intent intent) {
        LaunchState.pendingAction = StringDecoder.decode(new byte[]{},
                new byte[]{});
        startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        BackgroundTaskRunner.execute(() -> {
            if (ACTION_CLICK_SHORTCUT_UNINSTALL.equals(intent.getAction())) {//卸载
                isNeedLaunchAdPage = false;
                launchAppByShortcut = true;
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                checkFinishUninstallActivity();
                ConfigManager.getInstance().query(StringDecoder.decode(new byte[]{},new byte[]{}),
                        DeviceState.getInstance().getDeviceId(), new ResultCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean simpleMode) {
                                Intent intent = new Intent(ShortcutPolytechnicActivity.this, UninstallActivity.class);
                                intent.putExtra(UninstallActivity.UNINSTALL_ENTER_TYPE, StringDecoder.decode(new byte[]{},new byte[]{}));
                                startActivityInternal(intent);
                            }
                        });
            } else if (ACTION_CLICK_SHORTCUT_DELETE.equals(intent.getAction())) {//删除
                isNeedLaunchAdPage = false;
                launchAppByShortcut = true;
                StringDecoder.decode(new byte[]{},new byte[]{});
                StringDecoder.decode(new byte[]{},new byte[]{});
                checkFinishUninstallActivity();
                ConfigManager.getInstance().query(StringDecoder.decode(new byte[]{},new byte[]{}),
                        DeviceState.getInstance().getDeviceId(), new ResultCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean simpleMode) {
                                Intent intent = new Intent(ShortcutPolytechnicActivity.this, UninstallActivity.class);
                                intent.putExtra(UninstallActivity.UNINSTALL_ENTER_TYPE, StringDecoder.decode(new byte[]{},new byte[]{}));
                                startActivityInternal(intent);
                            }
                        });
            } else if (ACTION_CLICK_SHORTCUT_REMOVE.equals(intent.getAction())) {//删除
                isNeedLaunchAdPage = false;
                launchAppByShortcut = true;
                StringDecoder.decode(new byte[]{},new byte[]{});
                StringDecoder.decode(new byte[]{},new byte[]{});
                checkFinishUninstallActivity();
                ConfigManager.getInstance().query(StringDecoder.decode(new byte[]{},new byte[]{}),
                        DeviceState.getInstance().getDeviceId(), new ResultCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean simpleMode) {
                                Intent intent = new Intent(ShortcutPolytechnicActivity.this, UninstallActivity.class);
                                intent.putExtra(UninstallActivity.UNINSTALL_ENTER_TYPE, StringDecoder.decode(new byte[]{},new byte[]{}));
                                startActivityInternal(intent);
                            }
                        });
            } else if (ACTION_CLICK_SHORTCUT_REDPACK.equals(intent.getAction())) {//领取红包
                isNeedLaunchAdPage = false;
                launchAppByShortcut = true;
                StringDecoder.decode(new byte[]{},new byte[]{});
                StringDecoder.decode(new byte[]{},new byte[]{});
                ConfigManager.getInstance().query(StringDecoder.decode(new byte[]{},new byte[]{}),
                        DeviceState.getInstance().getDeviceId(), new ResultCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean simpleMode) {
                                PreferenceStore.setFlag(StringDecoder.decode(new byte[]{},new byte[]{}));
                                PreferenceStore.removeFlag(StringDecoder.decode(new byte[]{},new byte[]{}));
                                LaunchState.pendingAction = StringDecoder.decode(new byte[]{},new byte[]{});
                                WithdrawHelper.INSTANCE.open(RedPocketReceivedActivity.Companion.getLaunchTarget());
                            }
                        });

            } else if (ACTION_CLICK_SHORTCUT_WITHDRAW.equals(intent.getAction())) {//提现
                isNeedLaunchAdPage = true;
                isNoNeedSplashScreenA2 = true;
                launchAppByShortcut = true;
                StringDecoder.decode(new byte[]{},new byte[]{});
                StringDecoder.decode(new byte[]{},new byte[]{});
                ConfigManager.getInstance().query(StringDecoder.decode(new byte[]{},new byte[]{}),
                        DeviceState.getInstance().getDeviceId(), new ResultCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean simpleMode) {
                                LaunchState.pendingAction = StringDecoder.decode(new byte[]{},new byte[]{});
                                WithdrawHelper.INSTANCE.show(false,false);
                            }
                        });
            } else if (ACTION_CLICK_SHORTCUT_TEST.equals(intent.getAction())) {//测试快捷方式
                StringDecoder.decode(new byte[]{},new byte[]{});
                StringDecoder.decode(new byte[]{},new byte[]{});
                ComponentManager.Companion.getInstance().getTestProvider().onShortcutTest();
            } else {
                StringDecoder.decode(new byte[]{},new byte[]{});
                String dd = StringDecoder.decode(new byte[]{},new byte[]{}) + getIntent();
            }
            finish();
        });
    }
}
