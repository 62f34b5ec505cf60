/*
 * Base page for the logged-in user's own profile: a group list with a UserFindSection header and a
 * prompt footer for when there are no groups. The first data is the UserZipperData passed in the
 * arguments, read in onCreate and drawn in onViewCreated. Later data arrives from the parent
 * through flushUserZipperInfo. A page-1 refresh asks the parent FuzzyUserIntroFragment to run its
 * zipped request again, and that result comes back here, while later pages are fetched directly.
 */
package com.yd.android.ydz.fragment.userintro;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.StateView.ViewState;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.base.GroupIntroFragment;
import com.yd.android.ydz.framework.cloudapi.api.PoiApi;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.observables.GroupInfoListFetcher;
import com.yd.android.ydz.framework.cloudapi.result.CommentCategoryListResult;

import java.util.List;

public abstract class MeBaseUserIntroFragment extends GroupIntroFragment<GroupInfo> implements UserIntroCallback {

    protected TextView mTvFooter;
    protected BaseHeaderViewManager mBaseHeaderViewManager;
    protected UserZipperData mUserZipper;
    private ViewGroup mLayoutFooter;

    /**
     * Redraws from mUserZipper: clears the list, loads the group result as its data, shows the
     * prompt footer only when there are no groups and the number footer only when there are. It
     * needs mUserZipper, its groupInfoList, the footer and the header manager all non-null.
     */
    private void flushWholeView() {
        clearData(false);
        updateDataListWithResult(mUserZipper.groupInfoList);
        setStateViewState(ViewState.SUCCESS);
        boolean noData = ListUtils.isEmpty(mUserZipper.groupInfoList.getInnerDataList());
        mTvFooter.setVisibility(noData ? View.VISIBLE : View.GONE);
        keepNumberFooterViewVisibility(noData ? View.GONE : View.VISIBLE);
        // Called after the visibility is set, so a subclass that changes visibility inside
        // noGroupDataPrompt overrides the line above.
        mTvFooter.setText(noGroupDataPrompt());
        mBaseHeaderViewManager.bindUserZipper(mUserZipper);
    }

    protected abstract String noGroupDataPrompt();

    @Override
    public void flushUserZipperInfo(UserZipperData zipperData, boolean notifyChanged) {
        mUserZipper = zipperData;
        flushWholeView();
    }

    @Override
    public void flushUserInfo(User user) {
        mBaseHeaderViewManager.bindUserInfo(user);
    }




    @Override
    public void reloadCommentCategory() {
        // The category cache is kept in UserZipperUtils and is fetched only while it is empty.
        if (ListUtils.isEmpty(UserZipperUtils.getCachedCategories())) {
            DataFetcher.fetchInto(this, MeCategorySupplier.getInstance(), MeCategoryConsumer.getInstance());
        }
    }

    static CommentCategoryListResult fetchCommentCategories() {
        return PoiApi.commentCategories(GlobalType.MEMBER).execute();
    }

    static void applyCommentCategories(CommentCategoryListResult results) {
        if (results != null && ListUtils.isNotEmpty(results.getInnerDataList())) {
            UserZipperUtils.setCachedCategories(results.getInnerDataList());
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so the data exists before onViewCreated draws the view.
        mUserZipper = UserZipperUtils.getUserZipper(this);
    }

    @Override
    protected String lastPageFooterText(int totalCount) {
        return String.format("%d个行程/团", totalCount);
    }

    @Override
    protected List<GroupInfo> onReloadCacheData() {
        return null;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        flushWholeView();
    }

    @Override
    protected void onReloadData(int page) {
        // Page 1 goes through the parent; without a FuzzyUserIntroFragment parent, nothing is
        // reloaded.
        if (page == 1) {
            //reload user info
            Fragment fragment = getParentFragment();
            if (fragment instanceof FuzzyUserIntroFragment) {
                ((FuzzyUserIntroFragment) fragment).onRequestUserInfo();
            }
        } else {
            User user = mUserZipper.user;
            // Uses the same rule as the parent for the second argument: 1 for a geek user, 0
            // otherwise.
            DataFetcher.subscribeTo((Fragment) this, GroupInfoListFetcher.fetchGroupInfoList(user.getUserId(), user.isGeekUser() ? 1 : 0, null, page), MeDataListConsumer.create(this));
        }
    }

    @Override
    protected boolean enterAutoLoading() {
        return false;
    }

    @Override
    protected View onCreateFooterView(LayoutInflater inflater, ListView listView) {
        mLayoutFooter = (ViewGroup) inflater.inflate(R.layout.user_intro_no_certain_data, listView, false);
        mTvFooter = ViewUtils.findTextView((View) mLayoutFooter, R.id.tv_title);
        return mLayoutFooter;
    }

    @Override
    protected View onCreateHeaderView(LayoutInflater inflater, ListView listView) {
        View headerView = inflater.inflate(R.layout.user_intro_whole_header, listView, false);
        // The header manager receives both whole-zipper redraws and user-only updates.
        mBaseHeaderViewManager = new UserFindSection(this, headerView);
        return headerView;
    }


    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        reloadCommentCategory();
    }

    @Override
    protected GroupInfoListAdapter onCreateAdapter(DragUpdateListView listView, Context context) {
        // mBaseOnClickListener is supplied by the base class.
        GroupInfoListAdapter adapter = new GroupInfoListAdapter(context, mBaseOnClickListener);
        adapter.applyCompactStyle(listView);
        adapter.setPaddingEnabled(true);
        return adapter;
    }
}
