/*
 * Lists recommended groups for a city, under a header naming that city, and opens a journey card
 * detail page for the tapped group. The group list is passed in through instantiate and kept only
 * in a field, while the plan id and the city go into the arguments. The adapter reads that field
 * directly and treats null as empty. Each row shows a cover, a name, the creator's avatar and
 * name, and a tweet, bound through a holder stored in the row view's tag.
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
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.fragment.base.BaseGroupHomeFragment;
import com.yd.android.ydz.fragment.journey.JourneyCardDetailFragment;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;

import java.util.ArrayList;

public class TalentRecommendGroupFragment extends SlidingClosableFragment {
    private DragUpdateListView mListView;
    private ArrayList<GroupInfo> mGroupInfoList;
    private RecommendGroupAdapter mAdapter;

    public static TalentRecommendGroupFragment instantiate(ArrayList<GroupInfo> groupInfoList, long planId, String city) {
        Bundle args = new Bundle();
        args.putLong("key_plan_id", planId);
        args.putString("key_city", city);
        TalentRecommendGroupFragment fragment = new TalentRecommendGroupFragment();
        fragment.setArguments(args);
        // The list is not put into the Bundle; only this field refers to it, so it is absent on an
        // instance built any other way.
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
        final String city = args.getString("key_city");
        TextView headerView = new TextView(view.getContext());
        headerView.setText("适合" + city + "行程");
        headerView.setTextColor(getResources().getColor(R.color.orange));
        headerView.setPadding(0, DisplayUtils.dipToPx(12), 0, DisplayUtils.dipToPx(12));
        headerView.setGravity(Gravity.CENTER);
        headerView.setBackgroundColor(0xFFFFFFFF);
        // Added as a header that cannot be selected, so every list position is shifted by one from
        // the data position.
        mListView.addHeaderView(headerView, null, false);

        mAdapter = new RecommendGroupAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the tapped list position to a data index; for example, position 1 with
                // one header gives 0. Only a non-negative result is treated as a row.
                final int pos = ListViewUtils.toDataPosition(mListView.getHeaderViewsCount(), position, mAdapter.getCount());
                if (pos >= 0) {
                    GroupInfo info = mAdapter.getGroupInfo(pos);
                    final long planId = args.getLong("key_plan_id");
                    // Unlike the one-day screen, no day id is passed; only the group id, its
                    // plan's id, its title and the plan id from the arguments are sent.
                    launchFragment(JourneyCardDetailFragment.instantiate(info.getId(), info.getPlanInfo().getId(), info.getTitle(), planId));
                }
            }
        });
    }

    /**
     * Keeps the row's child views so that a rebind does not look them up again.
     */
    public static class RecommendGroupViewHolder {
        private GroupInfo groupInfo;
        private final ImageView avatarView;
        private final View itemView;
        private final TextView nameView;
        private final ImageView coverView;
        private final TextView tweetView;
        private final TextView creatorView;

        public RecommendGroupViewHolder(View itemView) {
            this.itemView = itemView;
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            creatorView = (TextView) itemView.findViewById(R.id.tv_creator);
            nameView = (TextView) itemView.findViewById(R.id.tv_group_name);
            coverView = (ImageView) itemView.findViewById(R.id.iv_group_cover);
            tweetView = (TextView) itemView.findViewById(R.id.tv_tweet);
        }

        public void bind(GroupInfo groupInfo) {
            this.groupInfo = groupInfo;
            BaseGroupHomeFragment.flushGroupCover(groupInfo, coverView, nameView, null, null);
            // The avatar and creator name come from whichever user object getUserOrGeekUser
            // returns for the group.
            AvatarBinder.bind(groupInfo.getUserOrGeekUser(), avatarView, creatorView);
            tweetView.setText(groupInfo.getTweet());
        }
    }

    public class RecommendGroupAdapter extends BaseAdapter {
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
                        .inflate(R.layout.talent_recommend_group_item, parent, false);
                convertView.setTag(R.id.tag_view_holder, new RecommendGroupViewHolder(convertView));
            }
            ((RecommendGroupViewHolder) convertView.getTag(R.id.tag_view_holder)).bind(getGroupInfo(position));
            return convertView;
        }
    }
}
