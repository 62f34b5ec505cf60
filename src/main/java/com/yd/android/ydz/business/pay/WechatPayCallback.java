/*
 * Binds one PayPresenter to a DataFetcher.ResultCallback for the WeChat payment request; each
 * result is cast to WechatPaymentResult and passed to onWechatPaymentResult, which treats null or
 * unsuccessful results as failure.
 */
package com.yd.android.ydz.business.pay;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.WechatPaymentResult;

final class WechatPayCallback implements DataFetcher.ResultCallback {

    private final PayPresenter presenter;

    private WechatPayCallback(PayPresenter presenter) {
        this.presenter = presenter;
    }

    public static DataFetcher.ResultCallback create(PayPresenter presenter) {
        return new WechatPayCallback(presenter);
    }

    @Override
    public void onResult(Object t) {
        presenter.onWechatPaymentResult((WechatPaymentResult) t);
    }
}
