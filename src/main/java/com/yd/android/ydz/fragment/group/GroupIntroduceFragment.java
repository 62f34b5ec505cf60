/*
 * Shows a group's detail texts from a GroupInfo passed in the arguments: attention tips, join
 * conditions, fee included and excluded, and refund terms. Group managers see edit buttons that
 * open separate editor pages. When the static sFlushViewFromLocal flag is set, onNewResume rebinds
 * the texts from the same GroupInfo object. The refund text always gets an orange trailing link to
 * a web page. The join description gets one only when the group has an attention id.
 */
package com.yd.android.ydz.fragment.group;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.util.StringUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.component.GroupPermissions;
import com.yd.android.ydz.fragment.web.WebSlidingClosableFragment;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.cloudapi.api.PoiApi;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;

public class GroupIntroduceFragment extends SlidingClosableFragment {
    private TextView mTvAttention;
    private TextView mTvJoinCondition;
    private TextView mTvFeeInclude;
    private TextView mTvFeeOmit;
    private TextView mTvRefundDescription;
    private GroupInfo mGroupInfo;
    /**
     * Set elsewhere to ask this page to rebind its texts on the next resume; cleared on view
     * creation and after every resume.
     */
    public static boolean sFlushViewFromLocal;

    /**
     * Stores the GroupInfo as a Serializable argument, so it must be serializable and is read back
     * in onCreateContentView.
     */
    public static GroupIntroduceFragment instantiate(GroupInfo mGroupInfo) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_GROUP_INFO, mGroupInfo);
        GroupIntroduceFragment fragment = new GroupIntroduceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private static final String KEY_GROUP_INFO = "key_group_info";

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle("详细介绍");
        // Clears any stale refresh flag, since a new view binds from the arguments anyway.
        resetSDate();
        mGroupInfo = (GroupInfo) getArguments().getSerializable(KEY_GROUP_INFO);
        View view = inflater.inflate(R.layout.fragment_group_introduce, container, false);
        mTvAttention = (TextView) view.findViewById(R.id.tv_attention);
        mTvJoinCondition = (TextView) view.findViewById(R.id.tv_join_condition);
        mTvFeeInclude = (TextView) view.findViewById(R.id.tv_fee_declare_include);
        mTvFeeOmit = (TextView) view.findViewById(R.id.tv_fee_declare_omit);
        mTvRefundDescription = (TextView) view.findViewById(R.id.tv_refund_description);

        View ivEditAttention = view.findViewById(R.id.iv_edit_attention);
        ivEditAttention.setOnClickListener(mOnClickListener);
        View ivEditJoinCondition = view.findViewById(R.id.iv_edit_join_condition);
        ivEditJoinCondition.setOnClickListener(mOnClickListener);
        View ivEditFeeDeclare = view.findViewById(R.id.iv_edit_fee_declare);
        ivEditFeeDeclare.setOnClickListener(mOnClickListener);
        // Non-managers get INVISIBLE rather than GONE, so the buttons keep their space in the
        // layout but cannot be seen or tapped.
        if (!GroupPermissions.isGroupManager(mGroupInfo)) {
            ivEditAttention.setVisibility(View.INVISIBLE);
            ivEditJoinCondition.setVisibility(View.INVISIBLE);
            ivEditFeeDeclare.setVisibility(View.INVISIBLE);
        }

        // Appends an orange link sentence to the refund text from the layout; tapping anywhere on
        // that text opens the refund web page.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(mTvRefundDescription.getText().toString());
        StringUtils.appendSpan(ssb, "更多说明请查看《解约说明》",
                new ForegroundColorSpan(getResources().getColor(R.color.orange)));
        mTvRefundDescription.setText(ssb);
        mTvRefundDescription.setOnClickListener(this::openRefundPolicy);

        TextView tv_injoin_group_description = (TextView) view.findViewById(R.id.tv_injoin_group_description);
        // An attention id above 0 means a join notice page exists to link to. Otherwise the
        // description, its title and the divider before it are all hidden.
        if (mGroupInfo.getAttentionId() > 0) {
            SpannableStringBuilder ssb2 = new SpannableStringBuilder();
            ssb2.append(tv_injoin_group_description.getText().toString());
            StringUtils.appendSpan(ssb2, "更多说明请查看《参团须知》。",
                    new ForegroundColorSpan(getResources().getColor(R.color.orange)));
            tv_injoin_group_description.setText(ssb2);
            tv_injoin_group_description.setOnClickListener(this::openJoinNotice);
        } else {
            // 没有说明，隐藏
            tv_injoin_group_description.setVisibility(View.GONE);
            final TextView tv_injoin_group_des_title = (TextView) view.findViewById(R.id.tv_injoin_group_des_title);
            tv_injoin_group_des_title.setVisibility(View.GONE);
            final View divide_before_join_group_des = view.findViewById(R.id.divide_before_join_group_des);
            divide_before_join_group_des.setVisibility(View.GONE);
        }
        return view;
    }

    final void openRefundPolicy(View view) {
        WebSlidingClosableFragment fragment = WebSlidingClosableFragment
                .instantiate("http://www.travel-app.example/H5/refund.html", "解约说明", "");
        launchFragment(fragment);
    }

    final void openJoinNotice(View view) {
        WebSlidingClosableFragment fragment = WebSlidingClosableFragment
                .instantiate(PoiApi.h5Url(mGroupInfo.getAttentionId()), "参团须知", "");
        launchFragment(fragment);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        flushView();
    }

    /**
     * Only these four texts are rebound; the refund and join descriptions keep what
     * onCreateContentView built.
     */
    private void flushView() {
        mTvAttention.setText(mGroupInfo.getTipAttention());
        mTvJoinCondition.setText(mGroupInfo.getTipCondition());
        mTvFeeInclude.setText(mGroupInfo.getTipMoney());
        mTvFeeOmit.setText(mGroupInfo.getTipMoneyOut());
    }

    /**
     * Each edit button opens its editor on the same GroupInfo object this page displays.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.iv_edit_attention) {
                GroupIntroduceFragment.this.launchFragment(EditGroupAttentionFragment.instantiate(mGroupInfo));
            } else if (viewId == R.id.iv_edit_join_condition) {
                GroupIntroduceFragment.this.launchFragment(EditGroupConditionFragment.instantiate(mGroupInfo));
            } else if (viewId == R.id.iv_edit_fee_declare) {
                GroupIntroduceFragment.this.launchFragment(EditGroupFeeDeclareFragment.instantiate(mGroupInfo));
            }
        }

    };

    @Override
    public void onNewResume() {
        super.onNewResume();
        // Rebinds only when flagged, then clears the flag so later resumes skip the rebind until
        // it is set again.
        if (sFlushViewFromLocal) {
            flushView();
        }
        resetSDate();
    }

    private void resetSDate() {
        sFlushViewFromLocal = false;
    }
}
