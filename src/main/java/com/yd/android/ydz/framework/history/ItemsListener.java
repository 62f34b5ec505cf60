/*
 * Callback that HistoryCache.setItems calls with its item list after a load replaces the items.
 */
package com.yd.android.ydz.framework.history;

/**
 * 项变化监听器
 */
public interface ItemsListener<D> {
    void onChanged(D items);
}
