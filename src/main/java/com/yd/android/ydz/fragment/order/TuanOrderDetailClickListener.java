package com.yd.android.ydz.fragment.order;

import android.view.View;


/**
 * Click listener that forwards every click to onUserAvatarClick of the held fragment, passing the
 * clicked view through.
 */
final /* synthetic */ class TuanOrderDetailClickListener implements View.OnClickListener {
    private final TuanOrderDetailFragment the;

    private TuanOrderDetailClickListener(TuanOrderDetailFragment tuanOrderDetailFragment) {
        this.the = tuanOrderDetailFragment;
    }

    public static View.OnClickListener lambdaFactory$(TuanOrderDetailFragment the) {
        return new TuanOrderDetailClickListener(the);
    }

    static View.OnClickListener create(TuanOrderDetailFragment the) {
        return new TuanOrderDetailClickListener(the);
    }

    @Override
    public void onClick(View view) {
        this.the.onUserAvatarClick(view);
    }
}
