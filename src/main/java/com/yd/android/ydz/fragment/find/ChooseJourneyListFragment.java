/*
 * Provides a paged list of journeys found by keyword search, from which subclasses read the user's
 * selection. Nothing loads on entry: a subclass starts a search with reloadDataByKeyword, which
 * clears the list and refetches through DataFetcher. Each result comes back to onSearchResult,
 * which fills the list and marks the state view successful. After the first page only, it hands
 * the next page index to the subclass hook.
 */
package com.yd.android.ydz.fragment.find;

import android.content.Context;
import android.view.View;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.RequestExtra;
import com.yd.android.common.widget.StateView;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.adapter.ChooseJourneyAdapter;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.base.PagingListWithActionbarFragment;
import com.yd.android.ydz.framework.cloudapi.api.PoiApi;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.SearchData;
import com.yd.android.ydz.framework.cloudapi.result.SearchDataResult;

import java.util.ArrayList;
import java.util.List;

public abstract class ChooseJourneyListFragment extends PagingListWithActionbarFragment<GroupInfo> {

    private static final String KEY_KEYWORD = "key_work";
    private ChooseJourneyAdapter mChooseJourneyListAdapter;
    private String mKeyword;

    /**
     * The keyword must be stored before the clear-and-reload, because the search request reads
     * mKeyword.
     */
    protected void reloadDataByKeyword(String keyword) {
        mKeyword = keyword;
        clearAndReloadData();
    }

    protected List<GroupInfo> getSelectedJourneyList() {
        // Returns a copy, so a caller changing the list does not alter the adapter's selection.
        return new ArrayList<>(mChooseJourneyListAdapter.getSelectedItems());
    }

    protected GroupInfo getSelectedJourney() {
        ArrayList<GroupInfo> arrayList = mChooseJourneyListAdapter.getSelectedItems();
        // Returns the first selected journey, or null when nothing is selected.
        return arrayList.size() > 0 ? arrayList.get(0) : null;
    }

    @Override
    protected boolean enterAutoLoading() {
        return false;
    }

    @Override
    protected boolean needAutoSateView() {
        return false;
    }

    @Override
    protected void onListItemClick(int position, long id, GroupInfo item, View view) {
        launchFragment(JourneyHomeV3Fragment.instantiate(item.getId()));
    }

    @Override
    protected DataListAdapter<GroupInfo> onCreateAdapter(DragUpdateListView listView, Context context) {
        mChooseJourneyListAdapter = new ChooseJourneyAdapter(context);
        return mChooseJourneyListAdapter;
    }

    @Override
    protected List<GroupInfo> onReloadCacheData() {
        return null;
    }

    final SearchDataResult searchJourneys(int page) {
        // Searches type 1 with the current keyword, which stays null until the first
        // reloadDataByKeyword.
        return PoiApi.searchByTypePaged(mKeyword, 1, page).execute();
    }

    @Override
    protected void onReloadData(int page) {
        DataFetcher.fetchInto(this, ChooseJourneyReloadSupplier.of(this, page),
                ChooseJourneyResultCallback.of(this, page));
    }

    /**
     * A failed, unsuccessful or data-less result clears the page with code 0 and leaves
     * nextPageIndex at 0. Either way the state view is forced to SUCCESS, since automatic state
     * handling is off. For example, page 1 with an extra holding next index 2 calls onLoadData(2),
     * while page 2 never calls it.
     */
    final void onSearchResult(int page, SearchDataResult searchDataResult) {
        int nextPageIndex = 0;
        if (searchDataResult == null || !searchDataResult.isSuccess() || searchDataResult.getData() == null) {
            updateDataList(0, null, null);
        } else {
            SearchData searchData = searchDataResult.getData();
            RequestExtra extra = searchData.getExtra();
            updateDataList(searchDataResult.getCode(), searchData.getGeekPlanList(), extra);
            if (extra != null) {
                nextPageIndex = extra.getNextPageIndex();
            }
        }
        setStateViewState(StateView.ViewState.SUCCESS);
        if (page == 1) {
            onLoadData(nextPageIndex);
        }
    }

    /**
     * Called once the first page has been loaded, with the value taken from the result's extra (0 if none).
     */
    protected abstract void onLoadData(int nextPageIndex);

}
