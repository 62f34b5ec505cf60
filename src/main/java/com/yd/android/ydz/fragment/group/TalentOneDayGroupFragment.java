/*
 * Lists groups suited to a one-day trip, under a header naming the day's city, and opens a journey
 * card detail page for the tapped group. The group list is handed over in instantiate and kept
 * only in a field, while the plan id and the Day go into the arguments. The adapter reads that
 * field directly, and getCount treats null as empty, so an instance whose field was never set
 * shows zero rows. Each row view is inflated once and rebound through a holder stored in its tag.
 */
package com.yd.android.ydz.fragment.group;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ListViewUtils;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.base.BaseGroupHomeFragment;
import com.yd.android.ydz.fragment.journey.JourneyCardDetailFragment;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.cloudapi.data.Day;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;

import java.util.ArrayList;

public class TalentOneDayGroupFragment extends SlidingClosableFragment {
    private DragUpdateListView mListView;
    private ArrayList<GroupInfo> mGroupInfoList;
    private OneDayGroupAdapter mAdapter;

    public static TalentOneDayGroupFragment instantiate(ArrayList<GroupInfo> groupInfoList, long planId, Day day) {
        Bundle args = new Bundle();
        args.putLong("key_plan_id", planId);
        args.putSerializable("key_day", day);
        TalentOneDayGroupFragment fragment = new TalentOneDayGroupFragment();
        fragment.setArguments(args);
        // The list is not put into the Bundle; it is held by reference in this field only.
        fragment.mGroupInfoList = groupInfoList;
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        setTitle(R.string.title_talent_journey_recommend);
        return inflater.inflate(R.layout.normal_listview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (DragUpdateListView) view.findViewById(R.id.listview);
        mListView.setBackgroundResource(R.color.normal_background);
        // Drag-to-update is switched off; the rows come only from the list given at creation.
        mListView.setEnableDragUpdate(false);

        final Bundle args = getArguments();
        // The Day must be present in the arguments: getCity is called on it without a check, and
        // its id is passed on when a row is clicked.
        final Day day = (Day) args.getSerializable("key_day");
        TextView headerView = new TextView(view.getContext());
        headerView.setText("适合" + day.getCity() + "一日行程");
        headerView.setTextColor(getResources().getColor(R.color.orange));
        headerView.setPadding(0, DisplayUtils.dipToPx(12), 0, DisplayUtils.dipToPx(12));
        headerView.setGravity(Gravity.CENTER);
        headerView.setBackgroundColor(0xFFFFFFFF);
        // Added as a header that cannot be selected, so every list position is shifted by one from
        // the data position.
        mListView.addHeaderView(headerView, null, false);

        mAdapter = new OneDayGroupAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Turns the list position back into an index into the data. For example, with one
                // header, a tap at position 3 maps to data position 2. Only a non-negative result
                // is treated as a row.
                final int pos = ListViewUtils.toDataPosition(mListView.getHeaderViewsCount(), position, mAdapter.getCount());
                if (pos >= 0) {
                    GroupInfo info = mAdapter.getGroupInfo(pos);
                    final long planId = args.getLong("key_plan_id");
                    // Sends the group id, its plan's id, its title, the plan id from the arguments
                    // and the day's id to the detail page.
                    launchFragment(JourneyCardDetailFragment.instantiate(info.getId(), info.getPlanInfo().getId(), info.getTitle(), planId, day.getId()));
                }
            }
        });
    }

    /**
     * Keeps the row's child views so that a rebind does not look them up again.
     */
    public static class OneDayGroupViewHolder {
        private GroupInfo groupInfo;
        private final View itemView;
        private final TextView nameView;
        private final ImageView coverView;
        private final TextView tweetView;

        public OneDayGroupViewHolder(View itemView) {
            this.itemView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tv_group_name);
            coverView = (ImageView) itemView.findViewById(R.id.iv_group_cover);
            tweetView = (TextView) itemView.findViewById(R.id.tv_tweet);
        }

        public void bind(GroupInfo groupInfo) {
            this.groupInfo = groupInfo;
            // The shared helper fills the cover image and the group name.
            BaseGroupHomeFragment.flushGroupCover(groupInfo, coverView, nameView, null, null);
            tweetView.setText(groupInfo.getTweet());
        }
    }

    public class OneDayGroupAdapter extends BaseAdapter {
        @Override
        public Object getItem(int position) {
            return getGroupInfo(position);
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the adapter works before any list is set.
            return mGroupInfoList == null ? 0 : mGroupInfoList.size();
        }

        public GroupInfo getGroupInfo(int position) {
            return mGroupInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return getGroupInfo(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows already carry their holder under tag_view_holder; only a newly
            // inflated row builds one.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.talent_one_day_group_item, parent, false);
                convertView.setTag(R.id.tag_view_holder, new OneDayGroupViewHolder(convertView));
            }
            ((OneDayGroupViewHolder) convertView.getTag(R.id.tag_view_holder)).bind(getGroupInfo(position));
            return convertView;
        }
    }
}
