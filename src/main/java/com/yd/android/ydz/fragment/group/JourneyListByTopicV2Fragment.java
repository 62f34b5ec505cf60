/*
 * Builds the same wrapper and arguments as JourneyListByTopicFragment, but its inner list extends
 * GroupIntroFragment, with no custom adapter and no user-click handling. Each reload fetches topic
 * groups at the given offset, and a row tap opens the group's journey page.
 */
package com.yd.android.ydz.fragment.group;

import android.os.Bundle;
import android.view.View;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.base.GroupIntroFragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;

import java.util.List;

/**
 * 线路列表
 */
public class JourneyListByTopicV2Fragment
        extends AbsWrapBaseFragment<JourneyListByTopicV2Fragment.InnerJourneyListByTopicFragment> {

    public JourneyListByTopicV2Fragment() {
        super();
    }

    public static JourneyListByTopicV2Fragment instantiate(String title, int topicId) {
        Bundle args = makeBaseBundle(title, InnerJourneyListByTopicFragment.class);
        JourneyListByTopicV2Fragment instance = new JourneyListByTopicV2Fragment();
        // The topic id goes into the bundle that also carries the base title and class.
        args.putInt(InnerJourneyListByTopicFragment.KEY_TOPIC_ID, topicId);
        instance.setArguments(args);
        return instance;
    }

    public static class InnerJourneyListByTopicFragment extends GroupIntroFragment<GroupInfo> {
        private static final String KEY_TOPIC_ID = "key_topic_id";

        @Override
        protected String lastPageFooterText(int countOnThisPage) {
            // The footer embeds the count; a last page of 7 shows 7 in the sentence.
            return String.format("共%d个行程", countOnThisPage);
        }

        @Override
        protected void onListItemClick(int position, long id, GroupInfo item, View view) {
            // A row tap opens JourneyHomeV3Fragment for the tapped group's id.
            launchFragment(JourneyHomeV3Fragment.instantiate(item.getId()));
        }

        @Override
        protected List<GroupInfo> onReloadCacheData() {
            // Returns null, so no cached rows are shown before the fetch.
            return null;
        }

        /*package*/
        final GroupInfoListResult fetchTopicGroups(int offset) {
            // Reads the topic id on each call; a missing key reads as 0.
            return ApiRequests.getTopicGroups(getArguments().getInt(KEY_TOPIC_ID), offset).execute();
        }

        @Override
        protected void onReloadData(int offset) {
            // The offset is captured per call, so results go to updateDataListWithResult for the page that
            // asked for them.
            DataFetcher.fetchInto(this, () -> fetchTopicGroups(offset), this::updateDataListWithResult);
        }
    }
}
