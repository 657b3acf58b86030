package com.syvetor.yyw.event;

/**
 * EventBus 事件：桌面组件被点击
 */
public class WidgetClickEvent {
}
