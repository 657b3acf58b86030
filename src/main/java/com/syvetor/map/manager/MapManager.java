/*
 * Gets one fresh location fix from the Tencent location SDK and passes it to one of two callbacks.
 * The shared instance lives in the nested holder class and is created when that class is first
 * used.
 */
package com.syvetor.map.manager;

import com.syvetor.basis.callback.ResultCallback;
import com.syvetor.basis.utils.AppContext;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationManager;

/**
 * 定位：一次取得当前位置
 */
public class MapManager {

    public static class MapManagerInstance {
        private static final MapManager INSTANCE = new MapManager();

        public static MapManager getInstance() {
            return INSTANCE;
        }
    }

    public void requestLocation(boolean highAccuracy, ResultCallback<TencentLocation> success, ResultCallback<String> fail) {
        // highAccuracy is passed straight to the SDK's single-fix request.
        TencentLocationManager.getInstance(AppContext.getContext()).requestSingleFreshLocation(highAccuracy,
                (location, error, reason) -> {
                    // Success needs both an OK error code and a non-null location; any other
                    // outcome sends the SDK's reason text to fail.
                    if (error == TencentLocation.ERROR_OK && location != null) {
                        success.onResult(location);
                    } else {
                        fail.onResult(reason);
                    }
                });
    }
}
