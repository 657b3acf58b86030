package com.syvetor.yyw.manger;

import android.content.Context;

import com.syvetor.basis.utils.AppContext;
import com.syvetor.basis.utils.AppContextProvider;

/**
 * Minimal copy for the yyw/wallpager branch (the yyw-app branch owns this class): the app's start flow,
 * which opens the app's launch page once until it is marked as no longer starting.
 */
public class YYWStartFlowManager {
    private boolean starting;

    public void startFlow() {
        if (starting) {
            return;
        }
        starting = true;
        Context context = AppContext.getContext();
        AppContextProvider.startLaunchActivity(context, context.getPackageName());
    }

    public void setStarting(boolean starting) {
        this.starting = starting;
    }

    public static class Holder {
        private static final YYWStartFlowManager INSTANCE = new YYWStartFlowManager();

        public static YYWStartFlowManager getInstance() {
            return INSTANCE;
        }
    }
}
