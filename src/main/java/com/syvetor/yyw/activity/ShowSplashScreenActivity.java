/*
 * Opens a transparent page with no layout and no enter or exit animation, runs a stored callback
 * once the page resumes, and closes it right away. start stores the callback in a static field and
 * launches the page, and onResume takes that callback, runs it and clears it. If start is called
 * again before the page resumes, the earlier callback runs at once and the new one replaces it.
 */
package com.syvetor.yyw.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.base.activity.BaseTransparentActivity;
import com.syvetor.basis.utils.AppContext;
import com.syvetor.vipgift.StringDecoder;

/**
 * 透明页面：显示后立即关闭，并执行启动时传入的回调
 */
@Route(path = "/gz_yyw/main/ShowSplashScreenActivity")
public class ShowSplashScreenActivity extends BaseTransparentActivity {

    private static Runnable mCallback;

    public static void start(Activity activity, Runnable callback) {
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }

        // A callback still held from an earlier start that never reached onResume runs here before
        // it is overwritten, so it is not lost.
        if (mCallback != null) {
            mCallback.run();
        }

        mCallback = callback;
        // Used when neither the given activity nor a top activity exists. Android needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an activity.
        if (activity == null) {
            Context context = AppContext.getContext();
            Intent intent = new Intent(context, ShowSplashScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            //使用当前Activity启动透明页面
            activity.startActivity(new Intent(activity, ShowSplashScreenActivity.class));
            //设置进场效果为0，即无进场动画
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void finish() {
        super.finish();
        //取消退场效果
        overridePendingTransition(0, 0);
    }

    @Override
    protected int layoutResID() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // finish is called before the callback, so the page is already closing when the callback
        // runs. Clearing the field afterwards keeps a later resume from running the same callback
        // again.
        finish();
        if (mCallback != null) {
            mCallback.run();
            mCallback = null;
            StringDecoder.decode(new byte[]{ }, new byte[]{});
            StringDecoder.decode(new byte[]{ }, new byte[]{});
        }
    }
}
