/*
 * Runs tip display on the main thread. showTip cancels any queued or visible tip, stores the text
 * and posts a message. The handler then launches GZPermissionTipActivity and keeps the returned
 * runnable so cancelTip can close the window. Only one text is held, so a newer showTip replaces a
 * pending one.
 */
package com.syvetor.basis.permission.standard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class PermissionTipScheduler {

    private final int tipMessageWhat = 1;

    private Runnable dismissTask = null;
    private Handler handler = null;

    private String pendingTipContent ;

    public PermissionTipScheduler() {
        this.handler = new TipHandler(Looper.getMainLooper());
    }

    public void cancelTip() {
        // Drops a queued show that has not run yet.
        handler.removeMessages(tipMessageWhat);

        //若已显示，立即取消
        if(dismissTask != null){
            dismissTask.run();
        }
    }

    public void showTip( String tipContent) {
        cancelTip();

        pendingTipContent = tipContent;
        Message message = handler.obtainMessage(tipMessageWhat);
        // Even with zero delay, the launch runs later on the main looper, after the caller
        // returns.
        handler.sendMessageDelayed(message, 0);
    }

    private class TipHandler extends Handler{
        TipHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == tipMessageWhat){
                dismissTask = GZPermissionTipActivity.start(pendingTipContent);
            }
        }
    }

}
