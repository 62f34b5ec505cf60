package com.yd.android.ydz.ulive;

import android.view.View;

final class DiamondFragmentClickListener implements View.OnClickListener {

    private final MyDiamondFragment fragment;

    private DiamondFragmentClickListener(MyDiamondFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Forwards every click to fragment.onPayMethodClick and keeps the fragment referenced while it
     * lives.
     */
    public static View.OnClickListener create(MyDiamondFragment fragment) {
        return new DiamondFragmentClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onPayMethodClick(view);
    }
}
