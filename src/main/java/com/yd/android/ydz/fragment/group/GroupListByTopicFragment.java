/*
 * Shows the groups for one topic as a paged list inside AbsWrapBaseFragment. instantiate puts the
 * title and inner class in the base bundle and adds the topic id. The inner fragment reads the
 * topic id from its arguments, fetches each page with ApiRequests.getTopicGroups through
 * DataFetcher, and passes the result to updateDataListWithResult. It keeps no cache.
 */
package com.yd.android.ydz.fragment.group;

import android.os.Bundle;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.base.GroupIntroFragment;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;

import java.util.List;

public class GroupListByTopicFragment
        extends AbsWrapBaseFragment<GroupListByTopicFragment.InnerGroupListByTopicFragment> {

    private static final String KEY_TOPIC_ID = "key_topic_id";

    public static GroupListByTopicFragment instantiate(String title, int topicId) {
        Bundle bundle = makeBaseBundle(title, InnerGroupListByTopicFragment.class);
        GroupListByTopicFragment fragment = new GroupListByTopicFragment();
        bundle.putInt(KEY_TOPIC_ID, topicId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static class InnerGroupListByTopicFragment extends GroupIntroFragment<GroupInfo> {
        @Override
        protected String lastPageFooterText(int totalCount) {
            // Footer for the last page, for example 共5个团 for 5 groups.
            return String.format("共%d个团", totalCount);
        }

        @Override
        protected List<GroupInfo> onReloadCacheData() {
            return null;
        }

        /**
         * Blocks until execute returns the result; onReloadData runs it through DataFetcher rather
         * than calling it directly.
         */
        final GroupInfoListResult loadTopicGroups(int pageIndex) {
            int topicId = getArguments().getInt(KEY_TOPIC_ID);
            return ApiRequests.getTopicGroups(topicId, pageIndex).execute();
        }

        @Override
        protected void onReloadData(int pageIndex) {
            DataFetcher.<GroupInfoListResult>fetchInto(this, () -> loadTopicGroups(pageIndex),
                    this::updateDataListWithResult);
        }
    }
}
