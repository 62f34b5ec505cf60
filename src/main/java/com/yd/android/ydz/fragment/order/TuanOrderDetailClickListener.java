package com.yd.android.ydz.fragment.order;

import android.view.View;


/**
 * Click listener that forwards every click to onUserAvatarClick of the held fragment, passing the
 * clicked view through.
 */
final /* synthetic */ class TuanOrderDetailClickListener implements View.OnClickListener {
    private final TuanOrderDetailFragment fragment;

    private TuanOrderDetailClickListener(TuanOrderDetailFragment tuanOrderDetailFragment) {
        this.fragment = tuanOrderDetailFragment;
    }

    public static View.OnClickListener lambdaFactory$(TuanOrderDetailFragment the) {
        return new TuanOrderDetailClickListener(the);
    }

    static View.OnClickListener create(TuanOrderDetailFragment the) {
        return new TuanOrderDetailClickListener(the);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onUserAvatarClick(view);
    }
}
