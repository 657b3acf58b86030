package com.syvetor.basis.base.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

/**
 * Base of the transparent activities (declare them with a translucent theme). onCreate sets the
 * content view of {@link #layoutResID()} (none when 0) and then calls {@link #initView()}.
 */
public abstract class BaseTransparentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int layoutId = layoutResID();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        initView();
    }

    /**
     * The content layout, or 0 for none.
     */
    protected abstract int layoutResID();

    protected abstract void initView();
}
