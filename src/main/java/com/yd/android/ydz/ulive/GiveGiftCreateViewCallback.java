/*
 * Forwards a DataFetcher result to GiveGiftFragment.onGiftListLoaded after casting it to
 * GiftInfoListResult; any other result type reaching onResult throws ClassCastException, so pair
 * it only with a gift-list request.
 */
package com.yd.android.ydz.ulive;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.GiftInfoListResult;

final class GiveGiftCreateViewCallback implements DataFetcher.ResultCallback {

    private final GiveGiftFragment fragment;

    private GiveGiftCreateViewCallback(GiveGiftFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(GiveGiftFragment fragment) {
        return new GiveGiftCreateViewCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        fragment.onGiftListLoaded((GiftInfoListResult) result);
    }
}
