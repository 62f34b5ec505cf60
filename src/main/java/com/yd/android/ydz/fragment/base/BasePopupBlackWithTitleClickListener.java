package com.yd.android.ydz.fragment.base;

import android.view.View;

final class BasePopupBlackWithTitleClickListener implements View.OnClickListener {

    private final BasePopupBlackWithTitleFragment fragment;

    private BasePopupBlackWithTitleClickListener(BasePopupBlackWithTitleFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener of(BasePopupBlackWithTitleFragment fragment) {
        return new BasePopupBlackWithTitleClickListener(
                fragment);
    }

    /**
     * Hands the clicked view to onCloseClicked, so one instance can serve several
     * views in the popup.
     */
    @Override
    public void onClick(View v) {
        fragment.onCloseClicked(v);
    }

}
