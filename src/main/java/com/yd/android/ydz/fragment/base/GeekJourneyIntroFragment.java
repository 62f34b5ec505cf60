/*
 * Shows a user's trips in a list by wrapping an inner paged group-intro fragment. instantiate
 * picks the title by whether the user is the signed-in user, and stores the User under
 * key_user_info. For each page, the inner fragment reads that user back, runs the group list
 * request in the background through DataFetcher, and passes the result code, items and extra data
 * to updateDataList. It has no cached data, so the list always starts from the network.
 */
package com.yd.android.ydz.fragment.base;

import android.content.Context;
import android.os.Bundle;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.adapter.journey.GroupIntroAdapter;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;
import com.yd.android.ydz.fragment.userintro.GroupInfoListAdapter;

import java.util.List;

/**
 * 行程信息
 *
 */
public class GeekJourneyIntroFragment extends AbsWrapBaseFragment<GeekJourneyIntroFragment.InnerGeekJourneyIntroFragment> {

    public static GeekJourneyIntroFragment instantiate(User user) {
        final GeekJourneyIntroFragment rc = new GeekJourneyIntroFragment();
        final Bundle bundle = makeBaseBundle(UserSession.isCurrentUser(user.getUserId()) ? "我的行程" : "Ta的行程", InnerGeekJourneyIntroFragment.class);
        bundle.putSerializable("key_user_info", user);
        rc.setArguments(bundle);
        return rc;
    }


    public static class InnerGeekJourneyIntroFragment extends GroupIntroFragment<GroupInfo> {
        @Override
        protected String lastPageFooterText(int count) {
            // The footer shows the total item count; for example, a count of 5 gives "共5个行程".
            return String.format("共%d个行程", count);
        }

        @Override
        protected GroupIntroAdapter<GroupInfo> onCreateAdapter(DragUpdateListView listView, Context context) {
            listView.setDivider(null);
            // drawble为空时，dividerHeight也就无效了啦
            listView.setDividerHeight(DisplayUtils.dipToPx(8));
            // The horizontal 8dp padding insets the cards from the list's edges.
            listView.setPadding(DisplayUtils.dipToPx(8), 0, DisplayUtils.dipToPx(8), 0);
            return new GroupInfoListAdapter(context, mBaseOnClickListener);
        }

        @Override
        protected List<GroupInfo> onReloadCacheData() {
            return null;
        }

        @Override
        protected void onReloadData(int page) {
            final User user = (User) getArguments().getSerializable("key_user_info");
            // The loader runs in the background and the callback hands the result's code, items
            // and extra data to the paging base, which receives the page number passed in here.
            DataFetcher.fetchInto(this,
                    () -> loadGroupInfoList(user, page),
                    result -> updateDataList(result.getCode(), result.getInnerDataList(), result.getExtra()));
        }

        static GroupInfoListResult loadGroupInfoList(User user, int page) {
            // The page number passes straight through; the other two arguments are fixed for every
            // call.
            return ApiRequests.getMyGroups(user.getUserId(), 1, null, page).execute();
        }
    }
}
