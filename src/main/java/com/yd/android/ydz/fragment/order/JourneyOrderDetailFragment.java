/*
 * Shows the detail screen for one order on top of the fee-detail base class, adding a header with
 * the title, trade number, time and a cancel action. headerView inflates the header and fills it
 * from the order passed as an argument. onCancelOrderClicked asks for confirmation in a
 * MessageDialog, and onCancelOrderConfirmed posts a CANCEL_BUSINESS command on EventBus2. The
 * reply is routed by the reflected entry from onLoadCommandMap to updateCancelBusiness, which
 * updates the inherited mOrderInfo and raises static refresh flags that other screens read.
 */
package com.yd.android.ydz.fragment.order;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.fragment.base.GroupHomeV2Fragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV2Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.OrderInfo;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.Map;

public class JourneyOrderDetailFragment extends JourneyFeeDetailFragment {

    private TextView mTvGroupName;
    private TextView mTvOrderNo;
    private TextView mTvOrderTime;

    private View mCancelOrderView;

    /**
     * The three objects travel as Serializable fragment arguments, so they survive re-creation of
     * the fragment. Each key must match the key used to read it back, e.g. "key_order_info" in
     * headerView.
     */
    public static JourneyOrderDetailFragment instantiate(OrderInfo orderInfo, GroupInfo.PaidInfo paidInfo, OrderInfo favourablePayInfo) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("key_order_info", orderInfo);
        arguments.putSerializable("key_paid_info", paidInfo);
        arguments.putSerializable("key_favourablePayInfo", favourablePayInfo);
        JourneyOrderDetailFragment fragment = new JourneyOrderDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    int titleResId() {
        return R.string.title_order_detail;
    }

    @Override
    View headerView(ViewGroup container) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.header_order_detail, container, false);
        mTvGroupName = (TextView) view.findViewById(R.id.tv_group_name);
        mTvOrderNo = (TextView) view.findViewById(R.id.tv_order_no);
        mTvOrderTime = (TextView) view.findViewById(R.id.tv_order_time);
        // flushHeaderView below writes to all four views, so they must be looked up before it
        // runs.
        mCancelOrderView = view.findViewById(R.id.tv_cancel_order);
        mCancelOrderView.setOnClickListener(JourneyOrderDetailClickListener.create(this));

        // The header is filled from the order given to instantiate, read back from the arguments.
        OrderInfo orderInfo = (OrderInfo) getArguments().getSerializable("key_order_info");
        flushHeaderView(orderInfo);

        return view;
    }

    /**
     * No negative callback is given to the dialog, so only the confirming path leads on to the
     * cancel request.
     */
    final void onCancelOrderClicked(View view) {
        // 确认取消
        new MessageDialog(getActivity(), "确定要取消订单吗?",
                JourneyOrderDetailResultCallback.create(this),
                null).show();
    }

    final void onCancelOrderConfirmed(MessageDialog dialog) {
        // 取消订单
        mCancelOrderView.setEnabled(false);
        // Makes MyOrderFragment reload its visible tab on its next resume, whatever this request's
        // outcome.
        MyOrderFragment.sFlushFromNet = true;
        // The request carries only the trade number; its reply is expected as
        // UPDATE_CANCEL_BUSINESS, which onLoadCommandMap registers.
        EventBus2.getInstance().post(new CommandRequest(RequestType.CANCEL_BUSINESS, mOrderInfo.getTradeNo()));
    }

    @Override
    protected void flushHeaderView(OrderInfo orderInfo) {
        mTvGroupName.setText(orderInfo.getTitle());
        mTvOrderNo.setText("编号: " + orderInfo.getTradeNo());
        mTvOrderTime.setText("时间: " + TimeUtils2.formatDateTime(orderInfo.getModifyTime()));
        // Only an ordered-but-unpaid status offers cancelling; PAY_UNPAY and every other status
        // hide the view.
        if (GlobalType.PAY_ORDERED_UNPAY == orderInfo.getTradeStatus()) {
            mCancelOrderView.setVisibility(View.VISIBLE);
        } else {
            mCancelOrderView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> resultCallbacks) throws NoSuchMethodException {
        super.onLoadCommandMap(resultCallbacks);
        // The handler is found by name and by its BaseResult parameter type, so renaming
        // updateCancelBusiness or changing its parameter breaks this lookup.
        resultCallbacks.put(RequestType.UPDATE_CANCEL_BUSINESS, ReflectUtils.findMethod(getClass(), "updateCancelBusiness", BaseResult.class));
    }

    /**
     * No direct caller exists; it is reached only through the reflected command map.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void updateCancelBusiness(BaseResult result) {
        FragmentActivity activity = getActivity();
        // The reply can arrive after the fragment is detached; without an activity nothing is
        // touched.
        if (null == activity) {
            return;
        }

        mCancelOrderView.setEnabled(true);

        if (result.isSuccess()) {
            mCancelOrderView.setVisibility(View.GONE);
            // Later refreshes built from mOrderInfo then show a canceled order with no trade
            // number.
            mOrderInfo.setTradeNo(null);
            mOrderInfo.setTradeStatus(GlobalType.PAY_CANCELED);
            flushBottomView(GlobalType.PAY_CANCELED);
            // Group screens are flagged to reload from the network, journey screens to reload from
            // local data.
            GroupHomeV2Fragment.sFlushGroupFromNet = true;
            GroupHomeV3Fragment.sFlushGroupFromNet = true;
            JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
            JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
        } else {
            // On failure the view stays visible and enabled again, so the user can retry.
            ToastUtils.showText(activity, "取消订单失败，请稍后重试");
            ActivityHelper.handleBaseResult(activity, result);
        }

    }
}
