/*
 * One listener serves several buttons, so onViewClick receives the clicked view and must tell the
 * buttons apart; this class holds no per-button state.
 */
package com.yd.android.ydz.fragment.proceeds;

import android.view.View;

/**
 * Forwards clicks on the code and commit buttons to onViewClick.
 */
final class WithdrawCaptchaClickListener implements View.OnClickListener {

    private final WithdrawCaptchaFragment fragment;

    private WithdrawCaptchaClickListener(WithdrawCaptchaFragment fragment) {
        this.fragment = fragment;
    }

    static View.OnClickListener of(WithdrawCaptchaFragment fragment) {
        return new WithdrawCaptchaClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onViewClick(view);
    }
}
