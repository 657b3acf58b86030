/*
 * Trampoline activity opened by home-screen widget clicks: onCreate hands the click to a
 * background runner and finishes at once, so the activity never stays on screen. The background
 * task reads the intent action and runs one matching branch. Most branches flag the launch as
 * widget-driven, decide cold versus warm start, wait for WidgetLaunchHelper.checkLaunch, and in
 * its callback record LaunchState.pendingAction and, unless settings block the action, open a
 * target such as a dispatched JSON message, a withdraw dialog or the ad page. The static helpers
 * send those messages or start other apps, and every run ends by loading remote config.
 */
package com.syvetor.yyw.deskcomponent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.callback.ResultCallback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.dispatch.MessageDispatcher;
import com.syvetor.basis.utils.ActivityHelper;
import com.syvetor.basis.utils.AppContextProvider;
import com.syvetor.basis.utils.AppContext;
import com.syvetor.basis.utils.thread.BackgroundTaskRunner;
import com.syvetor.vipgift.StringDecoder;
import com.syvetor.yyw.manger.ConfigManager;
import com.syvetor.yyw.event.WidgetClickEvent;
import com.syvetor.yyw.report.LaunchState;
import com.syvetor.yyw.report.AdLaunchController;
import com.syvetor.yyw.stats.LaunchStats;
import com.syvetor.yyw.tasks.TaskCenter;
import com.syvetor.yyw.utils.WidgetDataHelper;
import com.syvetor.yyw.utils.WidgetLaunchHelper;
import com.syvetor.yyw.utils.WithdrawHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理桌面组件点击事件
 */
public class WidgetPolytechnicActivity extends BaseActivity {


    /**
     * 为true时说明是通过点击桌面组件启动的
     */
    public static boolean launchAppByClickWidget = false;
    /**
     * Shared static flag; every widget branch in onCreate except ACTION_OPEN_APP resets it to
     * false, and nothing in this class sets it true.
     */
    public static boolean needHotStartAdPage;

    /**
     * Builds a one-entry JSON object and dispatches its string form through MessageDispatcher; if
     * put throws, the error is only printed and the empty object "{}" is still dispatched.
     */
    public static void goToBigWheel() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MessageDispatcher.getInstance().dispatch(jsonObject.toString());
    }

    /**
     * Same shape as goToBigWheel: one key/value pair wrapped in JSON and dispatched as a string,
     * with a put failure still dispatching "{}".
     */
    public static void goToGetRedPocket() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MessageDispatcher.getInstance().dispatch(jsonObject.toString());
    }

    /**
     * Returns after a toast when the target package is not installed, so the launch intent is only
     * looked up for an installed app.
     */
    public static void goToScanPage(Context context) {

        if (!AppUtils.isAppInstalled(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            ToastUtils.showShort(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        try {
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The boolean extra is added only to a non-null intent, but startActivity below is
            // reached either way; any exception from the lookup or the start is caught and
            // dropped, so the click ends silently.
            if (intent != null) {
                intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
            }
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * On a cold start the app's own launch activity is started through AppContextProvider; on a
     * warm start the ARouter route is opened only when the registry reports the current top
     * activity as not enabled, so nothing opens if an enabled activity is already on top.
     */
    public static void openAdPageInternal(boolean isColdStart) {
        if (isColdStart) {
            AppContextProvider.startLaunchActivity(AppContext.getContext(), AppUtils.getAppPackageName());
        } else {
            if (!ComponentManager.instance.get().getRegistry()
                    .isEnabled(ActivityUtils.getTopActivity()))
                ARouter.getInstance().build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .navigation();
        }


    }

    /**
     * Runs the runnable synchronously on the caller's thread; a null runnable is ignored.
     */
    private static void runIfNotNull(Runnable runnable) {
        if (runnable == null)
            return;
        runnable.run();
    }

    /**
     * Starts an implicit intent built from an action and a data Uri when the package check passes,
     * otherwise shows a toast instead.
     */
    private final void gotoZfbScanPage() {
        if (AppUtils.isAppInstalled(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.setData(Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{})));
            startActivity(intent);
        } else {
            ToastUtils.showShort(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * 是否冷启动
     *
     * @return true:冷启动， false:非冷启动
     */
    private boolean isColdStartUp() {
        // Decides cold start from the list of live activities kept by ActivityUtils.
        boolean isColdStart;
        List<Activity> activities = ActivityUtils.getActivityList();
        StringDecoder.decode(new byte[]{}, new byte[]{});

        if (StringDecoder.decode(new byte[]{}, new byte[]{}) + activities == null) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            activities.size();
        }

        // Cold means no other activity is alive. With 0 activities (or a null list) the result is
        // true; with 1 activity it is true only when that activity is this one; with 1 other
        // activity, or 2 or more, it is false.
        if ((activities == null || activities.size() < 2) && (activities == null || activities.size() != 1 ||
                activities.get(0) == this)) {
            isColdStart = true;
        } else {
            isColdStart = false;
        }

        return isColdStart;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // The base class must run before ActivityHelper and the background task use this activity.
        super.onCreate(savedInstanceState);


        ActivityHelper.initialize(this);

        // All branching runs off the main thread, so by the time the callbacks fire this activity
        // has usually already begun finishing; they use AppContext rather than this activity where
        // a context is needed.
        BackgroundTaskRunner.execute(() -> {
            // With no intent the action stays null, every equals check below is false, and only
            // the config load at the end runs.
            String action = getIntent() != null ? getIntent().getAction() : null;
            if (getIntent() != null) {
                // Plain open-app click: posts WidgetClickEvent, refreshes widget data and sets the
                // launching flags, without the cold-start check or ad page used by the other
                // branches.
                if (BaseAppWidgetProvider.ACTION_OPEN_APP.equals(action)) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    EventBus.getDefault().post(new WidgetClickEvent());
                    WidgetDataHelper.refresh();
                    AdLaunchController.setLaunching(true);
                    LaunchStats.setFlag(true);
                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    needHotStartAdPage = false;
                    launchAppByClickWidget = true;
                    // Cold start is computed before the asynchronous check and captured as a final
                    // local, so the callback sees the state from the moment of the click.
                    boolean isColdStart = isColdStartUp();
                    WidgetLaunchHelper.INSTANCE.checkLaunch(isColdStart, new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean isLaunchSuccess) {
                            // Launch stats and the 4x1 widget are updated in this branch's
                            // callback before the block check, so they run even when the action is
                            // blocked.
                            LaunchStats.onLaunched();
                            RechargeAppWidgetProvider4x1.updateWidget(AppContext.getContext());
                            runIfNotNull(new Runnable() {
                                @Override
                                public void run() {

                                    // pendingAction is recorded before the settings check, so it
                                    // is set even for a blocked action.
                                    LaunchState.pendingAction = StringDecoder.decode(new byte[]{}, new byte[]{});
                                    if (!ComponentManager.instance.get().getSettings().isBlocked(action)) {
                                        openAdPageInternal(isColdStart);
                                    }

                                }
                            });

                        }
                    });
                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    needHotStartAdPage = false;
                    // Scan branch skips the cold-start check and launch callback entirely and
                    // starts the other app with this activity as the context.
                    goToScanPage(WidgetPolytechnicActivity.this);
                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    needHotStartAdPage = false;
                    launchAppByClickWidget = true;
                    boolean isColdStart = isColdStartUp();
                    WidgetLaunchHelper.INSTANCE.checkLaunch(isColdStart, new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean isLaunchSuccess) {
                            runIfNotNull(new Runnable() {
                                @Override
                                public void run() {
                                    LaunchState.pendingAction = StringDecoder.decode(new byte[]{}, new byte[]{});
                                    if (!ComponentManager.instance.get().getSettings().isBlocked(action)) {
                                        // The message is dispatched before the ad page is opened,
                                        // so it is sent whether or not openAdPageInternal ends up
                                        // navigating.
                                        goToBigWheel();
                                        openAdPageInternal(isColdStart);
                                    }

                                }
                            });

                        }
                    });
                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    needHotStartAdPage = false;
                    launchAppByClickWidget = true;

                    // This branch takes its cold-start answer from WidgetLaunchHelper instead of
                    // isColdStartUp, so the two branch kinds may disagree on the same activity
                    // stack.
                    boolean isColdStart = WidgetLaunchHelper.INSTANCE.isColdStart(WidgetPolytechnicActivity.this);
                    WidgetLaunchHelper.INSTANCE.checkLaunch(isColdStart, new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean isLaunchSuccess) {
                            runIfNotNull(new Runnable() {
                                @Override
                                public void run() {

                                    LaunchState.pendingAction = StringDecoder.decode(new byte[]{}, new byte[]{});
                                    ComponentManager.ComponentHolder manager = ComponentManager.instance;
                                    if (!manager.get().getSettings().isBlocked(action)) {
                                        // The first show argument is true only on a warm start
                                        // whose top activity the registry reports as not enabled,
                                        // the same case in which openAdPageInternal would
                                        // navigate; a cold start or an enabled top activity both
                                        // give show(false, false).
                                        if (!isColdStart) {
                                            if (manager.get()
                                                    .getRegistry()
                                                    .isEnabled(ActivityUtils.getTopActivity())) {
                                                WithdrawHelper.INSTANCE.show(false, false);
                                            } else {
                                                WithdrawHelper.INSTANCE.show(true, false);
                                            }
                                        } else {
                                            WithdrawHelper.INSTANCE.show(false, false);
                                        }

                                    }

                                }
                            });

                        }
                    });
                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    needHotStartAdPage = false;
                    launchAppByClickWidget = true;

                    boolean isColdStart = isColdStartUp();
                    WidgetLaunchHelper.INSTANCE.checkLaunch(isColdStart, new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean isLaunchSuccess) {
                            runIfNotNull(new Runnable() {
                                @Override
                                public void run() {

                                    LaunchState.pendingAction = StringDecoder.decode(new byte[]{}, new byte[]{});
                                    if (!ComponentManager.instance.get().getSettings().isBlocked(action)) {
                                        // Red-pocket message goes out first, then the ad page
                                        // opens for the captured start type.
                                        goToGetRedPocket();
                                        openAdPageInternal(isColdStart);
                                    }

                                }
                            });

                        }
                    });
                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    needHotStartAdPage = false;
                    launchAppByClickWidget = true;

                    boolean isColdStart = isColdStartUp();
                    WidgetLaunchHelper.INSTANCE.checkLaunch(isColdStart, new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean isLaunchSuccess) {
                            runIfNotNull(new Runnable() {
                                @Override
                                public void run() {
                                    LaunchState.pendingAction = StringDecoder.decode(new byte[]{}, new byte[]{});
                                    if (!ComponentManager.instance.get().getSettings().isBlocked(action)) {
                                        // Same actions as the previous branch, so both widget
                                        // actions end in the red-pocket message plus ad page.
                                        goToGetRedPocket();
                                        openAdPageInternal(isColdStart);
                                    }

                                }
                            });

                        }
                    });
                }


            }

            // Runs after whichever branch matched, including for a null intent; task 1 is handed
            // to the TaskCenter executor only when the config callback reports a successful load.
            ConfigManager.getInstance().loadConfig(new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean isLoaded) {
                    if (isLoaded) {
                        TaskCenter.INSTANCE.getExecutor().execute(1);
                    }
                }
            });


        });

        // Called on the main thread right after scheduling the background work, not after it
        // completes, so the trampoline closes immediately on every click.
        finish();

    }


}
