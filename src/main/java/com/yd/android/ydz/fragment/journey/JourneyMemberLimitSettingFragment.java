/*
 * Edits the minimum and maximum member counts of a group. instantiate stores the group id and the
 * current PaidInfo in the arguments, and onCreateContentView reads them back and fills the two
 * number editors. Pressing the action bar's check button validates the range and posts SET_PAID
 * with a fresh PaidInfo holding only the two limits. When the UPDATE_SET_PAID reply succeeds,
 * updateSetPaid writes the limits into the argument PaidInfo and closes the screen.
 */
package com.yd.android.ydz.fragment.journey;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.NumberMinusPlusEditText;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo.PaidInfo;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 人数设置
 */
public class JourneyMemberLimitSettingFragment extends SlidingClosableFragment {

    private NumberMinusPlusEditText mEdtDownLimit;
    private NumberMinusPlusEditText mEdtUpLimit;
    private CheckBox mCheckBox;
    private long mGroupId;
    private PaidInfo mPaidInfo;

    /**
     * A tap anywhere on the layout_free row flips the checkbox.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean nowChecked = !mCheckBox.isChecked();
            mCheckBox.setChecked(nowChecked);
        }
    };

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        addImageAction(R.drawable.img_cell_check_on);

    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem actionItem) {
        super.onActionClick(actionItem);
        // Example: min 3, max 2 fails the check and shows a toast; min 0, max 0 passes, and so
        // does min 2, max 5.
        int minNum = mEdtDownLimit.getValue();
        int maxNum = mEdtUpLimit.getValue();
        if (minNum < 0 || maxNum < minNum) {
            ToastUtils.showText(getActivity(), "请输入正确的人数限制");
        } else {
            // Starts from an initial PaidInfo rather than mPaidInfo, so only the member limits are
            // set on the object sent.
            PaidInfo paidInfo = PaidInfo.makeInitPaidInfo();
            paidInfo.setMemberMin(minNum);
            paidInfo.setMemberMax(maxNum);
            //开始设置 limit
            EventBus2.getInstance().post(new CommandRequest(RequestType.SET_PAID, mGroupId, paidInfo));
        }
    }

    public static JourneyMemberLimitSettingFragment instantiate(long groupId, PaidInfo paidInfo) {
        Bundle bundle = new Bundle();
        bundle.putLong("gid", groupId);
        bundle.putSerializable("key_paid_info", paidInfo);
        JourneyMemberLimitSettingFragment limitSettingFragment = new JourneyMemberLimitSettingFragment();
        limitSettingFragment.setArguments(bundle);
        return limitSettingFragment;
    }


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        setTitle("人数设置");
        // Reads the keys written by instantiate; both must be present, since mPaidInfo is used
        // right away to fill the editors.
        mGroupId = getArguments().getLong("gid");
        mPaidInfo = (PaidInfo) getArguments().getSerializable("key_paid_info");
        View contentView = inflater.inflate(R.layout.journey_member_limit_setting, container, false);
        mEdtDownLimit = (NumberMinusPlusEditText) contentView.findViewById(R.id.edt_down_limit);
        mEdtUpLimit = (NumberMinusPlusEditText) contentView.findViewById(R.id.edt_up_limit);
        mCheckBox = (CheckBox) contentView.findViewById(R.id.cb_free);
        contentView.findViewById(R.id.layout_free).setOnClickListener(mOnClickListener);
        mEdtDownLimit.setValue(mPaidInfo.getMemberMin());
        mEdtUpLimit.setValue(mPaidInfo.getMemberMax());
        return contentView;
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> commandMap) throws NoSuchMethodException {
        super.onLoadCommandMap(commandMap);
        commandMap.put(RequestType.UPDATE_SET_PAID, ReflectUtils.getMethod(getClass(),
                "updateSetPaid", BaseResult.class));
    }

    public void updateSetPaid(BaseResult result) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (result.isSuccess()) {
                // The editors are read again when the reply arrives, not the values that were
                // sent, and only a success changes mPaidInfo before finish closes the screen.
                mPaidInfo.setMemberMin(mEdtDownLimit.getValue());
                mPaidInfo.setMemberMax(mEdtUpLimit.getValue());
                finish();
            } else {
                ToastUtils.showText(activity, "人数设置失败");
                ActivityHelper.handleBaseResult(activity,result);
            }
        }

    }
}
