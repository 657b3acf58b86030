package com.syvetor.basis.componentprovider.web;

import com.syvetor.basis.dispatch.MessageDispatcher;

import java.util.LinkedHashMap;
import java.util.Map;

import wendu.dsbridge.DWebView;

/**
 * Registers hooks as JavaScript objects on a DWebView, each under its namespace, and calls their lifecycle.
 * While alive it listens to MessageDispatcher and hands each message to the page's "onMessage" handler.
 */
public class WebInjectContainer implements MessageDispatcher.Listener {
    public static final String JS_MESSAGE_HANDLER = "onMessage";

    private final DWebView webView;
    private final Map<String, WebLifecycleHook> hooks = new LinkedHashMap<>();

    public WebInjectContainer(DWebView webView) {
        this.webView = webView;
        MessageDispatcher.getInstance().register(this);
    }

    public void register(String namespace, WebLifecycleHook hook) {
        hooks.put(namespace, hook);
        webView.addJavascriptObject(hook, namespace);
        hook.onCreate(webView, this);
    }

    @Override
    public void onMessage(String json) {
        webView.callHandler(JS_MESSAGE_HANDLER, new Object[]{json});
    }

    public void destroy() {
        MessageDispatcher.getInstance().unregister(this);
        for (Map.Entry<String, WebLifecycleHook> entry : hooks.entrySet()) {
            webView.removeJavascriptObject(entry.getKey());
            entry.getValue().onDestroy(webView);
        }
        hooks.clear();
    }
}
