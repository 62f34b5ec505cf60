/*
 * Lets a DataFetcher hand a BaseResult to a WithdrawCaptchaFragment; of builds a new callback
 * bound to one fragment.
 */
package com.yd.android.ydz.fragment.proceeds;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

/**
 * Hands the SMS code request's result to onCaptchaSent.
 */
final class CaptchaResultCallback implements DataFetcher.ResultCallback<BaseResult> {

    private final WithdrawCaptchaFragment fragment;

    private CaptchaResultCallback(WithdrawCaptchaFragment fragment) {
        this.fragment = fragment;
    }

    static DataFetcher.ResultCallback<BaseResult> of(WithdrawCaptchaFragment fragment) {
        return new CaptchaResultCallback(fragment);
    }

    @Override
    public void onResult(BaseResult result) {
        // Nothing is checked here; a null result is passed on unchanged.
        fragment.onCaptchaSent(result);
    }
}
