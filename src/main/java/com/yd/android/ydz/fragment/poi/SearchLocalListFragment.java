/*
 * Shows a paged list of points of interest that match a keyword, and lets the user pick one for
 * publishing. The keyword and city travel in the fragment arguments and are read back in onCreate.
 * The base paging list then calls onReloadData with a page index whenever it needs rows.
 * AppContext.currentPlace picks the source: a keyword search when the place is visible, or one
 * nearby lookup by coordinates when it is not. A pick is handed over through static fields on the
 * two publish fragments, and then the host closes.
 */
package com.yd.android.ydz.fragment.poi;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.yd.android.common.AppContext;
import com.yd.android.common.DataFetcher;
import com.yd.android.common.PlaceInfo;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.widget.StateView;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.fragment.base.PagingListFragment;
import com.yd.android.ydz.fragment.find.PublishFindFragment;
import com.yd.android.ydz.fragment.find.PublishV2Fragment;
import com.yd.android.ydz.fragment.search.SearchTrigger;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.api.PoiApi;
import com.yd.android.ydz.framework.cloudapi.data.GeoInfo;

import java.util.List;

public class SearchLocalListFragment extends PagingListFragment<GeoInfo.Poi> implements SearchTrigger {

    private String mKeyword;
    private String mCity;

    public static SearchLocalListFragment instantiate(String keyword, String city) {
        SearchLocalListFragment fragment = new SearchLocalListFragment();
        Bundle args = new Bundle();
        args.putString("search_word", keyword);
        args.putString("search_city", city);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            mKeyword = extras.getString("search_word");
            mCity = extras.getString("search_city");
        }
    }

    @Override
    protected void onListItemClick(int position, long id, GeoInfo.Poi item, View view) {
        // Both publish fragments get the same item through static fields, which outlive this
        // fragment.
        PublishFindFragment.sPoi = item;
        PublishV2Fragment.sPoi = item;
        // When this list is nested inside a BaseFragment, the parent is finished, so the whole
        // search host closes and not just this list.
        if (getParentFragment() instanceof BaseFragment) {
            ((BaseFragment) getParentFragment()).finish();
        } else {
            finish();
        }
    }

    @Override
    protected String lastPageFooterText(int totalCount) {
        // Footer for the last page. For example, totalCount 12 gives 共12条地址信息.
        return String.format("共%d条地址信息", totalCount);
    }

    @Override
    protected DataListAdapter<GeoInfo.Poi> onCreateAdapter(DragUpdateListView listView, Context context) {
        return new PoiListAdapter(context);
    }

    @Override
    protected List<GeoInfo.Poi> onReloadCacheData() {
        return null;
    }

    @Override
    protected boolean enterAutoLoading() {
        // Loading starts on its own only when a non-empty keyword came in the arguments.
        return StringUtils.isNotEmpty(mKeyword);
    }

    @Override
    public void search(String key, String city) {
        // An empty key, or the keyword already shown, returns at once, so no reload is started for
        // it.
        if (StringUtils.isEmpty(key) || StringUtils.isEqual(key, mKeyword)) {
            return;
        }
        mKeyword = key;
        clearAndReloadData();
    }

    @Override
    protected void onReloadData(int pageIndex) {
        PlaceInfo placeInfo = AppContext.currentPlace;
        if (placeInfo == null) {
            // With no current place, the list shows its no-data state and nothing is requested.
            setStateViewState(StateView.ViewState.NO_DATA);
        } else if (placeInfo.isVisible()) {
            DataFetcher.subscribeTo((Fragment) this, PoiApi.searchPlace(mKeyword, mCity, pageIndex),
                    placeListResult -> updateDataListWithResult(placeListResult));
        } else {
            // This lookup does not use pageIndex or mCity. A non-null list is delivered with 1 as
            // the first argument, and a null answer is reported with 0 and no rows.
            DataFetcher.subscribeTo((Fragment) this, PoiApi.fetchNearbyGooglePois(placeInfo.getLongitude(), placeInfo.getLatitude(), mKeyword),
                    list -> {
                        if (list != null) {
                            updateDataList(1, (List) list, null);
                        } else {
                            updateDataList(0, null, null);
                        }
                    });
        }
    }
}
