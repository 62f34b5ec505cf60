/*
 * Shows a group's fee notes, what the fee includes and what it leaves out, as two read-only texts
 * in a titled black popup. The group info and a permission flag are passed as arguments and read
 * back in onCreateMiddleView, which fills both texts and hides the edit icon in every case.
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

public class GeekJourneyFeeDescriptionBlackFragment extends BasePopupBlackWithTitleFragment {
    private TextView mTvFeeInclude;
    private TextView mTvFeeOmit;
    private ImageView mIvEdit;

    /**
     * Stores the group info and the flag in the argument bundle under the keys that
     * onCreateMiddleView reads back.
     */
    public static GeekJourneyFeeDescriptionBlackFragment instantiate(GroupInfo groupInfo,
            boolean havePermission) {
        Bundle args = new Bundle();
        args.putSerializable("key_group_info", groupInfo);
        args.putBoolean("key_permission", havePermission);

        GeekJourneyFeeDescriptionBlackFragment fragment = new GeekJourneyFeeDescriptionBlackFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected View onCreateMiddleView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setTitle("费用说明");
        View v = inflater.inflate(R.layout.geek_journey_black_fee_description, container, false);
        Bundle args = getArguments();
        // The group info must be present in the arguments, because both tip texts are read from it
        // without a null check.
        final GroupInfo groupInfo = (GroupInfo) args.getSerializable("key_group_info");
        final boolean havePermission = args.getBoolean("key_permission");
        mTvFeeInclude = ViewUtils.findTextView(v, R.id.tv_fee_declare_include);
        mTvFeeOmit = ViewUtils.findTextView(v, R.id.tv_fee_declare_omit);
        mIvEdit = ViewUtils.findImageView(v, R.id.iv_edit_fee_declare);
        // The edit icon is hidden whatever the permission flag holds.
        mIvEdit.setVisibility(View.GONE);
        // The include text comes from getTipMoney and the omit text from getTipMoneyOut.
        mTvFeeInclude.setText(groupInfo.getTipMoney());
        mTvFeeOmit.setText(groupInfo.getTipMoneyOut());
        return v;
    }
}
