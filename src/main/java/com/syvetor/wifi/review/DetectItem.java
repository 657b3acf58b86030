/*
 * Mutable record for one detection entry: a fixed title, a status the caller changes, and an
 * animation Runnable that stays null until setAnimTask is called.
 */
package com.syvetor.wifi.review;

/**
 * 一条检测项：标题、状态（0 未开始，1 检测中，2 完成）和它的检测动画任务
 */
public class DetectItem {

    private final String title;
    private int status;
    private Runnable task;

    // 是否需要展示检测动画
    public boolean needsProcessing = true;

    public DetectItem(String title, int status) {
        this.title = title;
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Runnable getTask() {
        return task;
    }

    public void setAnimTask(Runnable task) {
        this.task = task;
    }
}
