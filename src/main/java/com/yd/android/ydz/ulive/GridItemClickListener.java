package com.yd.android.ydz.ulive;

import android.view.View;

import com.yd.android.common.widget.SimpleGridView;

/**
 * Passes grid item clicks, with the view and clicked position, to the fragment's onRechargeItemClick
 * unchanged.
 */
final class GridItemClickListener implements SimpleGridView.OnItemClickListener {

    private final MyDiamondFragment fragment;

    private GridItemClickListener(MyDiamondFragment fragment) {
        this.fragment = fragment;
    }

    public static SimpleGridView.OnItemClickListener create(MyDiamondFragment fragment) {
        return new GridItemClickListener(fragment);
    }

    @Override
    public void onItemClick(SimpleGridView gridView, View view, int clickedPosition) {
        fragment.onRechargeItemClick(gridView, view, clickedPosition);
    }
}
