/*
 * Wraps InnerJourneyListByTopicFragment in AbsWrapBaseFragment, building its arguments from a
 * title, the inner class and a topic id. The inner fragment is a PagingListFragment. Each
 * onReloadData call fetches topic groups at the given offset and passes them to
 * updateDataListWithResult. TopicJourneyAdapter draws the rows with RecommendItemHolder. Tapping a
 * row opens that group's journey page, and tapping a view whose bound tag is a User opens that
 * user's home page.
 */
package com.yd.android.ydz.fragment.group;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.adapter.RecommendItemHolder;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.base.PagingListFragment;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;

import java.util.List;

/**
 * 线路列表
 */
public class JourneyListByTopicFragment
        extends AbsWrapBaseFragment<JourneyListByTopicFragment.InnerJourneyListByTopicFragment> {

    public JourneyListByTopicFragment() {
        super();
    }

    public static JourneyListByTopicFragment instantiate(String title, int topicId) {
        Bundle args = makeBaseBundle(title, InnerJourneyListByTopicFragment.class);
        JourneyListByTopicFragment instance = new JourneyListByTopicFragment();
        // The topic id is stored under the inner class's key in the same bundle as the base title
        // and class entries.
        args.putInt(InnerJourneyListByTopicFragment.KEY_TOPIC_ID, topicId);
        instance.setArguments(args);
        return instance;
    }

    public static class TopicJourneyAdapter extends DataListAdapter2<GroupInfo> {
        private View.OnClickListener clickListener;

        public TopicJourneyAdapter(Context context, View.OnClickListener clickListener) {
            super(context);
            this.clickListener = clickListener;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, so they change whenever rows shift.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            // A holder is created only when a row is inflated and then reused through
            // tag_view_holder; recycled rows are only rebound.
            if (itemView == null) {
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.home_recommend_pic_with_avatar_text_text_item, parent, false);
                itemView.setTag(R.id.tag_view_holder, new RecommendItemHolder(itemView, clickListener));
            }
            RecommendItemHolder holder = (RecommendItemHolder) itemView.getTag(R.id.tag_view_holder);
            holder.bindGroup(getItem(position));
            return itemView;
        }
    }

    public static class InnerJourneyListByTopicFragment extends PagingListFragment<GroupInfo> {
        private static final String KEY_TOPIC_ID = "key_topic_id";

        /**
         * The adapter hands this listener to every RecommendItemHolder, so clicks inside rows
         * reach onUserClick.
         */
        private View.OnClickListener mOnClickListener = this::onUserClick;

        final void onUserClick(View view) {
            Object tagData = view.getTag(R.id.tag_bind_data);
            // The instanceof check skips null tags and non-User tags, so such clicks do nothing.
            if (tagData instanceof User) {
                launchFragment(UserHomeFragment.instantiate((User) tagData));
            }
        }

        @Override
        protected String lastPageFooterText(int countOnThisPage) {
            return String.format("共%d个行程", countOnThisPage);
        }

        @Override
        protected DataListAdapter<GroupInfo> onCreateAdapter(DragUpdateListView listView, Context context) {
            return new TopicJourneyAdapter(context, mOnClickListener);
        }

        @Override
        protected void onListItemClick(int position, long id, GroupInfo item, View view) {
            // A row tap opens the journey page for that row's group id.
            launchFragment(JourneyHomeV3Fragment.instantiate(item.getId()));
        }

        @Override
        protected List<GroupInfo> onReloadCacheData() {
            // No cached list, so the first rows come from the network.
            return null;
        }

        /*package*/
        final GroupInfoListResult fetchTopicGroups(int offset) {
            // The topic id is read from the arguments on each fetch; a missing key reads as 0.
            return ApiRequests.getTopicGroups(getArguments().getInt(KEY_TOPIC_ID), offset).execute();
        }

        @Override
        protected void onReloadData(int offset) {
            // The lambda captures this call's offset, so each page request asks for its own range.
            DataFetcher.fetchInto(this, () -> fetchTopicGroups(offset), this::updateDataListWithResult);
        }
    }
}
