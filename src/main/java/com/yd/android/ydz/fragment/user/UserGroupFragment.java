/*
 * Lists a user's travel groups in a wrapped list fragment that works in one of two modes. Normal
 * mode is built from a User and opens the usual group detail when an item is clicked. Import mode
 * is built from a uid, a group, time sections and a base price, and sets KEY_IMPORT_GROUP. In that
 * mode a click opens NewChooseTravelDateFragment with the clicked group's id plus those stored
 * values. The same flag is also passed to the reload task.
 */
package com.yd.android.ydz.fragment.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.ListUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.base.GroupIntroFragment;
import com.yd.android.ydz.fragment.group.NewChooseTravelDateFragment;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserGroupFragment extends AbsWrapBaseFragment<UserGroupFragment.InnerGroupIntroFragment> implements Refreshable {


    private static final String KEY_IMPORT_GROUP = "key_import_group";

    public static UserGroupFragment instantiate(final User user) {
        final UserGroupFragment fragment = new UserGroupFragment();
        final Bundle bundle;
        // A null user is treated as the current user. For anyone else the title is the nickname
        // followed by 的旅行团.
        if (null == user || UserSession.isMe(user.getUserId())) {
            bundle = makeBaseBundle(R.string.title_my_group, InnerGroupIntroFragment.class);
        } else {
            bundle = makeBaseBundle(user.getNickname() + "的旅行团", InnerGroupIntroFragment.class);
        }
        // Stored even when null. The inner fragment then falls back to the uid argument, which
        // this factory does not set.
        bundle.putSerializable("key_user_info", user);
        fragment.setArguments(bundle);
        return fragment;

    }

    public static UserGroupFragment instantiate(long uid, GroupInfo groupInfo, ArrayList<PlanInfo.TimeSection> timeSectionList, int basePrice) {
        final UserGroupFragment fragment = new UserGroupFragment();
        Bundle bundle = makeBaseBundle(R.string.title_my_group, InnerGroupIntroFragment.class);
        bundle.putLong("uid", uid);
        bundle.putBoolean(KEY_IMPORT_GROUP, true);
        bundle.putSerializable("key_group_info", groupInfo);
        bundle.putInt("key_base_price", basePrice);
        // Time sections are stored only when the list is non-empty. Otherwise getSerializable
        // returns null at click time and null is passed on.
        if (ListUtils.isNotEmpty(timeSectionList)) {
            bundle.putSerializable("key_time_section_info", timeSectionList);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    public static final class InnerGroupIntroFragment extends GroupIntroFragment<GroupInfo> {

        private long mUserId;

        @Override
        protected void onLoadCommandMap(Map<RequestType, Method> commandMap) throws NoSuchMethodException {
            super.onLoadCommandMap(commandMap);
            final User user = (User) getArguments().getSerializable("key_user_info");

            // mUserId is resolved here, while the command map loads; queryGroups and
            // configNoDataView read it later.
            if (user == null) {
                mUserId = getArguments().getLong("uid");
            } else {
                mUserId = user.getUserId();
            }
        }

        @Override
        protected void onListItemClick(int position, long id, GroupInfo itemData, View itemView) {
            final Bundle argument = getArguments();
            // Import mode hands on the stored group info, the clicked group's id, the time
            // sections (possibly null) and the base price.
            if (argument.getBoolean(KEY_IMPORT_GROUP)) {
                launchFragment(NewChooseTravelDateFragment.instantiate(((GroupInfo) getArguments().getSerializable("key_group_info")), itemData.getId(), (ArrayList<PlanInfo.TimeSection>) argument.getSerializable("key_time_section_info"), argument.getInt("key_base_price")));
            } else {
                super.onListItemClick(position, id, itemData, itemView);
            }
        }

        @Override
        protected void configNoDataView(ImageView noDataImage, TextView noDataText) {
            super.configNoDataView(noDataImage, noDataText);
            // Only the user's own empty list gets the custom image and text; other users keep the
            // defaults from super.
            if (UserSession.isMe(mUserId)) {
                noDataImage.setImageResource(R.drawable.img_no_data_join_group);
                noDataText.setText(R.string.no_data_join_group);
            }
        }

        @Override
        protected List<GroupInfo> onReloadCacheData() {
            return null;
        }

        final GroupInfoListResult queryGroups(final boolean fromServer, final int page) {
            // fromServer true sends the manager filter as 1; false sends null in that position.
            return ApiRequests.getMyGroups(mUserId, 0, fromServer ? Integer.valueOf(1) : null, page).execute();
        }

        @Override
        protected void onReloadData(int page) {
            // The import flag and the page are passed to the task, which decides how to query.
            DataFetcher.fetchInto(this, UserGroupReloadTask.create(this, getArguments().getBoolean(KEY_IMPORT_GROUP), page), UserGroupCallback.create(this));
        }

        @Override
        protected String lastPageFooterText(int totalCount) {
            // For example, a totalCount of 3 gives 共有3个团.
            return String.format("共有%d个团", totalCount);
        }
    }


}
