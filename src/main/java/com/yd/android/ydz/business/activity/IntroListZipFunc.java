/*
 * Combiner for the Observable.zip in ActivityDetailPresenter. It packs the detail result and the
 * nearby-list result into one Pair, detail first, so PairMapFunc can map both together. It holds
 * no state, so getInstance hands out a single shared instance.
 */
package com.yd.android.ydz.business.activity;

import android.support.v4.util.Pair;

import com.yd.android.ydz.framework.cloudapi.result.ActivityIntroListResult;
import com.yd.android.ydz.framework.cloudapi.result.ActivityIntroResult;

import rx.functions.Func2;

final class IntroListZipFunc implements Func2<ActivityIntroResult, ActivityIntroListResult, Pair<ActivityIntroResult, ActivityIntroListResult>> {
    private static final IntroListZipFunc INSTANCE = new IntroListZipFunc();

    private IntroListZipFunc() {
    }

    public static Func2<ActivityIntroResult, ActivityIntroListResult, Pair<ActivityIntroResult, ActivityIntroListResult>> getInstance() {
        return INSTANCE;
    }

    @Override
    public Pair<ActivityIntroResult, ActivityIntroListResult> call(ActivityIntroResult activityIntroResult, ActivityIntroListResult activityIntroListResult) {
        return Pair.create(activityIntroResult, activityIntroListResult);
    }
}
