/*
 * Rx map step that turns the zipped detail and nearby results into list items and a bottom-bar
 * status by calling back into the owning ActivityDetailPresenter's mapPair. Each instance is bound
 * to one presenter, so unlike the zip combiner it is not shared; of creates a new one for each
 * load.
 */
package com.yd.android.ydz.business.activity;

import android.support.v4.util.Pair;

import com.yd.android.ydz.framework.cloudapi.result.ActivityIntroListResult;
import com.yd.android.ydz.framework.cloudapi.result.ActivityIntroResult;

import java.util.ArrayList;

import rx.functions.Func1;

final class PairMapFunc implements Func1<Pair<ActivityIntroResult, ActivityIntroListResult>, Pair<ArrayList<Object>, ActivityStatus>> {

    /**
     * Target of every call; mapPair also stores the intro on this presenter for sharing.
     */
    private final ActivityDetailPresenter presenter;

    private PairMapFunc(ActivityDetailPresenter presenter) {
        this.presenter = presenter;
    }

    private static Func1<Pair<ActivityIntroResult, ActivityIntroListResult>, Pair<ArrayList<Object>, ActivityStatus>> newInstance(ActivityDetailPresenter presenter) {
        return new PairMapFunc(presenter);
    }

    public static Func1<Pair<ActivityIntroResult, ActivityIntroListResult>, Pair<ArrayList<Object>, ActivityStatus>> of(ActivityDetailPresenter presenter) {
        return new PairMapFunc(presenter);
    }

    @Override
    public Pair<ArrayList<Object>, ActivityStatus> call(Pair<ActivityIntroResult, ActivityIntroListResult> p) {
        return presenter.mapPair(p);
    }
}
