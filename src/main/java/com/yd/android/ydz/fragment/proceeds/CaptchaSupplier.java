/*
 * produce calls WithdrawCaptchaFragment's static sendCaptcha, so no fragment instance is held.
 */
package com.yd.android.ydz.fragment.proceeds;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

/**
 * Sends the SMS code to the phone captured at creation, off the main thread.
 */
final class CaptchaSupplier implements DataFetcher.ResultSupplier<BaseResult> {

    /**
     * Fixed at creation; another phone number needs a new supplier.
     */
    private final String phone;

    private CaptchaSupplier(String phone) {
        this.phone = phone;
    }

    static DataFetcher.ResultSupplier<BaseResult> of(String phone) {
        return new CaptchaSupplier(phone);
    }

    @Override
    public BaseResult produce() {
        return WithdrawCaptchaFragment.sendCaptcha(phone);
    }
}
