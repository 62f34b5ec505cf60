/*
 * Loads an activity's detail together with a list of nearby activities. The nearby query needs the
 * current place, so loading may first wait for a location fix. loadData either starts the load at
 * once or registers for location and defers the load to onReceiveLocation, and waitingLocation
 * records which path was taken. The two requests run on the io scheduler and are zipped, then
 * mapped through PairMapFunc back into mapPair. mapPair builds the list items and bottom-bar
 * status and keeps the intro for share.
 */
package com.yd.android.ydz.business.activity;

import android.support.v4.util.Pair;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.yd.android.common.AppContext;
import com.yd.android.common.DataFetcher;
import com.yd.android.common.PlaceInfo;
import com.yd.android.ydz.component.LocationManager;
import com.yd.android.ydz.framework.base.ActivityStack;
import com.yd.android.ydz.framework.cloudapi.api.ActivityIntroApi;
import com.yd.android.ydz.framework.cloudapi.data.ActivityIntro;
import com.yd.android.ydz.framework.cloudapi.result.ActivityIntroListResult;
import com.yd.android.ydz.framework.cloudapi.result.ActivityIntroResult;
import com.yd.android.ydz.framework.presenter.BasePresenter2;
import com.yd.android.ydz.framework.presenter.DataSubscriber;
import com.yd.android.ydz.share.ShareContentFactory;
import com.yd.android.ydz.share.ShareMainActivity;

import java.util.ArrayList;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ActivityDetailPresenter extends BasePresenter2<ActivityDetailView> implements BDLocationListener {

    /**
     * Taken from the fragment argument and fixed for the presenter's lifetime.
     */
    private long activityId;

    public ActivityDetailPresenter(ActivityDetailView view, long activityId) {
        super(view);
        this.activityId = activityId;
    }

    /**
     * True only between a loadData that found no place and the location callback that runs the
     * deferred load.
     */
    private boolean waitingLocation;

    @Override
    public void loadData(int pageIndex, boolean isRefresh) {
        PlaceInfo geoPoint = AppContext.currentPlace;
        if (geoPoint == null) {
            waitingLocation = true;
            LocationManager.getInstance().addListener(this);
        } else {
            waitingLocation = false;
            // A known place is used at once. The listener is still added with 60L, but since
            // waitingLocation is false its callback will not start a second load.
            LocationManager.getInstance().addListenerIfStale(this, 60L);
            loadActivity(geoPoint);
        }
    }

    private void loadActivity(PlaceInfo geoPoint) {
        Observable<ActivityIntroResult> apiObservable = ActivityIntroApi.fetchDetail(activityId).subscribeOn(Schedulers.io());
        // Nearby query takes longitude first, then latitude, with fixed arguments 1 and 6.
        Observable<ActivityIntroListResult> nearbyApiObservable = ActivityIntroApi.fetchNearbyList(geoPoint.getLongitude(), geoPoint.getLatitude(), 1, 6).subscribeOn(Schedulers.io());
        // zip emits only once both requests have produced a result, so the view never gets the
        // detail without the nearby list.
        subscribeTo(Observable.zip(apiObservable, nearbyApiObservable, IntroListZipFunc.getInstance()).map(PairMapFunc.of(this)),
                new DataSubscriber<Pair<ArrayList<Object>, ActivityStatus>>(getView()) {
                    @Override
                    protected void notifyLoadSuccess(Pair<ArrayList<Object>, ActivityStatus> data) {
                        // Items are delivered as page 1 before the bottom bar is flushed with the
                        // status built from the same intro.
                        getView().handleLoadDataSuccess(data.first, 1);
                        getView().flushBottomView(data.second);
                    }
                });
    }

    /**
     * Side effect: stores the intro that share reads, so share does nothing until a load has been
     * mapped.
     */
    Pair mapPair(Pair<ActivityIntroResult, ActivityIntroListResult> p) {
        intro = p.first.getData();
        return Pair.create(ActivityItemFactory.buildItems(intro, p.second.getInnerDataList()), ActivityItemFactory.toStatus(intro));
    }

    private ActivityIntro intro;

    public void refresh() {
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // One-shot listener: it is removed on the first fix, whichever path registered it.
        LocationManager.getInstance().removeListener(this);
        // Still no place after the callback means the nearby query cannot run, so failure is
        // reported, but only to a view that is still alive.
        if (AppContext.currentPlace == null) {
            ActivityDetailView view = getView();
            if (view != null && DataFetcher.isTargetAlive(view)) {
                view.handleLoadDataFailed();
            }
        } else {
            // The guard keeps a callback that follows an immediate load from loading again.
            if (waitingLocation) {
                loadActivity(AppContext.currentPlace);
                waitingLocation = false;
            }
        }
    }

    public void share() {
        if (intro != null) {
            ShareMainActivity.openShareActivity(ActivityStack.getInstance().getCurrentActivity(), ShareContentFactory.fromCommonShareInfo(intro.mShareInfo));
        }
    }
}
