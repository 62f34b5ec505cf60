/*
 * Edits a group's single-room surcharge. instantiate puts the group id and current PaidInfo into
 * the arguments, and onCreateContentView fills the price field from them. The check action turns
 * the input into a price with getNowPrice and posts SET_PAID with a new PaidInfo that carries only
 * priceSingleRoom. The UPDATE_SET_PAID reply reaches updateSetPaid through the reflection-built
 * command map; on success it stores the price in the held PaidInfo and closes. The free row
 * toggles a checkbox that forces the price to 0 and disables the input.
 */
package com.yd.android.ydz.fragment.group.journey;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.Map;

public class JourneySingleRoomSettingFragment extends SlidingClosableFragment {
	private long mGroupId;

	private EditText mEdtPrice;
	private TextView mTvDescription;
	private CheckBox mCheckBox;
	private GroupInfo.PaidInfo mPaidInfo;

	@Override
	protected void onAddCustomAction() {
		super.onAddCustomAction();
		addImageAction(R.drawable.img_cell_check_on);
	}

	@Override
	protected void onActionClick(ActionBarController.ActionItem actionItem) {
		super.onActionClick(actionItem);
		// For example, "12a" gives -1 and shows the error toast, and a checked free box sends 0.
		int price = getNowPrice();
		if (price < 0) {
			ToastUtils.showToast(getActivity(), "请输入正确的价格");
			return;
		}

		// Only priceSingleRoom is set; the other fields keep the initial values from
		// makeInitPaidInfo.
		GroupInfo.PaidInfo newInfo = GroupInfo.PaidInfo.makeInitPaidInfo();
		newInfo.setPriceSingleRoom(price);
		EventBus2.getInstance().post(
				new CommandRequest(RequestType.SET_PAID, Long.valueOf(mGroupId), newInfo));
	}

	// 0 when marked free, -1 when the input is not a valid number
	private int getNowPrice() {
		// The free box overrides the typed text.
		if (mCheckBox.isChecked()) {
			return 0;
		}

		try {
			// Negative input parses but is refused by the price < 0 check; empty text or values
			// outside int range throw and give -1.
			return Integer.parseInt(mEdtPrice.getText().toString());
		} catch (Exception e) {
			return -1;
		}
	}

	public static JourneySingleRoomSettingFragment instantiate(long groupId,
			GroupInfo.PaidInfo paidInfo) {
		Bundle args = new Bundle();
		args.putLong("key_group_id", groupId);
		args.putSerializable("key_paid_info", paidInfo);
		JourneySingleRoomSettingFragment fragment = new JourneySingleRoomSettingFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		setTitle("设置单房差");
		mGroupId = getArguments().getLong("key_group_id");
		// The arguments are read here, so the action and reply handlers depend on this view having
		// been created first.
		mPaidInfo = (GroupInfo.PaidInfo) getArguments().getSerializable(
		        "key_paid_info");

		View contentView = inflater.inflate(
				R.layout.journey_unpay_single_room_setting, container, false);

		mTvDescription = (TextView) contentView
				.findViewById(R.id.tv_description);
		mEdtPrice = (EditText) contentView.findViewById(R.id.edt_price);
		mCheckBox = (CheckBox) contentView.findViewById(R.id.cb_free);

		View layoutView = contentView.findViewById(R.id.layout_free);
		layoutView.setOnClickListener(mOnClickListener);

		mTvDescription
				.setText("*选择单房差的团员可入住单间。\n具体价格请根据房费设定");
		// The field starts at the stored surcharge.
		mEdtPrice.setText(String.valueOf(mPaidInfo.getPriceSingleRoom()));
		return contentView;
	}

	@Override
	protected void onLoadCommandMap(Map<RequestType, Method> map)
	        throws NoSuchMethodException {
		super.onLoadCommandMap(map);
		// The handler is looked up by name and parameter type, so updateSetPaid must keep its
		// exact signature.
		map.put(RequestType.UPDATE_SET_PAID,
		        ReflectUtils.getMethod(getClass(), "updateSetPaid", BaseResult.class));
	}

	public void updateSetPaid(BaseResult result) {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}

		if (result.isSuccess()) {
			// The price is worked out again at reply time, so edits made while the request is in
			// flight are what get stored.
			mPaidInfo.setPriceSingleRoom(getNowPrice());
			finish();
		} else {
			ToastUtils.showToast(activity, "修改单房差失败");
			ToastUtils.showResultToast(activity, result);
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			boolean isChecked = !mCheckBox.isChecked();
			mCheckBox.setChecked(isChecked);
			// While free is checked, the description and price field are disabled, matching
			// getNowPrice returning 0.
			mTvDescription.setEnabled(!isChecked);
			mEdtPrice.setEnabled(!isChecked);
		}
	};
}
