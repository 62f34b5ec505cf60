/*
 * Holds any BaseFragment, not only a WithdrawCaptchaFragment, because the handler it calls is
 * static and takes the fragment as a parameter.
 */
package com.yd.android.ydz.fragment.proceeds;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.framework.base.BaseFragment;

/**
 * Hands the withdrawal request's result to onWithdrawRequestResult with the fragment that sent it.
 */
final class CreateWithdrawRequestCallback implements DataFetcher.ResultCallback<BaseResult> {

    private final BaseFragment fragment;

    private CreateWithdrawRequestCallback(BaseFragment fragment) {
        this.fragment = fragment;
    }

    static DataFetcher.ResultCallback<BaseResult> of(BaseFragment fragment) {
        return new CreateWithdrawRequestCallback(fragment);
    }

    @Override
    public void onResult(BaseResult result) {
        // Nothing is checked here; the fragment and the result are passed on as they are.
        WithdrawCaptchaFragment.onWithdrawRequestResult(fragment, result);
    }
}
