/*
 * Own profile for a geek user: it sets the no-group prompt and the footer count text, and once
 * loading finishes it requests this user's comments and shows their total in the header.
 */
package com.yd.android.ydz.fragment.userintro;

import android.support.v4.app.Fragment;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.RequestExtra;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;

public class MeGeekIntroFragment extends MeBaseUserIntroFragment {
    public static MeGeekIntroFragment instantiate(UserZipperData mUserZipper) {
        MeGeekIntroFragment fragment = new MeGeekIntroFragment();
        fragment.setArguments(UserZipperUtils.createArguments(mUserZipper));
        return fragment;
    }

    @Override
    protected String noGroupDataPrompt() {
        return "还没有发布行程";
    }

    @Override
    protected String lastPageFooterText(int totalCount) {
        return String.format("共%d个行程", totalCount);
    }


    /**
     * Ignores failed results and results without an extra; result must be non-null.
     */
    final void updateCommentResult(CommentListResult result) {
        RequestExtra extra = result.getExtra();
        if (result.isSuccess() && extra != null) {
            mBaseHeaderViewManager.updateHolderState(extra.getTotalCount());
        }
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        // Reads the user id from mUserZipper, so the zipper and its user must be set by the time
        // loading finishes.
        DataFetcher.subscribeTo((Fragment) this, ApiRequests.getComments(GlobalType.MEMBER, mUserZipper.user.getUserId(), 1, 3), CommentResultCallback.create(this));
    }



}
