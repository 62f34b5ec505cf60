/*
 * Builds list rows through createItemView and bindItemView and keeps at most one row's SwipeLayout
 * open. New rows register this adapter as the open listener, and each open closes the one that was
 * open before it.
 */
package com.yd.android.common.widget.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yd.android.common.widget.swipe.SwipeLayout;

/**
 * 侧滑列表的适配器基类：子类生成并绑定每一行；同一时间最多只有一行是划开的。
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeLayout.OnOpenListener {

    /**
     * The layout last reported open. It isn't cleared when that layout closes, so a later close on
     * it only leaves it at 0.
     */
    private SwipeLayout openLayout;

    /**
     * @return the id of the row's {@link SwipeLayout}
     */
    public abstract int getSwipeLayoutId(int position);

    public abstract View createItemView(int position, ViewGroup parent);

    public abstract void bindItemView(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createItemView(position, parent);
            // The listener is set only when a row is created, and recycled rows keep it. A row
            // with no SwipeLayout at that id is left without one.
            View swipeLayout = convertView.findViewById(getSwipeLayoutId(position));
            if (swipeLayout instanceof SwipeLayout) {
                ((SwipeLayout) swipeLayout).setOnOpenListener(this);
            }
        }
        bindItemView(position, convertView);
        return convertView;
    }

    @Override
    public void onOpen(SwipeLayout layout) {
        if (openLayout != null && openLayout != layout) {
            openLayout.close();
        }
        openLayout = layout;
    }
}
