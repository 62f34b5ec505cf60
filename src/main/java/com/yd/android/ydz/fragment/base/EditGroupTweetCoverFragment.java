/*
 * Edits a group's intro text and cover images by filling in the hooks of a shared tweet-and-images
 * editor. The group comes from the arguments bundle built by instantiate. Original text and covers
 * are read from it, covers are removed and new pictures uploaded under the group type, and the
 * text and cover list are sent back through the group create-or-update request. On success, static
 * refresh flags on four home screens are raised.
 */
package com.yd.android.ydz.fragment.base;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.Cover;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.model.PlanDetail2;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.constant.GlobalModule;

import java.util.List;

public class EditGroupTweetCoverFragment extends BaseEditTweetMultiImageFragment {
    private GroupInfo mGroupInfo;

    /**
     * Stores the group as a Serializable under key_group_info; onViewCreated reads it back from
     * the same key.
     */
    public static EditGroupTweetCoverFragment instantiate(GroupInfo groupInfo) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable("key_group_info", groupInfo);

        final EditGroupTweetCoverFragment fg = new EditGroupTweetCoverFragment();
        fg.setArguments(bundle);
        return fg;
    }

    @Override
    protected String operateName() {
        return "修改团信息";
    }

    @Override
    protected String originalTweet() {
        return mGroupInfo.getTweet();
    }

    @Override
    protected List<Cover> originalCoverList() {
        return mGroupInfo.getCoverList();
    }

    @Override
    protected BaseResult removeCoverInBkg(List<Cover> coverList) {
        // Each InBkg method runs its request synchronously with execute, so it must be called off
        // the main thread.
        return ApiRequests.removeCovers(mGroupInfo.getId(), coverList).execute();
    }

    @Override
    protected IdUrlMsgResult compressPicAndUploadInBkg(String localFilePath) {
        return GlobalModule.compressPicAndUploadInBkg(localFilePath, UserSession.getInstance().getUserId(), GlobalType.GROUP);
    }

    @Override
    protected BaseResult modifyContentInBkg(String tweet, List<Cover> coverList) {
        // Built with the existing group id, so the call updates that group rather than creating
        // one.
        final PlanDetail2 param = new PlanDetail2(mGroupInfo.getId());
        // The intro text is sent in the intro field of PlanDetail2.
        param.setIntro(tweet);
        param.setCovers(coverList);
        return ApiRequests.createOrUpdateGroup(param).execute();
    }

    @Override
    protected void flushEdtTweetHint(EditText edtTweet) {
        edtTweet.setHint("请输入行程简介");
    }

    @Override
    protected void notifyModifyContentSuccess() {
        // Raises the static flags so each of these home screens refetches the group from the
        // network the next time it checks, showing the edited intro and covers.
        GroupHomeV2Fragment.sFlushGroupFromNet = true;
        GroupHomeV3Fragment.sFlushGroupFromNet = true;
        JourneyHomeV2Fragment.sFlushGroupFromNet = true;
        JourneyHomeV3Fragment.sFlushGroupFromNet = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setTitle("行程简介");
        // Assigned before super.onViewCreated, so any of the overrides above that the base calls
        // during that step find the group already set.
        mGroupInfo = (GroupInfo) getArguments().getSerializable("key_group_info");
        super.onViewCreated(view, savedInstanceState);
    }
}
