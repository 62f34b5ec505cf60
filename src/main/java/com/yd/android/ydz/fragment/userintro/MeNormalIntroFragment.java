/*
 * Own profile for a non-geek user: groups are counted as 团, the number footer is turned off, and
 * updateDataList drops every list it is given.
 */
package com.yd.android.ydz.fragment.userintro;

import android.view.View;

import com.yd.android.common.request.RequestExtra;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;

import java.util.List;

public class MeNormalIntroFragment extends MeBaseUserIntroFragment {
    public static MeNormalIntroFragment instantiate(UserZipperData mUserZipper) {
        MeNormalIntroFragment fragment = new MeNormalIntroFragment();
        fragment.setArguments(UserZipperUtils.createArguments(mUserZipper));
        return fragment;
    }

    @Override
    protected String noGroupDataPrompt() {
        // flushWholeView sets the visibility before calling this method, so the prompt footer
        // stays hidden for this class even when there are no groups.
        mTvFooter.setVisibility(View.GONE);
        return "还没有创建团";
    }

    @Override
    protected String lastPageFooterText(int totalCount) {
        return String.format("共%d个团", totalCount);
    }

    @Override
    protected boolean needNumberFooterView() {
        return false;
    }

    @Override
    protected void updateDataList(int page, List<GroupInfo> groupInfoList, RequestExtra extra) {
        // Passes a null list and keeps only the extra, so paged results add no rows here.
        super.updateDataList(page, null, extra);
    }
}
