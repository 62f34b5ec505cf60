/*
 * Edits a group's lowest and highest member count. instantiate puts the group id and current
 * PaidInfo into the arguments, and onCreateContentView reads them and fills two number fields. The
 * check action in the action bar validates the range and posts SET_PAID with a new PaidInfo that
 * carries only the two limits. The UPDATE_SET_PAID reply reaches updateSetPaid through the
 * reflection-built command map; on success it copies the field values into the held PaidInfo and
 * closes the screen.
 */
package com.yd.android.ydz.fragment.group.journey;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.widget.NumberMinusPlusEditText;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.Map;

public class JourneyMemberLimitSettingFragment extends
        SlidingClosableFragment {
	
	private long mGroupId;
	private NumberMinusPlusEditText mEdtDownLimit;
	private NumberMinusPlusEditText mEdtUpLimit;
	private CheckBox mCheckBox;
	/**
	 * The PaidInfo taken from the arguments; it is changed in place only after the server reports
	 * success.
	 */
	private GroupInfo.PaidInfo mPaidInfo;
	
	@Override
	protected void onAddCustomAction() {
		super.onAddCustomAction();
		addImageAction(R.drawable.img_cell_check_on);
	}
	
	@Override
	protected void onActionClick(ActionBarController.ActionItem actionItem) {
		super.onActionClick(actionItem);
		int downValue = mEdtDownLimit.getValue();
		int upValue = mEdtUpLimit.getValue();
		// For example, 5 and 3 are rejected, while 0 and 0 or 4 and 4 are accepted, since equal
		// limits pass.
		if (downValue < 0 || upValue < downValue) {
			ToastUtils.showToast(getActivity(), "请输入正确的人数限制");
			return;
		}
		
		// Starts from makeInitPaidInfo, so every field except the two limits keeps that method's
		// initial values.
		GroupInfo.PaidInfo newInfo = GroupInfo.PaidInfo.makeInitPaidInfo();
		newInfo.setMemberMin(downValue);
		newInfo.setMemberMax(upValue);
		EventBus2.getInstance().post(new CommandRequest(RequestType.SET_PAID, Long.valueOf(mGroupId), newInfo));
	}
	
	public static JourneyMemberLimitSettingFragment instantiate(long groupId, GroupInfo.PaidInfo paidInfo) {
		Bundle args = new Bundle();
		args.putLong("key_group_id", groupId);
		args.putSerializable("key_paid_info", paidInfo);
		JourneyMemberLimitSettingFragment fragment = new JourneyMemberLimitSettingFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	protected View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		setTitle("人数设置");
		// The arguments are read here, so onActionClick and updateSetPaid depend on this view
		// having been created first.
		mGroupId = getArguments().getLong("key_group_id");
		mPaidInfo = (GroupInfo.PaidInfo) getArguments().getSerializable(
		        "key_paid_info");
		
		View contentView = inflater.inflate(
				R.layout.journey_member_limit_setting, container, false);
		
		mEdtDownLimit = (NumberMinusPlusEditText) contentView.findViewById(R.id.edt_down_limit);
		mEdtUpLimit = (NumberMinusPlusEditText) contentView.findViewById(R.id.edt_up_limit);
		mCheckBox = (CheckBox) contentView.findViewById(R.id.cb_free);
		
		View layoutView = contentView.findViewById(R.id.layout_free);
		layoutView.setOnClickListener(mOnClickListener);
		
		// The fields start at the limits already stored for the group.
		mEdtDownLimit.setValue(mPaidInfo.getMemberMin());
		mEdtUpLimit.setValue(mPaidInfo.getMemberMax());
		
		return contentView;
	}
	
	@Override
	protected void onLoadCommandMap(Map<RequestType, Method> map)
	        throws NoSuchMethodException {
		super.onLoadCommandMap(map);
		// The handler is looked up by name and parameter type, so renaming updateSetPaid or
		// changing its signature breaks the lookup.
		map.put(RequestType.UPDATE_SET_PAID,
		        ReflectUtils.getMethod(getClass(), "updateSetPaid", BaseResult.class));
	}
	
	public void updateSetPaid(BaseResult result) {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		
		if (result.isSuccess()) {
			// The fields are read again when the reply arrives, so edits made while the request is
			// in flight are what get stored.
			mPaidInfo.setMemberMin(mEdtDownLimit.getValue());
			mPaidInfo.setMemberMax(mEdtUpLimit.getValue());
			finish();
		} else {
			ToastUtils.showToast(activity, "人数设置失败");
			ToastUtils.showResultToast(activity, result);
		}
	}
	
	/**
	 * Clicking anywhere on the free row toggles the checkbox, not just the box itself.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			boolean isChecked = !mCheckBox.isChecked();
			mCheckBox.setChecked(isChecked);
		}
	};
}
