/*
 * Combines one banner-list result with one find-info-list result into a Pair. It serves as the zip
 * function for FindPresenter's first page load, with the banners as first and the list result as
 * second.
 */
package com.yd.android.ydz.comment;

import android.support.v4.util.Pair;

import com.yd.android.ydz.framework.cloudapi.result.BannerListResult;
import com.yd.android.ydz.framework.cloudapi.result.FindInfoListResult;

import rx.functions.Func2;

final class BannerPairFunc implements Func2<BannerListResult, FindInfoListResult, Pair<BannerListResult, FindInfoListResult>> {

    /**
     * Holds no state, so one shared instance serves every zip.
     */
    private static final BannerPairFunc INSTANCE = new BannerPairFunc();

    private BannerPairFunc() {
    }

    public static Func2<BannerListResult, FindInfoListResult, Pair<BannerListResult, FindInfoListResult>> getInstance() {
        return INSTANCE;
    }

    @Override
    public Pair<BannerListResult, FindInfoListResult> call(BannerListResult bannerResult, FindInfoListResult findInfoListResult) {
        return Pair.create(bannerResult, findInfoListResult);
    }

}
