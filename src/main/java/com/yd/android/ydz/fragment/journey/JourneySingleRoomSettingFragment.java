/*
 * Edits the single-room supplement of a group, using the same price layout as the fee screen.
 * instantiate stores the group id and the current PaidInfo, and onCreateContentView restores them
 * and fills the price field. A free checkbox, toggled by its row, disables the price entry. The
 * check action turns the form into a price through getNowPrice and posts SET_PAID with only the
 * single-room price set. A successful UPDATE_SET_PAID reply stores that price in the argument
 * PaidInfo and closes the screen.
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

public class JourneySingleRoomSettingFragment extends SlidingClosableFragment {

    private EditText mEdtPrice;
    private TextView mTvDescription;
    private CheckBox mCheckBox;
    private long mGroupId;
    private PaidInfo mPaidInfo;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggling the box also disables the description and price field while "free" is
            // checked, and enables them again when it is cleared.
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
        // A negative result stands for unreadable or negative input with the box unchecked, so no
        // request is posted.
        if (nowPrice < 0) {
            ToastUtils.showText(getActivity(), "请输入正确的价格");
        } else {
            // A fresh PaidInfo carries only the single-room price, leaving mPaidInfo unchanged
            // until the reply succeeds.
            PaidInfo paidInfo = PaidInfo.makeInitPaidInfo();
            paidInfo.setPriceSingleRoom(nowPrice);
            //开始上传
            EventBus2.getInstance().post(new CommandRequest(RequestType.SET_PAID, mGroupId, paidInfo));
        }
    }

    private int getNowPrice() {
        // Checked box gives 0. Unchecked, "300" gives 300, while an empty or non-integer text
        // makes parseInt throw and keeps the -1.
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

    public static JourneySingleRoomSettingFragment instantiate(long groupId, PaidInfo paidInfo) {
        Bundle bundle = new Bundle();
        bundle.putLong("gid", groupId);
        bundle.putSerializable("key_paid_info", paidInfo);
        JourneySingleRoomSettingFragment fragment = new JourneySingleRoomSettingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        setTitle("设置单房差");
        mGroupId = getArguments().getLong("gid");
        // Both argument keys come from instantiate; mPaidInfo must be present because it fills the
        // price field below.
        mPaidInfo = (PaidInfo) getArguments().getSerializable("key_paid_info");
        View contentView = inflater.inflate(R.layout.journey_description_price_setting,
                container, false);
        mTvDescription = (TextView) contentView.findViewById(R.id.tv_description);
        mEdtPrice = (EditText) contentView.findViewById(R.id.edt_price);
        mCheckBox = (CheckBox) contentView.findViewById(R.id.cb_free);
        contentView.findViewById(R.id.layout_free).setOnClickListener(mOnClickListener);
        // The layout is shared with the fee screen, so only the title, this description and the
        // prefilled price differ.
        mTvDescription.setText("*选择单房差的团员可入住单间。\n具体价格请根据房费设定");
        mEdtPrice.setText(String.valueOf(mPaidInfo.getPriceSingleRoom()));
        return contentView;
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> commandMap) throws NoSuchMethodException {
        super.onLoadCommandMap(commandMap);
        commandMap.put(RequestType.UPDATE_SET_PAID, ReflectUtils.getMethod(getClass(), "updateSetPaid", BaseResult.class));
    }

    public void updateSetPaid(BaseResult result) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (result.isSuccess()) {
                // The form is read again at reply time; on failure a toast is shown and the result
                // goes to ActivityHelper, and the screen stays open.
                mPaidInfo.setPriceSingleRoom(getNowPrice());
                finish();
            } else {
                ToastUtils.showText(activity, "修改单房差失败");
                ActivityHelper.handleBaseResult(activity, result);
            }
        }
    }

}
