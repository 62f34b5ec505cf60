/*
 * Lists points of interest near the current place so the user can pick one, with a search box that
 * opens SearchLocalListFragment. onReloadData reads AppContext.currentPlace and chooses the
 * source. A visible place uses the paged getGeoInfo query; any other place uses nearby Google
 * POIs. Each result reaches updateDataList through onGeoInfoLoaded or onLocalListLoaded. Picking
 * an item writes it to the static sPoi fields of PublishFindFragment and PublishV2Fragment, then
 * closes the list.
 */
package com.yd.android.ydz.fragment.poi;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.AppContext;
import com.yd.android.common.DataFetcher;
import com.yd.android.common.PlaceInfo;
import com.yd.android.common.widget.StateView;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.fragment.find.PublishFindFragment;
import com.yd.android.ydz.fragment.find.PublishV2Fragment;
import com.yd.android.ydz.fragment.search.SearchTrigger;
import com.yd.android.ydz.framework.cloudapi.api.PoiApi;
import com.yd.android.ydz.framework.cloudapi.data.GeoInfo;
import com.yd.android.ydz.framework.cloudapi.result.GeoInfoResult;

import java.util.List;

/**
 * 位置列表
 */

public class LocationListFragment extends PagingListWithSearchFragment<GeoInfo.Poi> {

    @Override
    protected int listViewLayoutId() {
        return R.layout.listview_with_wrap_container;
    }

    @Override
    protected void onContentViewInflated(View contentView) {
        super.onContentViewInflated(contentView);
        // Search result fragments are launched into R.id.container. The base class sets the same
        // value.
        setLaunchChildFragmentAttr(R.id.container, 0, 0);
    }


    @Override
    protected void configNoDataView(ImageView noDataImageView, TextView noDataTextView) {
        super.configNoDataView(noDataImageView, noDataTextView);
        noDataImageView.setImageResource(R.drawable.img_no_data_can_not_know_your_location);
        noDataTextView.setText(R.string.no_data_can_not_know_your_location);
    }

    @Override
    protected List<GeoInfo.Poi> onReloadCacheData() {
        // This screen keeps no cached list, so the base class gets null here.
        return null;
    }

    @Override
    protected void onReloadData(final int page) {

        final PlaceInfo placeInfo = AppContext.currentPlace;


        // With no current place there is nothing to query, so the no-data state is shown with the
        // "cannot find your location" image and text set in configNoDataView.
        if (placeInfo == null) {

            setStateViewState(StateView.ViewState.NO_DATA);


            return;
        }

        if (placeInfo.isVisible()) {
            // fetchGeoInfo calls execute() inside the supplier handed to DataFetcher and passes
            // the page along. The nearby-Google branch ignores page and passes null as its third
            // argument.
            DataFetcher.fetchInto(this, () -> fetchGeoInfo(placeInfo, page), this::onGeoInfoLoaded);
        } else {
            DataFetcher.fetchInto(this, PoiApi.fetchNearbyGooglePois(placeInfo.getLongitude(), placeInfo.getLatitude(), null), this::onLocalListLoaded);
        }
    }

    static GeoInfoResult fetchGeoInfo(final PlaceInfo placeInfo, final int page) {
        return PoiApi.getGeoInfo(placeInfo.getLongitude(), placeInfo.getLatitude(), page).execute();
    }

    /**
     * The code passed on is the result's own code whether or not it succeeded; a null result
     * passes 0. A success with no inner data still passes its code, but with a null list.
     */
    final void onGeoInfoLoaded(final GeoInfoResult result) {

        if (result != null) {
            if (result.isSuccess()) {
                GeoInfo geoInfo = result.getInnerData();

                if (geoInfo != null) {
                    updateDataList(result.getCode(), geoInfo.getPoiList(), null);
                } else {
                    updateDataList(result.getCode(), null, null);
                }
            } else {
                updateDataList(result.getCode(), null, null);
            }
        } else {
            updateDataList(0, null, null);
        }

    }

    /**
     * This source returns no code, so 1 is passed with a list and 0 with null, matching what
     * onGeoInfoLoaded passes for its cases.
     */
    final void onLocalListLoaded(final List<GeoInfo.Poi> poiList) {

        if (poiList != null) {

            updateDataList(1, poiList, null);
        } else {
            updateDataList(0, null, null);
        }
    }

    @Override
    protected DataListAdapter<GeoInfo.Poi> onCreateAdapter(DragUpdateListView listView, Context context) {
        // The title is set here, during adapter creation.
        setTitle("所在位置");
        return new PoiListAdapter(context);
    }

    @Override
    protected String lastPageFooterText(int itemCount) {
        // For example, 12 items gives "共12条地址信息".
        return String.format("共%d条地址信息", itemCount);
    }

    @Override
    protected void onListItemClick(int listPosition, long itemId, GeoInfo.Poi item, View view) {
        // The choice is handed back by writing both static fields rather than through a result,
        // and then the list closes.
        PublishFindFragment.sPoi = item;
        PublishV2Fragment.sPoi = item;
        finish();
    }

    @Override
    protected SearchTrigger detailFragment(final String keyword) {
        PlaceInfo placeInfo = AppContext.currentPlace;

        // Falls back to "unknown" when there is no current place or it has no name.
        return SearchLocalListFragment.instantiate(keyword, placeInfo == null || placeInfo.getName() == null ? "unknown" : placeInfo.getName());
    }

    @Override
    protected void onSetEditTextHint(EditText inputEditText) {
        inputEditText.setHint("搜索位置");
    }
}
