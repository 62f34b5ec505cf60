/*
 * Fills a section of a user profile header with the user's feed items, showing at most the first
 * one, or a publish prompt when there are none. One shared listener serves the publish button and
 * the feed item views, opening the publish screen or passing the click to BaseFindFragment.
 * Tapping a list row opens that item's comment detail, and the look-more control opens the user's
 * full list. The layouts and list it toggles come from BaseHeaderViewManager, and bindFindInfos
 * refreshes them.
 */
package com.yd.android.ydz.fragment.userintro;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.yd.android.common.util.DeviceUtils;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.widget.SimpleLinearListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.find.FindItemAdapter;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.find.BaseFindFragment;
import com.yd.android.ydz.fragment.find.FindDetailCommentFragment;
import com.yd.android.ydz.fragment.find.UserFindFragment;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;

import java.util.List;

public class UserFindSection extends BaseHeaderViewManager
{
    /**
     * Shared by the publish button and, through FindItemAdapter, the item views, so handleClick
     * tells them apart by view id.
     */
    private View.OnClickListener clickListener2 = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            UserFindSection.this.handleClick(v);
        }
    };

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public UserFindSection(BaseFragment fragment, View view)
    {
        super(fragment, view);
        // The publish layout must contain a view with id tv_publish, or findViewById returns null
        // and this line throws.
        noCertainDataAndPublishLayout.findViewById(R.id.tv_publish).setOnClickListener(clickListener2);
        groupListView.setOnItemClickListener(new SimpleLinearListView.OnItemClickListener()
        {
            @Override
            public void onItemClick(SimpleLinearListView parent, View view, int position)
            {
                onGridItemClick(parent, view, position);
            }
        });
        // divider methods need API 11
        if (DeviceUtils.hasHoneycomb())
        {
            groupListView.setDividerDrawable(fragment.getResources().getDrawable(R.drawable.transparent_with_6dp_height));
            groupListView.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        }
    }

    private void handleClick(View view)
    {
        if (view.getId() == R.id.tv_publish)
        {
            // The null is cast to String so the call resolves to the String overload of
            // openPublish.
            EntryNavigator.openPublish(fragment, (String)null);
        }
        else
        {
            // Every view other than the publish button is treated as a feed item click.
            BaseFindFragment.onClickFindInfo(fragment, view);
        }
    }

    @Override
    protected void handleExtraClick(int id, View view, User user)
    {
        if (id == R.id.tv_look_more)
        {
            fragment.launchFragment(UserFindFragment.instantiate(user));
        }
    }

    private void onGridItemClick(SimpleLinearListView parent, View view, int position)
    {
        // The list only ever holds the first item, so in practice position is 0.
        FindInfo findInfo = getFindInfo(position);
        fragment.launchFragment(FindDetailCommentFragment.instantiate(findInfo.getId(), false, true));
    }

    @Override
    protected void bindFindInfos(User user, List<FindInfo> infos)
    {
        groupTopTitle.setText("我的动态");
        // Geek users get one bottom heading and other users another, and the heading is hidden
        // entirely for the current user when they are not a geek.
        groupBottomTitle.setText(user.isGeekUser() ? "我的行程" : "参与的旅行团");
        if (UserSession.isCurrentUser(user.getUserId()) && !user.isGeekUser())
        {
            groupBottomTitle.setVisibility(View.GONE);
        }
        else
        {
            groupBottomTitle.setVisibility(View.VISIBLE);
        }
        // The plain empty-state layout is always hidden here, because the empty case uses the
        // variant that has a publish button.
        noCertainDataLayout.setVisibility(View.GONE);
        if (ListUtils.isEmpty(infos))
        {
            noCertainDataAndPublishLayout.setVisibility(View.VISIBLE);
            // Rows are removed as well as hidden, so items from an earlier bind are not left in
            // the list.
            groupListView.removeAllViews();
            groupListView.setVisibility(View.GONE);
            lookMoreView.setVisibility(View.GONE);
        }
        else
        {
            // Only the first item is shown: five infos give a one-row list, with look-more visible
            // to open the rest. subList is a view backed by infos, so later changes to infos reach
            // the adapter.
            List<FindInfo> data = infos.subList(0, 1);
            noCertainDataAndPublishLayout.setVisibility(View.GONE);
            groupListView.setVisibility(View.VISIBLE);
            lookMoreView.setVisibility(View.VISIBLE);
            groupListView.setSimpleLinearGridAdapter(new FindItemAdapter(data, clickListener2));
        }
    }
}
