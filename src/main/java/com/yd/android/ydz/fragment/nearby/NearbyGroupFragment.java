/*
 * Paged list of groups near the user, shown with a DistanceGroupIntroAdapter and drag update
 * turned on. Each reload starts a DataFetcher fetch. Its supplier calls loadGroupInfo for the
 * position, and its callback passes the GroupInfoListResult to updateDataListWithResult. No cached
 * data is offered.
 */
package com.yd.android.ydz.fragment.nearby;

import android.content.Context;

import com.yd.android.common.AppContext;
import com.yd.android.common.DataFetcher;
import com.yd.android.common.PlaceInfo;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.adapter.journey.DistanceGroupIntroAdapter;
import com.yd.android.ydz.fragment.base.GroupIntroFragment;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;

import java.util.List;

public class NearbyGroupFragment extends GroupIntroFragment<GroupInfo> {

    private static final String TAG = "NearbyGroupFragment";
    /**
     * Snapshot of AppContext.currentPlace, taken only when position 1 loads. Later pages reuse the
     * first page's coordinates even if the place changes.
     */
    private PlaceInfo mGpsInfo;

    @Override
    protected String lastPageFooterText(int totalCount) {
        // For example, totalCount 12 gives 附近共有12个团.
        return String.format("附近共有%d个团", totalCount);
    }

    @Override
    protected DistanceGroupIntroAdapter onCreateAdapter(DragUpdateListView listView, Context context) {
        listView.setEnableDragUpdate(true);
        return new DistanceGroupIntroAdapter(context, mBaseOnClickListener);
    }

    @Override protected List<GroupInfo> onReloadCacheData() {
        return null;
    }

    @Override protected void onReloadData(int position) {
        if (1 == position) {
            mGpsInfo = AppContext.currentPlace;
        }
        DataFetcher.fetchInto(this,
                NearbyGroupDataSupplier.create(this, position),
                NearbyGroupResultCallback.create(this));
    }

    /**
     * Runs the request synchronously through execute(). It sends longitude first, then latitude,
     * then the position.
     */
    final GroupInfoListResult loadGroupInfo(int position) {
        // With no GPS fix, 0 is sent for both longitude and latitude.
        return ApiRequests.getNearbyGroups(null != mGpsInfo ? mGpsInfo.getLongitude() : 0, null != mGpsInfo ? mGpsInfo.getLatitude() : 0, position).execute();
    }

}
