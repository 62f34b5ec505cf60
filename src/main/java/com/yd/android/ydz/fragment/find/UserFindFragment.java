/*
 * Wraps a BaseFindFragment that lists one user's trends, adds a camera action that opens the
 * publish screen, and reloads the list when a static flag is raised while the screen is away. The
 * user travels in the arguments bundle under key_user_info, from instantiate to onReloadData.
 */
package com.yd.android.ydz.fragment.find;

import android.os.Bundle;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.api.TrendApi;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.FindInfoListResult;

public class UserFindFragment extends AbsWrapBaseFragment<UserFindFragment.InnerUserFindFragment> {

    public static UserFindFragment instantiate(User user) {
        final Bundle bundle = makeBaseBundle("我的动态", InnerUserFindFragment.class);
        bundle.putSerializable("key_user_info", user);

        final UserFindFragment userFindFragment = new UserFindFragment();
        userFindFragment.setArguments(bundle);
        return userFindFragment;
    }

    public static class InnerUserFindFragment extends BaseFindFragment {
        @Override
        protected void onReloadData(int page) {
            // Reads back the user stored by instantiate; the fetch receives it with the page
            // through UserReloadSupplier.
            final User user = (User) getArguments().getSerializable("key_user_info");
            DataFetcher.fetchInto(this,
                    UserReloadSupplier.of(user, page),
                    UserFindResultCallback.of(this));
        }

        /**
         * Static, and given the user and page explicitly, so it needs no fragment state.
         */
        static FindInfoListResult fetchUserTrends(User user, int page) {
            return TrendApi.myTrends(user.getUserId(), page).execute();
        }
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();

        addImageAction(R.drawable.img_action_camera);
    }

    @Override
    protected void onActionClick(com.yd.android.ydz.framework.component.ActionBarController.ActionItem action) {
        super.onActionClick(action);
        EntryNavigator.openPublish((BaseFragment) this, (String) null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetSData();
    }

    /**
     * Public static flag; when it is true at onNewResume the inner list reloads once and
     * resetSData then clears it, as onCreate also does.
     */
    public static boolean sFlushFromNet;
    @Override
    public void onNewResume() {
        super.onNewResume();
        // If mFragment is still null, the flag is cleared without a reload.
        if (sFlushFromNet && mFragment != null) {
            mFragment.reloadData();
        }
        resetSData();
    }

    @Override
    protected void resetSData() {
        sFlushFromNet = false;
    }
}
