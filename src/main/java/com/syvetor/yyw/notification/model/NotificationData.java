package com.syvetor.yyw.notification.model;

public class NotificationData {

    public String title;
    public String message;
    public String actionLabel;

}
