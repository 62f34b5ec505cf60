/*
 * Lets the user set the price others pay to unlock and copy a group's journey, or mark it free.
 * The group id and current PaidInfo come in through the arguments, and the price field is filled
 * from that PaidInfo. Tapping the action-bar check posts a SET_PAID command on EventBus2. The
 * command map sends the reply to updateSetPaid, which stores the new price locally and closes the
 * screen on success, or shows an error.
 */
package com.yd.android.ydz.fragment.journey;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.Map;

public class JourneyUnpaySettingFragment extends SlidingClosableFragment {
    private CheckBox mCheckBox;
    private EditText mEdtPrice;
    private TextView mTvDescription;
    private long mGroupId;
    private GroupInfo.PaidInfo mPaidInfo;

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        // This one image action is the confirm button, and onActionClick treats any action click
        // as a confirm.
        addImageAction(R.drawable.img_cell_check_on);
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem action) {
        super.onActionClick(action);
        // Worked cases: with the free box checked this is 0, text "12" gives 12, empty or "abc"
        // gives -1, and "-5" parses to -5. Every negative result is rejected below.
        int newPrice = getNowPrice();
        if (newPrice < 0) {
            ToastUtils.showText(getActivity(), "请输入正确的价格");
        } else {
            // A fresh PaidInfo with only the unpaid price set is sent, not mPaidInfo. mPaidInfo
            // changes only after the reply reports success.
            GroupInfo.PaidInfo paidInfo = GroupInfo.PaidInfo.makeInitPaidInfo();
            paidInfo.setPriceUnpaid(newPrice);
            EventBus2.getInstance().post(new CommandRequest(RequestType.SET_PAID, mGroupId, paidInfo));
        }
    }

    // 0 when the free box is checked, -1 when the entered price is not a number
    private int getNowPrice() {
        if (!mCheckBox.isChecked()) {
            try {
                return Integer.parseInt(mEdtPrice.getText().toString());
            } catch (Exception ignored) {
            }
            return -1;
        }
        return 0;
    }

    public static JourneyUnpaySettingFragment instantiate(long groupId, GroupInfo.PaidInfo paidInfo) {
        Bundle bundle = new Bundle();
        bundle.putLong("gid", groupId);
        bundle.putSerializable("key_paid_info", paidInfo);
        JourneyUnpaySettingFragment fragment = new JourneyUnpaySettingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle("设置行程解锁价格");
        mGroupId = getArguments().getLong("gid");
        mPaidInfo = (GroupInfo.PaidInfo) getArguments().getSerializable("key_paid_info");
        View view = inflater.inflate(R.layout.journey_description_price_setting, container, false);
        mTvDescription = (TextView) view.findViewById(R.id.tv_description);
        mEdtPrice = (EditText) view.findViewById(R.id.edt_price);
        mCheckBox = (CheckBox) view.findViewById(R.id.cb_free);
        view.findViewById(R.id.layout_free).setOnClickListener(mOnClickListener);
        mTvDescription.setText("*用户复制解锁此行程需要支付的价格。\n合理的定价会吸引更多用户复制你的行程哦~");
        // mPaidInfo must be non-null, so instantiate has to be given a PaidInfo, or this line
        // throws.
        mEdtPrice.setText(String.valueOf(mPaidInfo.getPriceUnpaid()));
        return view;
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> map) throws NoSuchMethodException {
        super.onLoadCommandMap(map);
        // updateSetPaid is found by its name and its BaseResult parameter, so renaming it or
        // changing its signature breaks this lookup.
        map.put(RequestType.UPDATE_SET_PAID, ReflectUtils.findMethod(getClass(), "updateSetPaid", BaseResult.class));
    }

    public void updateSetPaid(BaseResult result) {
        FragmentActivity activity = getActivity();
        // The reply may arrive after the fragment has left its activity, and then it is dropped.
        if (activity != null) {
            if (result.isSuccess()) {
                // The price is read again from the current input, not taken from the request that
                // was sent.
                mPaidInfo.setPriceUnpaid(getNowPrice());
                finish();
            } else {
                ToastUtils.showText(activity, "修改行程解锁价格失败");
                ActivityHelper.handleBaseResult(activity, result);
            }
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the whole free row toggles the box by hand. While it is checked, the price
            // field and the description are disabled, so only 0 is sent.
            boolean isChecked = !mCheckBox.isChecked();
            mCheckBox.setChecked(isChecked);
            mTvDescription.setEnabled(!isChecked);
            mEdtPrice.setEnabled(!isChecked);
        }
    };
}
