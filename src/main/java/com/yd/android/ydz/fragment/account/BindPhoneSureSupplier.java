package com.yd.android.ydz.fragment.account;

import android.os.Bundle;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

/**
 * Binds the phone of the earlier captcha step (in the arguments) with the given password, off
 * the main thread.
 */
final class BindPhoneSureSupplier implements DataFetcher.ResultSupplier<BaseResult> {
    private final Bundle args;
    private final String password;

    private BindPhoneSureSupplier(Bundle args, String password) {
        this.args = args;
        this.password = password;
    }

    public static DataFetcher.ResultSupplier<BaseResult> create(Bundle args, String password) {
        return new BindPhoneSureSupplier(args, password);
    }

    @Override
    public BaseResult produce() {
        return BindPhonePasswordFragment.bindPhone(args, password);
    }
}
