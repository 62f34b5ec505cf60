/*
 * Pages through activities near the current place. The place is read from AppContext once and
 * cached, so later pages query around the same point even if the device has moved since. With no
 * place, the view is told the load failed. Each page is mapped by ActivityListResultFunc into a
 * PageResult.
 */
package com.yd.android.ydz.business.activity;

import com.yd.android.common.AppContext;
import com.yd.android.common.PlaceInfo;
import com.yd.android.ydz.framework.cloudapi.api.ActivityIntroApi;
import com.yd.android.ydz.framework.cloudapi.result.ActivityIntroListResult;
import com.yd.android.ydz.framework.presenter.BasePresenter2;
import com.yd.android.ydz.framework.presenter.DataSubscriber;
import com.yd.android.ydz.framework.presenter.ListDataView;
import com.yd.android.ydz.framework.presenter.PageResult;

public class NearbyActivityListPresenter extends BasePresenter2<ListDataView> {

    public NearbyActivityListPresenter(ListDataView view) {
        super(view);
    }

    @Override
    public void loadData(int pageIndex, boolean isRefresh) {
        // The cache is filled only while empty, so a first attempt without a place is retried on
        // the next loadData.
        if (cachedLocation == null) {
            cachedLocation = AppContext.currentPlace;
        }
        if (cachedLocation == null) {
            getView().handleLoadDataFailed();
        } else {
            // The requested page index is passed through, with 0 as the fourth argument. The empty
            // DataSubscriber relies entirely on its default handling.
            subscribeTo(ActivityIntroApi.fetchNearbyList(cachedLocation.getLongitude(), cachedLocation.getLatitude(), pageIndex, 0).map(ActivityListResultFunc.getInstance()),
                    new DataSubscriber<PageResult>(getView()) {});
        }
    }

    private PlaceInfo cachedLocation;

    static PageResult mapResult(ActivityIntroListResult listResult) {
        return PageResult.create(listResult, ActivityItemFactory.toItems(listResult.getInnerDataList()));
    }
}
