/*
 * Fills this LinearLayout with one child per item by handing the shared child click listener to
 * the adapter's fill method. A click on any child reports the child's current index to the
 * item-click listener. With horizontal orientation and averaging on, every child's layout params
 * are then rewritten so all children share the width equally.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 不滚动的简单列表：适配器的每一项是一个子视图，横排时默认平分宽度。
 */
public class SimpleLinearListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(SimpleLinearListView parent, View view, int position);
    }

    private boolean averageWidthWhenHorizontal = true;
    private OnItemClickListener onItemClickListener;

    private final OnClickListener childClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // The position is the clicked child's index among this view's children at the
                // moment of the click.
                onItemClickListener.onItemClick(SimpleLinearListView.this, v, indexOfChild(v));
            }
        }
    };

    public SimpleLinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAverageWidthWhenHorizontal(boolean average) {
        averageWidthWhenHorizontal = average;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setSimpleLinearGridAdapter(SimpleLinearGridAdapter<?> adapter) {
        adapter.fill(this, childClickListener);
        // Averaging is applied only here, so changing the orientation or the averaging flag later
        // leaves children that are already added as they are.
        if (getOrientation() == HORIZONTAL && averageWidthWhenHorizontal) {
            for (int i = 0; i < getChildCount(); i++) {
                LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
                // Width 0 with weight 1 makes LinearLayout split the free width evenly; for
                // example, three children in 300 px get 100 px each.
                lp.width = 0;
                lp.weight = 1;
            }
        }
    }
}
