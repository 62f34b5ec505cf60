package com.yd.android.ydz.fragment.account;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

/**
 * Hands the result of binding the phone to the fragment.
 */
final class BindPhoneRetrieveCallback implements DataFetcher.ResultCallback<BaseResult> {
    private final BindPhonePasswordFragment fragment;

    private BindPhoneRetrieveCallback(BindPhonePasswordFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback<BaseResult> create(BindPhonePasswordFragment fragment) {
        return new BindPhoneRetrieveCallback(fragment);
    }

    @Override
    public void onResult(BaseResult result) {
        fragment.updatePhoneRetrievePw(result);
    }
}
