/*
 * Singleton Rx mapping that turns a nearby-list API result into a PageResult by delegating to
 * NearbyActivityListPresenter.mapResult, which builds the rows with ActivityItemFactory.toItems.
 */
package com.yd.android.ydz.business.activity;

import com.yd.android.ydz.framework.cloudapi.result.ActivityIntroListResult;
import com.yd.android.ydz.framework.presenter.PageResult;

import rx.functions.Func1;

final class ActivityListResultFunc implements Func1<ActivityIntroListResult, PageResult> {
    /**
     * Holds no state, so this one instance is shared by every subscription.
     */
    private static final ActivityListResultFunc INSTANCE = new ActivityListResultFunc();

    private ActivityListResultFunc() {
    }

    public static Func1<ActivityIntroListResult, PageResult> getInstance() {
        return INSTANCE;
    }

    @Override
    public PageResult call(ActivityIntroListResult listResult) {
        return NearbyActivityListPresenter.mapResult(listResult);
    }
}
