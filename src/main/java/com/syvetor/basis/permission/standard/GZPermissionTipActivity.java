/*
 * Shows a full-width tip window pinned to the top of the screen, with its text taken from an
 * intent extra, and lets callers close it later. start launches the activity from the application
 * context and returns one shared runnable. onCreate stores a weak reference to the new instance in
 * that runnable, so running it finishes whichever tip window was created last. A touch outside the
 * window also finishes it.
 */
package com.syvetor.basis.permission.standard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.syvetor.basis.R;
import com.syvetor.basis.base.activity.BaseFullScreenActivity;
import com.syvetor.basis.utils.AppContext;
import com.syvetor.vipgift.StringDecoder;

import java.lang.ref.WeakReference;

public class GZPermissionTipActivity extends BaseFullScreenActivity {

    private static final String TAG = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    public static final String INTENT_CONTENT = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );


    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the launch comes from a non-activity context. Until
     * onCreate of the new instance runs, the returned runnable still acts on the instance it held
     * before, or on none.
     */
    public static FinishTipRunnable start(String tipContent) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(AppContext.getContext(), GZPermissionTipActivity.class);
        intent.putExtra(INTENT_CONTENT, tipContent);

        AppContext.getContext().startActivity(intent);
        return finishPermissionTipRunnable;
    }

    /**
     * One instance is shared by every launch, so it only ever holds the most recently created tip
     * activity.
     */
    private static final FinishTipRunnable finishPermissionTipRunnable = new FinishTipRunnable();

    public static class FinishTipRunnable implements Runnable {
        public WeakReference<Activity> activityRef;

        @Override
        public void run() {
            // Null until the first tip activity reaches onCreate.
            if (activityRef == null) {
                return;
            }
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
                // Clearing makes later runs do nothing until another instance registers itself.
                activityRef.clear();
            }
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_OUTSIDE is delivered only because onCreate sets FLAG_WATCH_OUTSIDE_TOUCH.
        if (ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
            finish();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gz_common_permission_statement);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.TOP);
        // NOT_TOUCH_MODAL lets touches outside the window pass to the windows behind it instead of
        // being swallowed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        String content = getIntent().getStringExtra(INTENT_CONTENT);
        // Null or empty content leaves the layout's own text in place.
        if (!TextUtils.isEmpty(content)) {
            TextView text = findViewById(R.id.text);
            text.setText(content);
        }
        finishPermissionTipRunnable.activityRef = new WeakReference<>(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
