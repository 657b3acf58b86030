// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), which is not served on Maven Central:
// receives one location request's answer (error is TencentLocation.ERROR_OK on success).
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);
}
