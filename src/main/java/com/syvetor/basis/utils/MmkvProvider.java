package com.syvetor.basis.utils;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * Hands out MMKV stores by id; sets MMKV up with the application held by AppContext.
 */
public final class MmkvProvider {

    private static final MmkvProvider INSTANCE = new MmkvProvider();

    private Context initializedWith;

    private MmkvProvider() {
    }

    public static MmkvProvider getInstance() {
        return INSTANCE;
    }

    public synchronized MMKV getMMKV(String id) {
        Context context = AppContext.getContext();
        if (context != null && context != initializedWith) {
            MMKV.initialize(context);
            initializedWith = context;
        }
        return MMKV.mmkvWithID(id);
    }
}
