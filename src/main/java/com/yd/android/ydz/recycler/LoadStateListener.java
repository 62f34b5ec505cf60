/*
 * Callbacks that report list loading to its display: state changes, loaded batches, reloads and
 * the end of paging.
 */
package com.yd.android.ydz.recycler;

import com.yd.android.common.widget.StateView;

/**
 * 控制加载状态显示的监听器
 */
public interface LoadStateListener {

    void onStateChanged(StateView.ViewState newState, int errorCode);

    void onLoadDataComplete(int dataCount, boolean clearPreviousData);

    void onReloadData(int totalDataCount, boolean hasNextPage);

    void onNoMoreData();
}
