/*
 * Shows a group's attention tips as read-only text in a titled black popup. The group info and a
 * permission flag are passed as arguments and read back in onCreateMiddleView, which inflates the
 * content and hides the edit icon in every case.
 */
package com.yd.android.ydz.fragment.journey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.base.BasePopupBlackWithTitleFragment;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;

public class GeekJourneyAttentionBlackFragment extends BasePopupBlackWithTitleFragment {
    private TextView mTvContent;
    private ImageView mIvEdit;

    /**
     * Both values are stored in the argument bundle under keys that onCreateMiddleView reads back.
     */
    public static GeekJourneyAttentionBlackFragment instantiate(GroupInfo groupInfo,
            boolean havePermission) {
        Bundle args = new Bundle();
        args.putSerializable("key_group_info", groupInfo);
        args.putBoolean("key_permission", havePermission);

        GeekJourneyAttentionBlackFragment fragment = new GeekJourneyAttentionBlackFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected View onCreateMiddleView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Bundle args = getArguments();
        final GroupInfo groupInfo = (GroupInfo) args.getSerializable("key_group_info");
        final boolean havePermission = args.getBoolean("key_permission");
        setTitle("注意事项");
        View v = inflater.inflate(R.layout.geek_journey_black_content, container, false);
        mTvContent = ViewUtils.findTextView(v, R.id.tv_content);
        mIvEdit = ViewUtils.findImageView(v, R.id.iv_edit);
        // The group info must be present in the arguments, because its tip text is read without a
        // null check.
        mTvContent.setText(groupInfo.getTipAttention());
        // The edit icon is hidden whatever the permission flag holds.
        mIvEdit.setVisibility(View.GONE);
        return v;
    }

}
