/*
 * The geek-user variant of the other-user profile. After each load it requests comments for this
 * member and passes the reported total count to the header holder through updateHolderState.
 */
package com.yd.android.ydz.fragment.userintro;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.RequestExtra;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;

/**
 * 其他大司  fragment
 */
public class OtherGeekUserIntroFragment extends OtherBaseUserIntroFragment {

    /**
     *  创建当前界面
     *
     * @param zipper data zipper
     * */
    public static OtherGeekUserIntroFragment instantiate(UserZipperData zipper) {
        OtherGeekUserIntroFragment userIntroFragment = new OtherGeekUserIntroFragment();
        userIntroFragment.setArguments(UserZipperUtils.createArguments(zipper));
        return userIntroFragment;
    }

    final void updateCommentResult(CommentListResult result) {
        RequestExtra requestExtra = result.getExtra();
        // A failed result, or one without extra info, leaves the header unchanged. Only the total
        // count is used, not the returned comments.
        if (result.isSuccess() && requestExtra != null) {
            mBaseHeaderViewManager.updateHolderState(requestExtra.getTotalCount());
        }
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        // Added after the base class's category check, so each finished load triggers both
        // requests.
        DataFetcher.subscribeTo(this,
                ApiRequests.getComments(GlobalType.MEMBER, mUserZipper.user.getUserId(), 1, 3),
                CommentListConsumer.create(this));
    }
}
