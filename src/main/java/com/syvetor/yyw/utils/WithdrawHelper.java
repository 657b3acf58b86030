package com.syvetor.yyw.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syvetor.basis.utils.AppContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in: the withdraw service is not part of this project. show() and openPage() only record what
 * was asked (nothing is paid, no withdraw page exists); open() starts the app's own page it is given.
 */
public final class WithdrawHelper {

    public static final WithdrawHelper INSTANCE = new WithdrawHelper();

    /** What was asked of the withdraw service, oldest first. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private WithdrawHelper() {
    }

    public void show(boolean needLaunch, boolean direct) {
        requests.add("show:" + needLaunch + ":" + direct);
    }

    public void openPage(String url, boolean needLaunch) {
        requests.add("openPage:" + url + ":" + needLaunch);
    }

    public void open(Class<? extends Activity> target) {
        Context context = AppContext.getContext();
        context.startActivity(new Intent(context, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
