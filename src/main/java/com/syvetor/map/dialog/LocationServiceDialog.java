/*
 * Dialog shown when the system location service is off; its layout has a confirm and a cancel
 * view, and each click goes straight to the listener given in the constructor.
 */
package com.syvetor.map.dialog;

import android.content.Context;

import com.syvetor.basis.base.dialog.AnimationDialog;
import com.syvetor.map.R;

/**
 * 定位服务未开启的引导弹窗
 */
public class LocationServiceDialog extends AnimationDialog {
    private final LocationServiceDialogListener listener;

    public LocationServiceDialog(Context context, LocationServiceDialogListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.gz_map_dialog_location_service;
    }

    @Override
    public void initView() {
        // Neither click handler dismisses the dialog, so the listener must close it when needed.
        findViewById(R.id.sure_tv).setOnClickListener(v -> listener.onConfirm());
        findViewById(R.id.cancel_tv).setOnClickListener(v -> listener.onCancel());
    }

    public interface LocationServiceDialogListener {
        void onConfirm();

        void onCancel();
    }
}
