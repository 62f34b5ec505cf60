/*
 * Provides a screen for picking one group or journey to associate, built as a wrapper around a
 * sliding pager with two tabs: the signed-in user's own groups and hot recommended plans. Each tab
 * pages its list through DataFetcher with a supplier for the page and a callback bound to the tab.
 * A tapped item is passed up the parent chain, from tab to pager to this wrapper. The wrapper
 * stores the item in static fields of two publish screens and then closes. The action bar's search
 * action opens a journey search screen instead.
 */
package com.yd.android.ydz.fragment.find;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.base.BinderPagerAdapter;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.base.GroupIntroFragment;
import com.yd.android.ydz.framework.base.SlidingPagerFragment;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;
import com.yd.android.ydz.fragment.userintro.GroupInfoListAdapter;

import java.util.List;

public class AssociationJourneyListFragment extends AbsWrapBaseFragment<AssociationJourneyListFragment.WantToRecommendListFragment> implements Refreshable {

    public static AssociationJourneyListFragment instantiate() {
        // The base bundle carries the title and the class of the inner pager fragment that the
        // wrapper hosts.
        Bundle args = makeBaseBundle("选择关联的行程", WantToRecommendListFragment.class);
        AssociationJourneyListFragment ins = new AssociationJourneyListFragment();
        ins.setArguments(args);
        return ins;
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        addImageAction(R.drawable.img_action_search);
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem actionItem) {
        // Every action click launches the search screen after the base handling, whichever action
        // item was tapped, because the search image is the only action added here.
        super.onActionClick(actionItem);
        launchFragment(JourneySearchFragment.instantiate(null));
    }

    /**
     * The choice leaves this screen only through these static fields, so it stays available after
     * finish() has closed the screen.
     */
    public void onClickGroupIntro(GroupInfo sGroupInfo) {
        PublishFindFragment.sGroupInfo = sGroupInfo;
        PublishV2Fragment.sGroupInfo = sGroupInfo;
        finish();
    }

    /**
     * Lists the signed-in user's own groups in the first tab. An item tap is passed to the pager
     * parent.
     */
    public static class MyGroupIntroFragment extends GroupIntroFragment<GroupInfo> {

        @Override
        protected String lastPageFooterText(int totalCount) {
            return String.format("共%d个行程", totalCount);
        }

        @Override
        protected void onReloadData(int page) {

            DataFetcher.fetchInto(this, ReloadPageSupplier.of(page), GroupInfoResultCallback.create(this));
        }

        @Override
        protected GroupInfoListAdapter onCreateAdapter(DragUpdateListView listView, Context context) {
            GroupInfoListAdapter ad = new GroupInfoListAdapter(context, mBaseOnClickListener);
            ad.applyListStyle(listView);
            return ad;
        }

        @Override
        protected List<GroupInfo> onReloadCacheData() {
            // No cached list is offered, so the tab's content comes only from the network fetch.
            return null;
        }

        @Override
        protected void configNoDataView(ImageView imageView, TextView noDataView) {
            super.configNoDataView(imageView, noDataView);
            imageView.setImageResource(R.drawable.img_no_data_favorite);
            noDataView.setText(R.string.no_data_like_journey);
        }

        /**
         * The parent must be a WantToRecommendListFragment; hosting this tab anywhere else makes
         * the cast fail on the first item tap.
         */
        @Override
        protected void onListItemClick(int position, long id, GroupInfo item, View view) {
            ((WantToRecommendListFragment) getParentFragment()).onClickGroupIntro(item);
        }

        static GroupInfoListResult loadMyGroups(int page) {
            // Dereferences the current account, so a user must be signed in; the uid, a fixed 1, a
            // null argument and the page are passed through as given.
            return ApiRequests.getMyGroups(UserSession.getAccount().getUid(), 1, null, page).execute();
        }

        public static MyGroupIntroFragment instantiate() {
            MyGroupIntroFragment fragment = new MyGroupIntroFragment();
            Bundle bundle = new Bundle();
            // The uid is taken once at creation, so the tab keeps it even if the session changes
            // later.
            bundle.putLong("uid", UserSession.getAccount().getUid());
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * Lists hot recommended plans in the second tab, fetched page by page with no user filter.
     */
    public static class RecommendGroupIntroFragment extends GroupIntroFragment<GroupInfo> {

        @Override
        protected String lastPageFooterText(int totalCount) {
            return String.format("共%d个推荐行程", totalCount);
        }

        @Override
        protected void onReloadData(int page) {
            DataFetcher.fetchInto(this, RecommendGroupReloadSupplier.of(page),
                    RecommendGroupResultCallback.of(this));
        }

        static GroupInfoListResult loadRecommendGroups(int page) {
            return ApiRequests.getHotPlans(page).execute();
        }

        @Override
        protected GroupInfoListAdapter onCreateAdapter(DragUpdateListView listView, Context context) {
            GroupInfoListAdapter ad = new GroupInfoListAdapter(context, mBaseOnClickListener);
            ad.applyListStyle(listView);
            return ad;
        }

        @Override
        protected List<GroupInfo> onReloadCacheData() {
            return null;
        }

        @Override
        protected void onListItemClick(int position, long id, GroupInfo item, View view) {
            ((WantToRecommendListFragment) getParentFragment()).onClickGroupIntro(item);
        }
    }

    /**
     * Hosts the two list tabs and relays a chosen item to the wrapper.
     */
    public static class WantToRecommendListFragment extends SlidingPagerFragment {

        @Override
        protected void onBuildFragmentBinderList(List<BinderPagerAdapter.FragmentBinder> fragmentBinderList) {
            // Binder ids 0 and 1 fix the tab order: own journeys first, then hot recommendations.
            fragmentBinderList.add(new BinderPagerAdapter.FragmentBinder(0L, R.string.title_my_journey, 0,
                    MyGroupIntroFragment.instantiate()));
            fragmentBinderList.add(new BinderPagerAdapter.FragmentBinder(1L, R.string.hot_recommend, 0,
                    new RecommendGroupIntroFragment()));
        }

        /**
         * Requires the parent to be an AssociationJourneyListFragment, which the wrapper's base
         * bundle arranges.
         */
        public void onClickGroupIntro(GroupInfo item) {
            ((AssociationJourneyListFragment) getParentFragment()).onClickGroupIntro(item);
        }
    }
}
