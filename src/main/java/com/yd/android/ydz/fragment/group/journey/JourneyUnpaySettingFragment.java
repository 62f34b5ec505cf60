/*
 * Lets the journey owner set the price other users pay to copy and unlock a journey, or mark it
 * free with a checkbox. The group id and current PaidInfo arrive through instantiate's arguments
 * and are read when the content view is built. Tapping the action-bar check posts a SET_PAID
 * command on the event bus. The reply comes back as UPDATE_SET_PAID, which onLoadCommandMap routes
 * by reflection to updateSetPaid. On success the held PaidInfo takes the new price and the screen
 * closes; on failure toasts are shown and the screen stays open.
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
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.component.ActionBarController;

import java.lang.reflect.Method;
import java.util.Map;

public class JourneyUnpaySettingFragment extends SlidingClosableFragment {

    private EditText mEdtPrice;
    private CheckBox mCheckBox;
    private TextView mTvDescription;

    private long mGroupId;
    /**
     * Read from the arguments; its price prefills the input and is overwritten only after the
     * server confirms a save.
     */
    private GroupInfo.PaidInfo mPaidInfo;

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        // This is the only custom action added here, so onActionClick treats any action that
        // reaches it as a save request.
        addImageAction(R.drawable.img_cell_check_on);
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem action) {
        super.onActionClick(action);
        // A negative value means the input cannot be used: -1 comes from a parse failure, and a
        // typed negative number such as "-5" parses to -5.
        int priceUnpaid = getNowPrice();
        if (priceUnpaid < 0) {
            ToastUtils.showToast(getActivity(), "请输入正确的价格");
        } else {
            // A fresh PaidInfo carries only the new unpaid price, and mPaidInfo stays unchanged
            // until the reply arrives.
            GroupInfo.PaidInfo info = GroupInfo.PaidInfo.makeInitPaidInfo();
            info.setPriceUnpaid(priceUnpaid);
            EventBus2.getInstance().post(new CommandRequest(
                    RequestType.SET_PAID, mGroupId, info));
        }
    }

    private int getNowPrice() {
        // When the free box is checked the text field is ignored and the price is 0. Otherwise
        // parseInt is used, so "30" gives 30, while an empty field or "12.5" throws and yields -1.
        if (mCheckBox.isChecked()) {
            return 0;
        }
        try {
            return Integer.parseInt(mEdtPrice.getText().toString());
        } catch (Exception e) {
            return -1;
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping anywhere on the free row flips the checkbox. The description and price field
            // are enabled only while the box ends up unchecked, so a free journey's price cannot
            // be typed.
            boolean isFreeCost = !mCheckBox.isChecked();
            mCheckBox.setChecked(isFreeCost);
            mTvDescription.setEnabled(!isFreeCost);
            mEdtPrice.setEnabled(!isFreeCost);
        }
    };

    /**
     * 必须附带参数，否则将报错
     *
     * @param groupId 行程id
     * @param info    解锁价格信息
     * @return Fragment
     */
    public static JourneyUnpaySettingFragment instantiate(long groupId,
                                                          GroupInfo.PaidInfo info) {
        // Both keys are read back in onCreateContentView, and info must be non-null because its
        // price fills the input there.
        Bundle bundle = new Bundle();
        bundle.putLong("key_group_id", groupId);
        bundle.putSerializable("key_paid_info", info);
        JourneyUnpaySettingFragment fragment = new JourneyUnpaySettingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle("设置行程解锁价格");
        mGroupId = getArguments().getLong("key_group_id");
        mPaidInfo = (GroupInfo.PaidInfo) getArguments().getSerializable("key_paid_info");
        View view = inflater.inflate(R.layout.journey_unpay_single_room_setting, container, false);
        mTvDescription = (TextView) view.findViewById(R.id.tv_description);
        mEdtPrice = (EditText) view.findViewById(R.id.edt_price);
        mCheckBox = (CheckBox) view.findViewById(R.id.cb_free);
        view.findViewById(R.id.layout_free).setOnClickListener(mOnClickListener);
        mTvDescription.setText("*用户复制解锁此行程需要支付的价格。\n合理的定价会吸引更多用户复制你的行程哦~");
        mEdtPrice.setText(String.valueOf(mPaidInfo.getPriceUnpaid()));
        return view;
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> commandMap) throws NoSuchMethodException {
        super.onLoadCommandMap(commandMap);
        // The method is looked up by name and BaseResult parameter, so renaming updateSetPaid or
        // changing its signature makes this lookup throw NoSuchMethodException.
        commandMap.put(RequestType.UPDATE_SET_PAID, ReflectUtils.getMethod(getClass(),
                "updateSetPaid", BaseResult.class));
    }

    public void updateSetPaid(BaseResult result) {
        FragmentActivity activity = getActivity();
        // The result can arrive after the fragment has left its activity; in that case nothing is
        // updated or shown.
        if (activity != null) {
            if (result.isSuccess()) {
                // Reads the input again instead of storing the value that was sent, so the field's
                // state at reply time decides what is kept.
                mPaidInfo.setPriceUnpaid(getNowPrice());
                finish();
            } else {
                ToastUtils.showToast(activity, "修改行程解锁价格失败");
                ToastUtils.showResultToast(activity, result);
            }
        }
    }
}
