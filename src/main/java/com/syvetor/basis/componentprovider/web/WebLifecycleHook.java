package com.syvetor.basis.componentprovider.web;

import wendu.dsbridge.DWebView;

/**
 * A JavaScript object that a WebInjectContainer registers on its DWebView, told when it is added and removed.
 */
public interface WebLifecycleHook {
    void onCreate(DWebView dWebView, WebInjectContainer injectJSContainer);

    void onDestroy(DWebView dWebView);
}
