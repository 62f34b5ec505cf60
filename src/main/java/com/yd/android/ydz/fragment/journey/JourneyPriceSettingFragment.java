/*
 * Edits the group fee, the price a member pays to join. instantiate stores the group id and the
 * current PaidInfo, and onCreateContentView reads them back and fills the price field. A free
 * checkbox, toggled by tapping its row, greys out the price entry. On the check action,
 * getNowPrice turns the form into a price or -1. A valid price is posted as SET_PAID on a fresh
 * PaidInfo. A successful UPDATE_SET_PAID reply then copies the price into the argument PaidInfo
 * and closes the screen.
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
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo.PaidInfo;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 团费设置
 */
public class JourneyPriceSettingFragment extends SlidingClosableFragment {

    private EditText mEdtPrice;
    private TextView mTvDescription;
    private CheckBox mCheckBox;
    private long mGroupId;
    private PaidInfo mPaidInfo;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // The checkbox and the enabled state of the description and price field are changed
        // together, so a checked "free" box always leaves the field disabled.
        @Override
        public void onClick(View v) {
            boolean nowChecked = !mCheckBox.isChecked();
            mCheckBox.setChecked(nowChecked);
            mTvDescription.setEnabled(!nowChecked);
            mEdtPrice.setEnabled(!nowChecked);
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
        int nowPrice = getNowPrice();
        // A negative value means the text could not be read as a number, or a negative number was
        // typed, when the free box is unchecked.
        if (nowPrice < 0) {
            ToastUtils.showText(getActivity(), "请输入正确的价格");
        } else {
            // Only the fee is set on a fresh PaidInfo, not on mPaidInfo, before it is posted.
            PaidInfo paidInfo = PaidInfo.makeInitPaidInfo();
            paidInfo.setPriceFavour(nowPrice);
            //开始上传
            EventBus2.getInstance().post(new CommandRequest(RequestType.SET_PAID, mGroupId, paidInfo));

        }
    }

    private int getNowPrice() {
        // Checked free box gives 0. Unchecked, "120" gives 120, while "", "12.5" or "abc" make
        // parseInt throw, leaving the -1 set just before it.
        int nowPrice = 0;
        if (!mCheckBox.isChecked()) {
            nowPrice = -1;
            try {
                nowPrice = Integer.parseInt(mEdtPrice.getText().toString());
            } catch (Exception ignored) {
            }
        }
        return nowPrice;
    }

    public static JourneyPriceSettingFragment instantiate(long groupId, PaidInfo paidInfo) {
        Bundle bundle = new Bundle();
        bundle.putLong("gid", groupId);
        bundle.putSerializable("key_paid_info", paidInfo);
        JourneyPriceSettingFragment fragment = new JourneyPriceSettingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        setTitle(R.string.journey_group_price);
        mGroupId = getArguments().getLong("gid");
        mPaidInfo = (PaidInfo) getArguments().getSerializable("key_paid_info");

        View contentView = inflater.inflate(R.layout.journey_description_price_setting,
                container, false);
        mTvDescription = (TextView) contentView.findViewById(R.id.tv_description);
        mEdtPrice = (EditText) contentView.findViewById(R.id.edt_price);
        mCheckBox = (CheckBox) contentView.findViewById(R.id.cb_free);
        contentView.findViewById(R.id.layout_free).setOnClickListener(mOnClickListener);
        mTvDescription.setText("*团费是用户参团所需要支付的费用，费用包含行程中的各项付费项目。\n请谨慎填写");
        // Fills the field with the stored fee, written as a plain integer string.
        mEdtPrice.setText(String.valueOf(mPaidInfo.getPriceFavour()));
        return contentView;
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> commandMap) throws NoSuchMethodException {
        super.onLoadCommandMap(commandMap);
        // The name and parameter type must match updateSetPaid below for the reflective lookup to
        // succeed.
        commandMap.put(RequestType.UPDATE_SET_PAID, ReflectUtils.getMethod(getClass(), "updateSetPaid", BaseResult.class));
    }

    public void updateSetPaid(BaseResult result) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (result.isSuccess()) {
                // Recomputed from the form when the reply arrives; mPaidInfo is changed only on
                // success, and finish then closes the screen.
                mPaidInfo.setPriceFavour(getNowPrice());
                finish();
            } else {
                ToastUtils.showText(activity, "修改团费失败");
                ActivityHelper.handleBaseResult(activity, result);
            }
        }
    }

}
