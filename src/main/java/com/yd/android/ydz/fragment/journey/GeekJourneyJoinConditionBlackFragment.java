/*
 * Shows a group's joining condition text in a black popup with a title, reading the group from the
 * arguments that instantiate stored and always hiding the edit icon.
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

public class GeekJourneyJoinConditionBlackFragment extends BasePopupBlackWithTitleFragment {
    private ImageView mIvEdit;
    private TextView mTvContent;

    /**
     * Stores the group and the permission flag under fixed argument keys; onCreateMiddleView reads
     * them back by the same keys, so the two places must change together.
     */
    public static GeekJourneyJoinConditionBlackFragment instantiate(GroupInfo groupInfo, boolean hasPermission) {
        Bundle args = new Bundle();
        args.putSerializable("key_group_info", groupInfo);
        args.putBoolean("key_permission", hasPermission);
        GeekJourneyJoinConditionBlackFragment fragment = new GeekJourneyJoinConditionBlackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateMiddleView(LayoutInflater inflater, ViewGroup parent,
                                      Bundle savedInstanceState) {
        // getArguments returns null if setArguments was never called, so this fragment must be
        // created through instantiate.
        GroupInfo g = (GroupInfo) getArguments().getSerializable("key_group_info");
        boolean hasPermission = getArguments().getBoolean("key_permission");

        setTitle("入团条件");
        View v = inflater.inflate(R.layout.geek_journey_black_content, parent, false);
        mTvContent = ViewUtils.findTextView(v, R.id.tv_content);
        mIvEdit = ViewUtils.findImageView(v, R.id.iv_edit);

        mTvContent.setText(g.getTipCondition());
        // The edit icon is hidden unconditionally in this popup.
        mIvEdit.setVisibility(View.GONE);
        return v;
    }
}
