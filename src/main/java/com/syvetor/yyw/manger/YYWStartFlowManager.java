package com.syvetor.yyw.manger;

/**
 * Stand-in: the start flow (the launch / bounce-back ad) belongs to the ad service, which is not part
 * of this project. This client records what was asked and whether a flow is starting; no ad is shown.
 */
public class YYWStartFlowManager {

    private int flowRequests;
    private boolean starting;

    public static class Holder {
        private static final YYWStartFlowManager INSTANCE = new YYWStartFlowManager();

        public static YYWStartFlowManager getInstance() {
            return INSTANCE;
        }
    }

    public synchronized void startFlow() {
        flowRequests++;
        starting = true;
    }

    public synchronized void setStarting(boolean starting) {
        this.starting = starting;
    }
}
