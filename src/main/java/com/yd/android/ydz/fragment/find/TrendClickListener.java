/*
 * A single stateless click listener shared by all hot-tag rows and trend items. Every click is
 * resolved in HotTagTrendAdapter.handleClick from the clicked view's id and tags.
 */
package com.yd.android.ydz.fragment.find;

import android.view.View;

final class TrendClickListener implements View.OnClickListener {
    private static final TrendClickListener INSTANCE = new TrendClickListener();

    private TrendClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        HotTagTrendAdapter.handleClick(v);
    }
}
