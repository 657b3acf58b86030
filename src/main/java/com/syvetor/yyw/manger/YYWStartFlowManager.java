/*
 * Shared instance, held in the nested holder, that opens the app's launch activity at most once
 * until setStarting(false) clears the flag. Both methods lock on the instance, so two threads
 * can't both pass the check.
 */
package com.syvetor.yyw.manger;

import android.content.Context;

import com.syvetor.basis.utils.AppContext;
import com.syvetor.basis.utils.AppContextProvider;

/**
 * 应用的启动流程：打开应用的启动页，在被标记为不再启动之前只打开一次
 */
public class YYWStartFlowManager {

    private boolean starting;

    public static class Holder {
        private static final YYWStartFlowManager INSTANCE = new YYWStartFlowManager();

        public static YYWStartFlowManager getInstance() {
            return INSTANCE;
        }
    }

    public synchronized void startFlow() {
        if (starting) {
            return;
        }
        // Set before the activity starts, so a call arriving meanwhile returns at once.
        starting = true;
        Context context = AppContext.getContext();
        AppContextProvider.startLaunchActivity(context, context.getPackageName());
    }

    public synchronized void setStarting(boolean starting) {
        this.starting = starting;
    }
}
