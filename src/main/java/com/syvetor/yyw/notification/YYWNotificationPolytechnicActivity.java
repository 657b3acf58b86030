/*
 * Routes a tap on a notification to the right in-app destination and then closes itself. onCreate
 * reads the intent action and asks AppStartHelper whether this is a cold start, then compares the
 * action with decoded constants to choose a branch. Each branch reports an EventReporter code,
 * sends a splash request through ConfigManager with the device channel, and in that request's
 * callback records LaunchState.lastRoute before it launches the app, shows WithdrawHelper or opens
 * a page. The action and coldStart values are captured once, so every callback acts on the state
 * as it was at tap time.
 */
package com.syvetor.yyw.notification;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.callback.ResultCallback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.utils.AppContext;
import com.syvetor.basis.utils.AppContextProvider;
import com.syvetor.basis.utils.DeviceState;
import com.syvetor.vipgift.StringDecoder;
import com.syvetor.yyw.manger.ConfigManager;
import com.syvetor.yyw.report.EventReporter;
import com.syvetor.yyw.report.LaunchState;
import com.syvetor.yyw.report.LogUtils;
import com.syvetor.yyw.utils.AppStartHelper;
import com.syvetor.yyw.utils.WithdrawHelper;

public class YYWNotificationPolytechnicActivity extends BaseActivity {

    /**
     * Does nothing when the router reports this action as blocked. Otherwise it hands the captured
     * coldStart flag to the static launcher, so the block check always runs before any launch.
     */
    private void launchApp(boolean coldStart, String action) {
        if (!ComponentManager.instance.getProvider().getRouter().isBlocked(action)) {
            launchAppInternal(coldStart);
        }
    }

    /**
     * When coldStart is false, nothing opens if the permission manager accepts the current top
     * activity; only a failed check navigates to the decoded route. When coldStart is true, the
     * launch activity of this app's own package is started instead.
     */
    private static void launchAppInternal(boolean coldStart){
        if (!coldStart) {
            boolean hasPermission = ComponentManager.instance.getProvider().getPermissionManager().hasPermission(ActivityUtils.getTopActivity());
            if (!hasPermission) {
                ARouter.getInstance().build(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{})).navigation();
            }
        } else {
            AppContextProvider.startLaunchActivity(AppContext.getContext(), com.blankj.utilcode.util.AppUtils.getAppPackageName());
        }
    }

    /**
     * Logs a cold start only when coldStart is true, then requests the splash setting for a
     * decoded key and the device channel. The callback is passed on unchanged, and no caller here
     * reads its Boolean value.
     */
    private void setCustomSplashPosition(boolean coldStart, ResultCallback<Boolean> callback) {
        if (coldStart) {
            LogUtils.logColdStart();
        }
        ConfigManager.getInstance().requestSplash(StringDecoder.decode(
                new byte[]{},
                new byte[]{}), DeviceState.getInstance().getChannel(), callback);
    }

    /**
     * Matches setCustomSplashPosition but logs the overlay event on cold start and sends its own
     * decoded key, so overlay taps are logged apart from the other paths.
     */
    private void setOverlayNotificationSplashPosition(boolean coldStart, ResultCallback<Boolean> callback) {
        if (coldStart) {
            LogUtils.logOverlay();
        }
        ConfigManager.getInstance().requestSplash(StringDecoder.decode(
                new byte[]{},
                new byte[]{}), DeviceState.getInstance().getChannel(), callback);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() sits inside this runnable, after the branch dispatch, so it runs once the
        // chosen request call has returned, whether or not that request's callback has fired yet.
        ThreadUtils.runOnUiThread(() -> {
            final String action = getIntent().getAction();
            // Computed here, before any request is sent, so a callback that fires later still sees
            // the start state from the moment of the tap.
            final boolean coldStart = AppStartHelper.instance.isColdStart(YYWNotificationPolytechnicActivity.this);

            // The first matching action reports event 1 and launches through launchApp after the
            // splash request answers.
            if (StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}).equals(action)) {
                EventReporter.report(1, "");
                setCustomSplashPosition(coldStart, new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean value) {
                        LaunchState.lastRoute = StringDecoder.decode(
                                new byte[]{},
                                new byte[]{});
                        launchApp(coldStart, action);
                    }
                });
            } else if (!StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}).equals(action)
                    && !StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}).equals(action)) {
                if (StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}).equals(action)) {
                    EventReporter.report(1, "");
                    setCustomSplashPosition(coldStart, new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean value) {
                            // The runnable is built and run at once within the callback. The
                            // router block check comes first, so a blocked action sets no route
                            // and shows nothing.
                            Runnable runnable = () -> {
                                if (!ComponentManager.instance.getProvider().getRouter().isBlocked(action)) {
                                    LaunchState.lastRoute = StringDecoder.decode(
                                            new byte[]{},
                                            new byte[]{});
                                    // On a warm start the first argument to show is true only when
                                    // the permission check fails. A cold start always passes
                                    // (false, false).
                                    if (!coldStart) {
                                        boolean hasPermission = ComponentManager.instance.getProvider().getPermissionManager().hasPermission(ActivityUtils.getTopActivity());
                                        if (hasPermission) {
                                            WithdrawHelper.INSTANCE.show(false, false);
                                        } else {
                                            WithdrawHelper.INSTANCE.show(true, false);
                                        }
                                    } else {
                                        WithdrawHelper.INSTANCE.show(false, false);
                                    }
                                }
                            };
                            runnable.run();
                        }
                    });
                } else if (StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}).equals(action)) {
                    // Reports event code 2, which is shared with the branch below. The two
                    // branches differ only in what their callbacks do.
                    EventReporter.report(2, "");
                    setCustomSplashPosition(coldStart, new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean value) {
                            LaunchState.lastRoute = StringDecoder.decode(
                                    new byte[]{},
                                    new byte[]{});
                            launchApp(coldStart, action);
                        }
                    });
                } else if (StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}).equals(action)) {
                    EventReporter.report(2, "");
                    setCustomSplashPosition(coldStart, new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean value) {
                            LaunchState.lastRoute = StringDecoder.decode(
                                    new byte[]{},
                                    new byte[]{});
                            // This branch opens a page by a decoded name instead of going through
                            // launchApp, so neither the router block check nor the permission
                            // check runs here.
                            WithdrawHelper.INSTANCE.openPage(StringDecoder.decode(
                                    new byte[]{},
                                    new byte[]{}), false);
                        }
                    });
                } else if (StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}).equals(action)
                        || StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}).equals(action)) {
                    //悬浮窗通知
                    EventReporter.report(3, NotificationHelper.getInstance().getMessage());
                    // The notification message was read for the report above before this request
                    // is sent. It is cleared only in the callback, so a report made in the
                    // meantime could still see the old message.
                    setOverlayNotificationSplashPosition(coldStart, new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean value) {
                            NotificationHelper.getInstance().clear();
                            LaunchState.lastRoute = StringDecoder.decode(
                                    new byte[]{},
                                    new byte[]{});
                            launchApp(coldStart, action);
                        }
                    });
                }
            } else {
                // This branch is reached when the action equals one of the two constants excluded
                // above. It is handled the same way as the first branch, with event 1 followed by
                // launchApp.
                EventReporter.report(1, "");
                setCustomSplashPosition(coldStart, new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean value) {
                        LaunchState.lastRoute = StringDecoder.decode(
                                new byte[]{},
                                new byte[]{});
                        launchApp(coldStart, action);
                    }
                });
            }
            // Ends the activity after the dispatch, so it never stays on screen. Work that is
            // still pending depends only on captured values and singletons.
            finish();
        });
    }
}
