/*
 * Shows a user's travel groups in two tabs, groups created and groups joined. Each tab is an
 * InnerGroupIntroFragment that pages through getMyGroups with manager code 1 or 2. Other code can
 * set the public static sFlushFromNet to ask for fresh data. On resume the pager reloads only the
 * current tab when the flag is set, and then clears it. The flag is also cleared when the action
 * bar is built.
 */
package com.yd.android.ydz.fragment.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.GroupIntroFragment;
import com.yd.android.ydz.framework.base.BinderPagerAdapter;
import com.yd.android.ydz.framework.base.SlidingClosablePagerFragment;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;
import com.yd.android.ydz.framework.component.ActionBarController;

import java.util.List;

/**
 * 用户所参与的团
 */
public class PagerUserGroupFragment extends SlidingClosablePagerFragment {

    /**
     * Read and cleared in onNewResume, and also cleared in onBuildActionBar.
     */
    public static boolean sFlushFromNet = false;//表示是否需要从网络重新获取数据

    private static final String KEY_MANAGER = "key_manager";

    public static PagerUserGroupFragment instantiate(User user) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable("key_user_info", user);
        final PagerUserGroupFragment fragment = new PagerUserGroupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBuildActionBar(ActionBarController actionBarController) {
        // Requires key_user_info to hold a User. isMe picks between the my-groups title and the
        // other-user title.
        final User user = (User) getArguments().getSerializable("key_user_info");
        final boolean isMe = UserSession.isMe(user.getUserId());
        actionBarController.setTitleResource(isMe ? R.string.title_my_group : R.string.geeker_de_group);
        resetSDate();//如果有些页面从网络加载了数据 需要重置数据  以便刷新
    }

    @Override
    protected void onBuildFragmentBinderList(List<BinderPagerAdapter.FragmentBinder> binderList) {
        // Each tab gets a copy of the arguments. Writing KEY_MANAGER into one shared bundle would
        // leave both tabs with the last value written, 2.
        Bundle createBundle = new Bundle(getArguments());
        // Code 1 is sent to the server for created groups, and the empty-view text is chosen from
        // it.
        createBundle.putInt(KEY_MANAGER, 1);
        binderList.add(
                new BinderPagerAdapter.FragmentBinder(1, R.string.group_me_create, 0, Fragment.instantiate(getActivity(),
                        InnerGroupIntroFragment.class.getName(),
                        createBundle)
                )
        );

        Bundle joinBundle = new Bundle(getArguments());
        joinBundle.putInt(KEY_MANAGER, 2);
        binderList.add(
                new BinderPagerAdapter.FragmentBinder(2, R.string.group_me_join, 0, Fragment.instantiate(getActivity(),
                        InnerGroupIntroFragment.class.getName(),
                        joinBundle)
                )
        );


    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        if (sFlushFromNet) {
            ((InnerGroupIntroFragment) currentFragment()).reloadData();
        }
        // Cleared whether or not a reload ran, so each request to flush is served at most once.
        resetSDate();//重置判断  如果需要重新刷新 则在相应地方置为true
    }

    private void resetSDate() {
        sFlushFromNet = false;
    }


    /**
     * One tab of groups for one user. Its KEY_MANAGER argument (1 or 2) selects created or joined
     * groups, both in the request and in the empty view.
     */
    public static final class InnerGroupIntroFragment extends GroupIntroFragment<GroupInfo> {
        private long mUserId;

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            final User user = (User) getArguments().getSerializable("key_user_info");
            // Without a User it falls back to the uid argument, which getLong reads as 0 when
            // absent.
            if (user == null) {
                mUserId = getArguments().getLong("uid");
            } else {
                mUserId = user.getUserId();
            }
        }

        @Override
        protected List<GroupInfo> onReloadCacheData() {
            // There is no cached copy, so each display depends on onReloadData.
            return null;
        }

        final GroupInfoListResult fetchGroups(final int page) {

            // Package-private so the task built in onReloadData, from this package, can call it.
            // It passes 0 and the tab's code, for example 2 for joined groups, with the requested
            // page.
            return ApiRequests.getMyGroups(mUserId, 0, getArguments().getInt(KEY_MANAGER), page).execute();
        }

        @Override
        protected void onReloadData(int page) {
            // Hands DataFetcher a reload task and a callback, both bound to this fragment, for the
            // requested page.
            DataFetcher.fetchInto(this, PagerGroupReloadTask.create(this, page), PagerGroupCallback.create(this));
        }

        @Override
        protected void configNoDataView(ImageView noDataImage, TextView noDataText) {
            super.configNoDataView(noDataImage, noDataText);
            noDataImage.setImageResource(R.drawable.img_no_data_join_group);
            int digit = getArguments().getInt(KEY_MANAGER);
            // 创建 1  参与 2
            if (digit == 1) {
                noDataText.setText(R.string.no_data_no_create_group);
            } else {
                noDataText.setText(R.string.no_data_no_join_group);
            }
        }

        @Override
        protected String lastPageFooterText(int totalCount) {
            // For example, a totalCount of 5 gives 共有5个团.
            return String.format("共有%d个团", totalCount);
        }
    }
}
