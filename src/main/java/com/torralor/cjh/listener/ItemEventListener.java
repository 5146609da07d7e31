/*
 * Callback for list item events, keyed by view id and event id.
 */
package com.torralor.cjh.listener;

/**
 * 列表视图事件
 */
public interface ItemEventListener {
    /**
     * 回调方法
     */
    void onEvent(int viewId, int eventId, Object data);

    void onEventExtra(int viewId, int eventId, Object data, int extraInt);
}
