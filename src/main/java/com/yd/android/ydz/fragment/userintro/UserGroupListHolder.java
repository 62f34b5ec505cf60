/*
 * Fills the group section of a user profile header with up to two of the user's groups and routes
 * clicks from it. Tapping an item opens the journey home or the group home depending on
 * GroupInfo.isGeekJourney. Tapping a view whose tag holds a User opens that user's home page. The
 * look-more control opens the geek journey intro or the user's group list. Titles and the
 * empty-state text are chosen by whether the user is a geek user.
 */
package com.yd.android.ydz.fragment.userintro;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.yd.android.common.util.DeviceUtils;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.SimpleLinearListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.journey.GroupIntroListAdapter;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.fragment.base.GeekJourneyIntroFragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;

import java.util.List;

public class UserGroupListHolder extends BaseHeaderViewManager {
    /**
     * Handed to GroupIntroListAdapter in bindGroupInfos. It acts only on views whose tag_bind_data
     * tag is a User.
     */
    private View.OnClickListener groupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onUserClicked(v);
        }
    };

    /**
     * The annotation lets the API 11 divider methods compile, and the isHoneycombOrLater check
     * below keeps them from running on older devices.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public UserGroupListHolder(BaseFragment fragment, View headerView) {
        // groupListView is inherited from BaseHeaderViewManager, so super must run before the item
        // listener is set on it.
        super(fragment, headerView);
        groupListView.setOnItemClickListener(new SimpleLinearListView.OnItemClickListener() {

            @Override
            public void onItemClick(SimpleLinearListView parent, View view, int position) {
                onGroupItemClicked(parent, view, position);
            }
        });
        if (DeviceUtils.isHoneycombOrLater()) {
            groupListView.setDividerDrawable(groupListView.getResources().getDrawable(
                    R.drawable.transparent_with_10dp_height));
            // Places a transparent 10dp gap before the first item and between items, with none
            // after the last.
            groupListView.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING
                    | LinearLayout.SHOW_DIVIDER_MIDDLE);
        }
    }

    private void onUserClicked(View v) {
        // Taps on views without a User tag do nothing.
        Object data = v.getTag(R.id.tag_bind_data);
        if (data instanceof User) {
            User user = (User) data;
            fragment.launchFragment(UserHomeFragment.instantiate(user));
        }
    }

    @Override
    protected void handleExtraClick(int id, View v, User user) {
        switch (id) {
            case R.id.tv_look_more:
                if (user.isGeekUser()) {
                    fragment.launchFragment(GeekJourneyIntroFragment.instantiate(user));
                } else {
                    EntryNavigator.launchUserGroup(fragment, user);
                }
                break;

            default:
                break;
        }
    }

    private void onGroupItemClicked(SimpleLinearListView parent, View view, int position) {
        // The looked-up GroupInfo must not be null, since isGeekJourney is called on it directly.
        GroupInfo groupInfo = getGroupInfo(position);
        if (groupInfo.isGeekJourney()) {
            fragment.launchFragment(JourneyHomeV3Fragment.instantiate(groupInfo.getId()));
        } else {
            fragment.launchFragment(GroupHomeV3Fragment.instantiate(groupInfo.getId()));
        }
    }

    @Override
    protected void bindGroupInfos(User user, List<GroupInfo> list) {
        groupTopTitle.setText(user.isGeekUser() ? "Ta的行程" : "Ta的旅行团");
        ViewUtils.findTextView(noCertainDataLayout, R.id.tv_title).setText(
                user.isGeekUser() ? "Ta还没有发布的行程哦" : "Ta还没有参与旅行团哦");
        groupBottomTitle.setText("Ta的动态");
        noCertainDataAndPublishLayout.setVisibility(View.GONE);

        // An empty list shows the no-data text and removes old rows, so items from an earlier bind
        // do not stay in place. It also hides both the list and look-more.
        if (ListUtils.isEmpty(list)) {
            noCertainDataLayout.setVisibility(View.VISIBLE);
            groupListView.removeAllViews();
            groupListView.setVisibility(View.GONE);
            lookMoreView.setVisibility(View.GONE);
        } else {
            // At most two groups are shown, so 5 groups show the first 2 while 1 or 2 are shown as
            // given. subList is a view of the caller's list, which must not be structurally
            // changed while the adapter uses it.
            final List<GroupInfo> scanList = list.size() > 2 ? list.subList(0, 2)
                    : list;
            noCertainDataLayout.setVisibility(View.GONE);
            groupListView.setVisibility(View.VISIBLE);
            lookMoreView.setVisibility(View.VISIBLE);
            groupListView.setPadding(DisplayUtils.dipToPx(6), 0,
                    DisplayUtils.dipToPx(6), 0);
            groupListView.setSimpleLinearGridAdapter(new GroupIntroListAdapter(
                    scanList, groupClickListener, true));
        }

    }
}
