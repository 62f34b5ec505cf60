/*
 * Lists recommended routes for the request built by CreateIssueFragment, which arrives as a
 * serialized ReportInfo argument. Each page is searched with the request's message, or its code
 * when the message is empty, the same rule queryDestination uses. One click listener serves both
 * the adapter and the commit button. It opens a user profile when the clicked view carries a User
 * tag; otherwise the commit button passes the unchanged request to the contact step.
 */
package com.yd.android.ydz.fragment.newplan;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.journey.GroupIntroAdapter;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.base.PagingListWithActionbarFragment;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.cloudapi.api.PoiApi;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.SearchData;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.model.ReportInfo;
import com.yd.android.ydz.framework.cloudapi.result.SearchDataResult;

import java.util.List;

public class RecommendJourneyListFragment extends PagingListWithActionbarFragment<GroupInfo> implements Refreshable {

    /**
     * Read from the arguments in onAddCustomAction, which must run before onReloadData uses it.
     */
    private ReportInfo mCarrier;

    /**
     * Shared by the adapter's views and the commit button, so onJourneyClick tells them apart by
     * tag and id.
     */
    private View.OnClickListener mOnClickListener = this::onJourneyClick;

    public static RecommendJourneyListFragment instantiate(ReportInfo carrier) {
        Bundle args = new Bundle();
        args.putSerializable("key_carrier", carrier);
        RecommendJourneyListFragment fragment = new RecommendJourneyListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        mCarrier = (ReportInfo) getArguments().getSerializable("key_carrier");
        setTitle("推荐路线");
    }

    @Override
    protected void onListItemClick(int position, long id, GroupInfo item, View container) {
        launchFragment(JourneyHomeV3Fragment.instantiate(item.getId()));
    }

    @Override
    protected String lastPageFooterText(int totalCount) {
        // Returns no footer text for the last page.
        return null;
    }

    @Override
    protected List<GroupInfo> onReloadCacheData() {
        return null;
    }

    static SearchDataResult searchDestinations(String query, int page) {
        return PoiApi.searchByTypePaged(query, 1, page).execute();
    }

    @Override
    protected void onReloadData(int page) {
        // Destinations take precedence over the topic, matching the query used before this screen
        // was opened.
        String query = StringUtils.isEmpty(mCarrier.getMessage()) ? mCarrier.getCode() : mCarrier.getMessage();
        DataFetcher.fetchInto(this, () -> searchDestinations(query, page), this::onSearchResult);
    }

    final void onSearchResult(SearchDataResult result) {
        if (result == null || !result.isSuccess() || result.getData() == null) {
            // A failure or missing data shows an empty list with code 0 instead of an error toast.
            updateDataList(0, null, null);
            return;
        }
        final SearchData searchData = result.getData();
        // Passes the result code, the plan list, and the extra block to the base class for display
        // and paging.
        updateDataList(result.getCode(), searchData.getGeekPlanList(), searchData.getExtra());
    }

    @Override
    protected DataListAdapter<GroupInfo> onCreateAdapter(DragUpdateListView listView, Context context) {
        return new GroupIntroAdapter<>(context, mOnClickListener);
    }

    @Override
    protected int listViewLayoutId() {
        return R.layout.newplan_recommend_journey_listview;
    }

    @Override
    protected void onContentViewInflated(View contentView) {
        super.onContentViewInflated(contentView);
        // The commit button lives in this screen's custom list layout; it lets the user skip the
        // recommendations and go on with the request.
        contentView.findViewById(R.id.tv_commit).setOnClickListener(mOnClickListener);
    }

    final void onJourneyClick(View v) {
        // The User tag is checked first, so a tagged view always opens the profile whatever its
        // id.
        Object tag = v.getTag(R.id.tag_bind_data);
        if (tag instanceof User) {
            launchFragment(UserHomeFragment.instantiate((User) tag));
            return;
        }

        // Clicks on untagged views other than the commit button do nothing.
        if (v.getId() == R.id.tv_commit) {
            CreateIssueFragment.createCustomization(this, mCarrier);
        }
    }

}
