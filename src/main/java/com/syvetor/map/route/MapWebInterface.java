/*
 * JavaScript bridge for a DSBridge web view that lets the page ask whether location services are
 * on, request a one-shot location, and open the route page. The WebView and inject container are
 * held only between the onCreate and onDestroy hooks, and the location dialog is built lazily and
 * then reused. getLocation replies through the CompletionHandler, either right away when services
 * are off or later from a background task started by whichever location callback fires. One result
 * JSON object belongs to each request and is filled on that path.
 */
package com.syvetor.map.route;

import android.content.Context;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.syvetor.basis.callback.ResultCallback;
import com.syvetor.basis.componentprovider.web.WebInjectContainer;
import com.syvetor.basis.componentprovider.web.WebLifecycleHook;
import com.syvetor.basis.utils.AppContext;
import com.syvetor.basis.utils.thread.BackgroundTaskRunner;
import com.syvetor.map.dialog.LocationServiceDialog;
import com.syvetor.map.manager.LocationSettingsManager;
import com.syvetor.map.manager.MapManager;
import com.syvetor.map.manager.MapPageJumpManager;
import com.syvetor.vipgift.StringDecoder;
import com.tencent.map.geolocation.TencentLocation;

import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

@Keep
public class MapWebInterface implements WebLifecycleHook {
    private DWebView dWebView;
    private WebInjectContainer mInjectJSContainer;
    private LocationServiceDialog mapLocationServiceDialog = null;

    @JavascriptInterface
    public void goRoutePage(JSONObject obj) {
        // The JSON argument is not read; the jump to the route page is run through
        // BackgroundTaskRunner.
        BackgroundTaskRunner.execute(MapPageJumpManager.SharedInstance::jumpToRoutePage);
    }
    
    @JavascriptInterface
    public boolean isLocationServicesEnabled(JSONObject msg) {
        // Returns the current setting synchronously to the bridge call; the argument is not read.
        return LocationSettingsManager.SharedInstance.isLocationEnabled();
    }

    @JavascriptInterface
    public void getLocation(JSONObject msg, CompletionHandler handler) {
        // A null message gets an empty JSON object string, so the page still receives a reply.
        if (msg == null) {
            handler.complete(new JSONObject().toString());
            return;
        }
        final JSONObject result = new JSONObject();
        
        if (!LocationSettingsManager.SharedInstance.isLocationEnabled()) {
            // 定位服务未开启，通知JS并弹窗
            try {
                result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            } catch (Exception ignored) {
            } finally {
                // Completing in finally sends whatever keys were put even if a put failed, and the
                // dialog is shown only after the page has its reply.
                handler.complete(result.toString());
            }
            
            // 弹出定位服务引导窗
            showLocationServiceDialog();
            return;
        }
        
        // High accuracy is the default; optBoolean also falls back to true when the key is missing
        // or cannot be read as a boolean.
        boolean highAccuracy = true;
        try {
            highAccuracy = msg.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        } catch (Exception ignored) {}
        
        // 调用定位接口
        MapManager.MapManagerInstance.getInstance().requestLocation(
                highAccuracy,
                new ResultCallback<TencentLocation>() {
                    @Override
                    public void onResult(TencentLocation location) {
                        // A null location still completes the call, and the reply is then the
                        // result object with no keys added.
                        BackgroundTaskRunner.execute(() -> {
                            if (location != null) {
                                try {
                                    result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    // The whole TencentLocation is serialized by fastjson and
                                    // stored as a JSON string value, not as a nested object.
                                    String tencentLocation = JSON.toJSONString(location);
                                    result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), tencentLocation);
                                } catch (Exception ignored) {}
                            }
                            // 通知JS结果，无论定位结果怎样都要通知回调
                            handler.complete(result.toString());
                        });
                    }
                },
                new ResultCallback<String>() {
                    @Override
                    public void onResult(String errMsg) {
                        BackgroundTaskRunner.execute(() -> {
                            try {
                                // The error text is put under a decoded key, and the reply is sent
                                // from finally, so a failed put still answers the page.
                                result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                                result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), errMsg);
                            } catch (Exception ignored) {
                            } finally {
                                // 通知JS结果，无论定位结果怎样都要通知回调
                                handler.complete(result.toString());
                            }
                        });
                    }
                }
        );
    }

    public void showLocationServiceDialog() {
        // Built once and cached; later calls reuse it and show it only when it is not already
        // visible.
        if (mapLocationServiceDialog == null) {
            // Prefers the WebView's context and falls back to the application context; when
            // neither exists, no dialog is shown.
            Context ctx = dWebView != null ? dWebView.getContext() : null;
            if (ctx == null) { ctx = AppContext.getContext(); }
            if (ctx == null) {
                return;
            }
            mapLocationServiceDialog = new LocationServiceDialog(ctx, new LocationServiceDialog.LocationServiceDialogListener() {
                @Override
                public void onConfirm() {
                    if (mapLocationServiceDialog != null) {
                        mapLocationServiceDialog.dismiss();
                    }
                    
                    // 打开定位设置页
                    LocationSettingsManager.SharedInstance.openLocationSettings(AppContext.getContext());
                }

                @Override
                public void onCancel() {
                    if (mapLocationServiceDialog != null) {
                        mapLocationServiceDialog.dismiss();
                    }
                }
            });
        }
        if (mapLocationServiceDialog != null && !mapLocationServiceDialog.isShowing()) {
            mapLocationServiceDialog.show();
        }
    }

    @Override
    public void onCreate(DWebView dWebView, WebInjectContainer injectJSContainer) {
        this.dWebView = dWebView;
        this.mInjectJSContainer = injectJSContainer;
    }

    @Override
    public void onDestroy(DWebView dWebView) {
        // Once the references are cleared, a dialog built later falls back to AppContext, while a
        // dialog that was already built keeps its original context.
        this.dWebView = null;
        this.mInjectJSContainer = null;
    }
}
