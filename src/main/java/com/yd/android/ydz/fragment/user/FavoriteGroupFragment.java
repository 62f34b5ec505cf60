/*
 * Shows the groups a user has favorited, inside a wrapper fragment whose title depends on whose
 * list it is. The inner fragment gets the user id from the serialized User, or from the "uid"
 * argument when there is none. Each page is fetched through DataFetcher with a reload task and a
 * callback, and no cached list is shown. The static sFlushFromNet flag lets other code request a
 * reload, which happens on the next onNewResume.
 */
package com.yd.android.ydz.fragment.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.base.GroupIntroFragment;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;

import java.util.List;

/**
 * 用户收藏列表
 */
public class FavoriteGroupFragment extends AbsWrapBaseFragment<FavoriteGroupFragment.InnerGroupIntroFragment>
        implements Refreshable {
    public static boolean sFlushFromNet;

    public static FavoriteGroupFragment instantiate(User userInfo) {
        FavoriteGroupFragment mgf = new FavoriteGroupFragment();
        Bundle b;
        // A null user or the logged-in user gets the own-favorites title. Other users get one of
        // two titles, depending on isGeekUser().
        if(userInfo == null || UserSession.isSelf(userInfo.getUserId())) {
            b = makeBaseBundle("我的收藏", InnerGroupIntroFragment.class);
        } else {
            b = makeBaseBundle((userInfo).isGeekUser() ? "达人喜欢" : "TA的收藏", InnerGroupIntroFragment.class);
        }
        // A null userInfo is still stored, and the inner fragment treats that null as a cue to use
        // "uid" instead.
        b.putSerializable("key_user_info", userInfo);
        mgf.setArguments(b);
        return mgf;
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // The flag is static, so it is shared by every instance. It is cleared after the check,
        // whether or not a reload ran, so one request triggers at most one reload.
        if (sFlushFromNet) {
            mFragment.reloadData();
        }
        resetSData();
    }

    @Override
    protected void resetSData() {
        sFlushFromNet = false;
    }

    public static class InnerGroupIntroFragment extends GroupIntroFragment<GroupInfo> {
        private long mUserId;

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            User mUserInfo = (User) getArguments().getSerializable("key_user_info");
            // Without a User, getLong returns 0 when "uid" is absent, so mUserId is then 0.
            if (mUserInfo == null) {
                mUserId = getArguments().getLong("uid");
            } else {
                mUserId = mUserInfo.getUserId();
            }
        }

        @Override
        protected List<GroupInfo> onReloadCacheData() {
            // 收藏列表不需要Cache
            return null;
        }

        final GroupInfoListResult requestGroupInfoList(int page) {
            // Package-private and synchronous through execute(); it loads favorites of type GROUP
            // for mUserId at the given page, for the reload task created in onReloadData.
            return ApiRequests.getFavorites(GlobalType.GROUP, mUserId, page).execute();
        }

        @Override
        protected void onReloadData(int page) {
            // The task and callback are both created with this fragment, so the fetched page is
            // tied back to it.
            DataFetcher.fetchInto(this,
                    FavoriteGroupReloadTask.create(this, page),
                    FavoriteGroupCallback.create(this));
        }

        @Override
        protected void configNoDataView(ImageView ivNoData, TextView noData) {
            super.configNoDataView(ivNoData, noData);
            // Only the user's own empty list gets a custom picture and message. Other users keep
            // the base picture and get a plain text message.
            if (UserSession.isSelf(mUserId)) {
                ivNoData.setImageResource(R.drawable.img_no_data_favorite);
                noData.setText(R.string.no_data_favorite);
            } else {
                noData.setText("没有收藏");
            }
        }

        @Override
        protected String lastPageFooterText(int groupListCount) {
            return String.format("共有%d个收藏", groupListCount);
        }
    }
}
