/*
 * Lets the user request refunds for chosen payers of a group order. The header shows the order and
 * takes a per-person amount, the grid lists the users from the order's pay list, and the footer
 * takes the account password. Every selection change or amount edit goes through
 * flushAmountPriceView, which recomputes the total as amount times selected count and keeps the
 * choose-all box in step. Submitting posts a BATCH_ASK_REFUND_BUSINESS command on EventBus2, and
 * the reply arrives through the command map at updateBatchAskRefundBusiness. The selection lives
 * in static state on UserGridAdapter, so it is cleared when the view is created and again when the
 * fragment is destroyed.
 */
package com.yd.android.ydz.fragment.order;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.framework.cloudapi.data.GeekOrderDetail;
import com.yd.android.ydz.framework.cloudapi.data.OrderInfo;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GeekRefundOrderFragment extends SlidingClosableFragment implements UserGridAdapter.GridCallback,Refreshable {
    private ListView mListView;
    private UserGridAdapter mAdapter;
    private TextView mTvPrice;
    private TextView mTvNext;
    private TextView mTvGroupName;
    private TextView mTvOrderNo;
    private TextView mTvOrderTime;
    private TextView mTvChooseCount;
    private EditText mEdtMoney;
    private EditText mEdtPw;
    private TextView mTvChooseAll;
    private CheckBox mCheckBox;
    private GeekOrderDetail mOrderDetail;
    private long mGroupId;
    private long mPlanId;
    /**
     * Holds the total last computed by flushAmountPriceView. dealRefundOrder refuses to submit
     * unless this value is above 0.
     */
    private int mTotalMoney;

    public static GeekRefundOrderFragment instantiate(long gid,long planId,GeekOrderDetail orderInfo) {
        Bundle bundle = new Bundle();
        bundle.putLong("gid", gid);
        bundle.putLong("key_plan_id", planId);
        bundle.putSerializable("key_order_info", orderInfo);
        GeekRefundOrderFragment f = new GeekRefundOrderFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle("退款");
        // The selection is static and would otherwise carry over from an earlier refund screen.
        UserGridAdapter.clearSelection();
        Bundle bundle = getArguments();
        mGroupId = bundle.getLong("gid");
        mPlanId = bundle.getLong("key_plan_id");
        // The order detail must be non-null, because it is dereferenced below and in
        // flushWholeView without a check.
        mOrderDetail = (GeekOrderDetail)bundle.getSerializable("key_order_info");

        View rootView = inflater.inflate(R.layout.fragment_geek_refund_order, container, false);
        mListView = (ListView)rootView.findViewById(R.id.gridview);
        mTvPrice = (TextView)rootView.findViewById(R.id.tv_price);
        mTvNext = (TextView)rootView.findViewById(R.id.tv_next);
        mTvNext.setOnClickListener(mOnClickListener);

        View headView = inflater.inflate(R.layout.fragment_geek_refund_order_header, mListView, false);
        mTvGroupName = (TextView)headView.findViewById(R.id.tv_group_name);
        mTvOrderNo = (TextView)headView.findViewById(R.id.tv_order_no);
        mTvOrderTime = (TextView)headView.findViewById(R.id.tv_order_time);
        mEdtMoney = (EditText)headView.findViewById(R.id.edt_money);
        mTvChooseCount = (TextView)headView.findViewById(R.id.tv_choose_count);
        mCheckBox = (CheckBox)headView.findViewById(R.id.cb_choose_all);
        mCheckBox.setOnClickListener(mOnClickListener);
        mTvChooseAll = (TextView)headView.findViewById(R.id.tv_choose_all);
        mTvChooseAll.setOnClickListener(mOnClickListener);
        // The header and footer are added before setAdapter, which older Android versions require.
        // Passing false keeps them from being selectable as list items.
        mListView.addHeaderView(headView, null, false);

        View footView = inflater.inflate(R.layout.fragment_geek_refund_order_footer, mListView, false);
        mEdtPw = (EditText)footView.findViewById(R.id.edt_pw);
        mListView.addFooterView(footView, null, false);

        // Shows six users per grid row. This fragment is passed as the GridCallback, so user taps
        // reach onUserClicked.
        mAdapter = new UserGridAdapter(inflater.getContext(), this, 6, R.layout.grid_user_line_6);
        mAdapter.addAll(converUser(mOrderDetail.getPayList()));
        mListView.setAdapter(mAdapter);
        mEdtMoney.addTextChangedListener(mTextWatcher);
        // Fills the header and computes the initial count and total, which stay at 0 until an
        // amount is entered.
        flushWholeView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserGridAdapter.clearSelection();
    }

    /**
     * A null pay list yields an empty grid. Otherwise each OrderInfo contributes its user, in
     * pay-list order.
     */
    private List<User> converUser(ArrayList<OrderInfo> infos) {
        ArrayList<User> users = new ArrayList<>();
        if (infos != null) {
            for (OrderInfo orderInfo:infos) {
                users.add(orderInfo.getUser());
            }
        }
        return users;
    }

   @Override
   protected void onLoadCommandMap(Map<RequestType, Method> map) throws NoSuchMethodException {
       super.onLoadCommandMap(map);
       // The reply command is bound to updateBatchAskRefundBusiness by name through reflection, so
       // renaming that method or changing its parameter type breaks the lookup.
       map.put(RequestType.UPDATE_BATCH_ASK_REFUND_BUSINESS, ReflectUtils.findMethod(getClass(), "updateBatchAskRefundBusiness", BaseResult.class));
   }

    public void updateBatchAskRefundBusiness(BaseResult result) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Re-enables the submit button that dealRefundOrder disabled, on success and failure
        // alike.
        mTvNext.setEnabled(true);
        if (result.isSuccess()) {
            ToastUtils.showText(activity, "申请退款成功，请等待处理");
            clearNextStepFragment();
        } else {
            ToastUtils.showText(activity, "申请退款失败，请稍后重试");
            ActivityHelper.handleBaseResult(activity, result);
        }
    }

    private void dealRefundOrder() {
        if (mTotalMoney <= 0) {
            ToastUtils.showText(getActivity(), "请填写退款金额并选择退款团员");
            return;
        }
        String pwd = mEdtPw.getText().toString();
        if (pwd.length() <= 0) {
            ToastUtils.showText(getActivity(), "请输入你的一道走密码");
            return;
        }
        // The button stays disabled until the reply arrives, so repeated taps do not post
        // duplicate requests.
        mTvNext.setEnabled(false);
        // Sends the per-person amount, not mTotalMoney, together with the selected user ids.
        EventBus2.getInstance().post(new CommandRequest(RequestType.BATCH_ASK_REFUND_BUSINESS, mGroupId, mPlanId, getOneMoney(), pwd, UserGridAdapter.getSelectedUserIds()));
    }

    private void flushWholeView() {
        PlanInfo planInfo = mOrderDetail.getPlanInfo();
        OrderInfo payInfo = mOrderDetail.getPayInfo();
        mTvGroupName.setText(planInfo.getName());
        mTvOrderNo.setText("编号: " + payInfo.getTradeNo());
        mTvOrderTime.setText("时间: " + TimeUtils2.formatDateTime(payInfo.getModifyTime()));
        flushAmountPriceView();
    }

    @Override
    public void onUserClicked(final User user) {
        flushAmountPriceView();
    }

    private void flushAmountPriceView() {
        int count = UserGridAdapter.getSelectedCount();
        int dataCount = mAdapter.getDataCount();
        // With an empty pay list, 0 equals 0, so the choose-all box shows as checked.
        mCheckBox.setChecked(count == dataCount);
        mTvChooseCount.setText(String.format("已选%d人", count));
        // For example, 50 entered with 3 users chosen gives 150. Empty or non-numeric input counts
        // as 0, so the total is 0 and submit is refused.
        mTotalMoney = getOneMoney() * count;
        mTvPrice.setText(String.valueOf(mTotalMoney));
    }

    private int getOneMoney() {
        int oneMoney = 0;
        try {
            // Any parse failure, including empty text or a number beyond int range, falls back to
            // 0. A negative entry parses, but it makes the total negative, so submit is refused.
            oneMoney = Integer.parseInt(mEdtMoney.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oneMoney;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mCheckBox || v == mTvChooseAll) {
                if (v == mTvChooseAll) {
                    // A CheckBox toggles itself before its click listener runs, but the label does
                    // not, so a tap on the label toggles the box by hand to match.
                    mCheckBox.toggle();
                }
                if (mCheckBox.isChecked()) {
                    mAdapter.selectAll();
                } else {
                    UserGridAdapter.clearSelection();
                }
                // Redraws the grid so its cells reflect the new selection before the totals are
                // recomputed.
                mAdapter.notifyDataSetChanged();
                flushAmountPriceView();
            } else if (v == mTvNext) {
                dealRefundOrder();
            }
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recomputes the count and total after every edit to the amount field.
            flushAmountPriceView();
        }
    };

    @Override
    public UserGridAdapter.UserItemHolder onCreateGridSubUserViewHolder(View convertView) {
        // Supplies the holder for each user cell in the grid.
        return new UserGridAdapter.UserItemHolder(convertView, true);
    }
}
