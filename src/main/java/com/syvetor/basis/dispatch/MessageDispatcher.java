package com.syvetor.basis.dispatch;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands JSON messages to the registered listeners (for example the web container).
 */
public final class MessageDispatcher {

    public interface Listener {
        void onMessage(String json);
    }

    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    private MessageDispatcher() {
    }

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(Listener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Calls every registered listener with {@code json}, on the calling thread.
     */
    public void dispatch(String json) {
        for (Listener listener : listeners) {
            listener.onMessage(json);
        }
    }
}
