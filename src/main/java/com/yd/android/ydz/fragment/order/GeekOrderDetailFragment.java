/*
 * Shows one order's details in a fragment that is created with a group id and a plan id. It starts
 * in a loading state. When a detail result reaches updateGeekBusinessDetail, it fills the header,
 * the fee breakdown and up to five payer avatars. The cancel and confirm buttons first ask in a
 * dialog, then post a command on EventBus2. That command's result comes back through
 * updateGeekBusinessConfirm, which onLoadCommandMap registers by reflection. Most handlers read
 * mOrderDetail, so they depend on a successful detail result having arrived first.
 */
package com.yd.android.ydz.fragment.order;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.request.BaseResult;
import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.StateView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.GridUserAdapter;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.data.GeekOrderDetail;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.OrderInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.GeekOrderDetailResult;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GeekOrderDetailFragment extends SlidingClosableFragment implements Refreshable {

    private StateView mStateView;

    private View mContentView;

    /**
     * Holds exactly the five avatar slots built in onCreateContentView, in display order. It is
     * cleared before refilling so that a recreated view does not add holders on top of stale ones.
     */
    private ArrayList<GridUserAdapter.UserHolder> mUavAvatarList = new ArrayList<GridUserAdapter.UserHolder>();

    /**
     * Set only by a successful result in updateGeekBusinessDetail. The click handlers and
     * flushWholeView dereference it without a null check.
     */
    private GeekOrderDetail mOrderDetail;

    private TextView mTvGroupName;

    private TextView mTvOrderNo;

    private TextView mTvOrderTime;

    private TextView mTvEndDate;

    private TextView mTvPayCount;

    private TextView mTvCancelOrder;

    private TextView mTvRefundOrder;

    private TextView mTvConfirmOrder;

    private TextView mTvModifyOrder;

    private TextView mTvGroupFee;

    private TextView mTvTotalGroupFee;

    private TextView mTvSingleRoomFee;

    private TextView mTvTotalSingleRoomFee;

    private TextView mTvSafeFee;

    private TextView mTvTotalSafeFee;

    private TextView mTvTotalFee;

    private long mGroupId;

    private long mPlanId;

    /**
     * The keys "gid" and "key_plan_id" must match the ones read back in onCreateContentView.
     */
    public static GeekOrderDetailFragment instantiate(long gid, long planId) {
        Bundle args = new Bundle();
        args.putLong("gid", gid);
        args.putLong("key_plan_id", planId);
        GeekOrderDetailFragment f = new GeekOrderDetailFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Expects the clicked avatar view to carry a User under tag_bind_data. The cast throws if any
     * other type is stored there.
     */
    final void openUserHome(View view) {
        User user = (User) view.getTag(R.id.tag_bind_data);
        launchFragment(UserHomeFragment.instantiate(user));
    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == mTvCancelOrder) {
                dealCancelOrder();
            } else if (v == mTvRefundOrder) {
                dealRefundOrder();
            } else if (v == mTvConfirmOrder) {
                dealConfirmOrder();
            } else if (v == mTvModifyOrder) {
                dealModifyOrder();
            } else if (v.getId() == R.id.tv_look_all) {
                // Passes the whole payer list, not just the five shown, to the member screen.
                launchFragment(GeekGroupPayMemberFragment.instantiate(mOrderDetail.getPayList()));
            }
        }
    };

    /**
     * One shared listener for all five avatar item views. The user comes from each view's tag
     * rather than from the holder.
     */
    private View.OnClickListener mOnUserClickListener = this::openUserHome;

    private void dealModifyOrder() {

    }

    /**
     * Sends the order's trade number together with the decision. Cancel posts false and confirm
     * posts true, so both actions go through the same GEEK_BUSINESS_CONFIRM request type.
     */
    private void dealBusinessConfirm(boolean confirm) {
        OrderInfo orderInfo = mOrderDetail.getPayInfo();
        EventBus2.getInstance().post(new CommandRequest(RequestType.GEEK_BUSINESS_CONFIRM,
                orderInfo.getTradeNo(), Boolean.valueOf(confirm)));
    }

    private void dealCancelOrder() {
        // The request is posted only from the dialog's result callback, so dismissing the dialog
        // another way sends nothing.
        MessageDialog messageDialog = new MessageDialog(getActivity(), "确定取消订单?",
                new BaseDialog.Callback<MessageDialog>() {
                    @Override
                    public void onResult(MessageDialog dialog) {
                        dealBusinessConfirm(false);
                    }
                }, null);
        messageDialog.show();
    }

    private void dealConfirmOrder() {
        MessageDialog messageDialog = new MessageDialog(getActivity(), "是否确认订单?",
                new BaseDialog.Callback<MessageDialog>() {
                    @Override
                    public void onResult(MessageDialog dialog) {
                        dealBusinessConfirm(true);
                    }
                }, null);
        messageDialog.show();
    }


    private void dealRefundOrder() {
        // Hands the already loaded detail to the refund screen, along with the ids taken from the
        // arguments.
        launchFragment(GeekRefundOrderFragment.instantiate(mGroupId, mPlanId, mOrderDetail));
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle("达人订单");
        mGroupId = getArguments().getLong("gid");
        mPlanId = getArguments().getLong("key_plan_id");

        View view = inflater.inflate(R.layout.fragment_geek_order_detail, container, false);

        mStateView = (StateView) view.findViewById(R.id.state_view);
        // The state view shows LOADING and the content stays INVISIBLE until a successful detail
        // result makes it visible.
        mStateView.setVisibility(View.VISIBLE);
        mStateView.setState(StateView.ViewState.LOADING);
        mContentView = view.findViewById(R.id.layout_content);
        mContentView.setVisibility(View.INVISIBLE);
        mTvGroupName = (TextView) view.findViewById(R.id.tv_group_name);

        mTvOrderNo = (TextView) view.findViewById(R.id.tv_order_no);
        mTvOrderTime = (TextView) view.findViewById(R.id.tv_order_time);
        mTvEndDate = (TextView) view.findViewById(R.id.tv_end_date);

        // A retry from the failed state calls loadFromNet again.
        mStateView.setOnRetryRequestListener(new StateView.OnRetryRequestListener() {
            @Override
            public void onRetry() {
                loadFromNet();
            }
        });

        mTvPayCount = (TextView) view.findViewById(R.id.tv_pay_count);
        mTvCancelOrder = (TextView) view.findViewById(R.id.tv_cancel_order);
        mTvRefundOrder = (TextView) view.findViewById(R.id.tv_refund_order);
        mTvConfirmOrder = (TextView) view.findViewById(R.id.tv_confirm_order);
        mTvModifyOrder = (TextView) view.findViewById(R.id.tv_modify_order);


        mTvCancelOrder.setOnClickListener(mOnClickListener);
        mTvRefundOrder.setOnClickListener(mOnClickListener);
        mTvConfirmOrder.setOnClickListener(mOnClickListener);
        mTvModifyOrder.setOnClickListener(mOnClickListener);
        view.findViewById(R.id.tv_look_all).setOnClickListener(mOnClickListener);

        mTvGroupFee = (TextView) view.findViewById(R.id.tv_group_fee);
        mTvTotalGroupFee = (TextView) view.findViewById(R.id.tv_total_group_fee);
        mTvSingleRoomFee = (TextView) view.findViewById(R.id.tv_single_room_fee);
        mTvTotalSingleRoomFee = (TextView) view.findViewById(R.id.tv_total_single_room_fee);
        // The two safe-fee views are looked up through ViewUtils, which returns them already typed
        // as TextView.
        mTvSafeFee = ViewUtils.findTextView(view, R.id.tv_safe_fee);
        mTvTotalSafeFee = ViewUtils.findTextView(view, R.id.tv_total_safe_fee);
        mTvTotalFee = (TextView) view.findViewById(R.id.tv_total_fee);

        View layoutMember = view.findViewById(R.id.layout_member);
        // The avatar slots are looked up inside layout_member, not in the whole view.
        mUavAvatarList.clear();
        mUavAvatarList.add(new GridUserAdapter.UserHolder(layoutMember.findViewById(R.id.layout_avatar1), false));
        mUavAvatarList.add(new GridUserAdapter.UserHolder(layoutMember.findViewById(R.id.layout_avatar2), false));
        mUavAvatarList.add(new GridUserAdapter.UserHolder(layoutMember.findViewById(R.id.layout_avatar3), false));
        mUavAvatarList.add(new GridUserAdapter.UserHolder(layoutMember.findViewById(R.id.layout_avatar4), false));
        mUavAvatarList.add(new GridUserAdapter.UserHolder(layoutMember.findViewById(R.id.layout_avatar5), false));


        for(GridUserAdapter.UserHolder holder : mUavAvatarList) {
            holder.getItemView().setOnClickListener(mOnUserClickListener);
        }

        return view;
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> methodMap) throws NoSuchMethodException {
        super.onLoadCommandMap(methodMap);
        // Maps the confirm-result request type to updateGeekBusinessConfirm by name and parameter
        // type. That method must stay public, keep this name and take a BaseResult, or the lookup
        // fails.
        methodMap.put(RequestType.UPDATE_GEEK_BUSINESS_CONFIRM,
                ReflectUtils.getMethod(getClass(), "updateGeekBusinessConfirm", BaseResult.class));
    }

    /**
     * On success the fragment closes itself. On failure it shows a toast and passes the result to
     * ActivityHelper. A result that arrives after the fragment has left its activity is ignored.
     */
    public void updateGeekBusinessConfirm(BaseResult baseResult) {
        FragmentActivity activity = getActivity();

        if (activity != null) {
            if (baseResult.isSuccess()) {
                finish();
            } else {
                ToastUtils.showText(activity, "操作失败，请稍后重试");
                ActivityHelper.handleBaseResult(activity, baseResult);
            }
        }
    }

    /**
     * A failed result or a null payload shows FAILED and leaves the content hidden. Only a success
     * stores the detail and redraws everything.
     */
    public void updateGeekBusinessDetail(GeekOrderDetailResult result) {
        if (getActivity() != null) {
            if (!result.isSuccess() || result.getData() == null) {
                mStateView.setState(StateView.ViewState.FAILED);
            } else {
                mStateView.setState(StateView.ViewState.SUCCESS);
                mOrderDetail = result.getData();
                mContentView.setVisibility(View.VISIBLE);
                flushWholeView();
            }
        }
    }

    private void flushWholeView() {
        mOrderDetail.getPlanInfo();
        OrderInfo payInfo = mOrderDetail.getPayInfo();
        GroupInfo.PaidInfo paidInfo = payInfo.getGroupOriPaidInfo();
        mTvGroupName.setText(payInfo.getTitle());
        mTvOrderNo.setText("编号: " + payInfo.getTradeNo());
        mTvOrderTime.setText("时间: " + TimeUtils2.formatDateTime(payInfo.getModifyTime()));


        // A missing paid info gives 0. Any value that is not positive hides the deadline row and
        // clears its text, so a stale date is not left showing.
        long vchEndDay = (paidInfo != null? paidInfo.getEndAt() : 0);

        if (vchEndDay > 0L) {
            mTvEndDate.setVisibility(View.VISIBLE);
            mTvEndDate.setText("报名截止：" + TimeUtils2.formatDay(vchEndDay));
        } else {
            mTvEndDate.setVisibility(View.GONE);
            mTvEndDate.setText(null);
        }

        ArrayList<OrderInfo> payUserList = mOrderDetail.getPayList();

        int perCount = 0;

        if (payUserList != null) {
            perCount = payUserList.size();
        }

        mTvPayCount.setText(String.format("%d人已付款", perCount));

        // The single-room and insurance prices come from the group's paid info. The group price is
        // taken from the first payer's order, and it is 0 when nobody has paid.
        int priceSingleRoom = (paidInfo != null ? paidInfo.getPriceSingleRoom() : 0);
        int priceSafe = (paidInfo != null ? paidInfo.getPriceSafe() : 0);
        int priceGroup = (perCount > 0 ? payUserList.get(0).getPriceGroup() : 0);
        int singleRoom = 0;
        int safe = 0;

        // Counts the payers whose own order has a positive single-room price or a positive
        // insurance price. These counts multiply the group-level prices below.
        if (perCount > 0) {
            for (OrderInfo payInfo1 : payUserList) {
                if (payInfo1.getPriceSingleRoom() > 0) {
                    singleRoom ++;
                }

                if (payInfo1.getPriceSafe() > 0) {
                    safe ++;
                }
            }
        }


        // Example: 3 payers, first payer's group price 100, single-room price 50 with 2 payers
        // opting in, insurance price 20 with 1 payer. The rows read 100 x 3 = ￥300, 50 x 2 = ￥100
        // and 20 x 1 = ￥20, and the total reads ￥420.
        mTvGroupFee.setText(String.format("%d x %d =", priceGroup, perCount));
        mTvTotalGroupFee.setText(String.format("￥%d", priceGroup * perCount));
        mTvSingleRoomFee.setText(String.format("%d x %d =", priceSingleRoom, singleRoom));
        mTvTotalSingleRoomFee.setText(String.format("￥%d", priceSingleRoom * singleRoom));
        mTvSafeFee.setText(String.format("%d x %d =", priceSafe, safe));
        mTvTotalSafeFee.setText(String.format("￥%d", priceSafe * safe));
        mTvTotalFee.setText(String.format("￥%d", perCount * priceGroup +
                singleRoom * priceSingleRoom + safe * priceSafe));

        flushOrderedUser(mUavAvatarList, mOrderDetail.getPayList());
    }


    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        // Starts the network load only after the base class reports that its own load has
        // finished.
        loadFromNet();
    }

    private void loadFromNet() {

    }




    /**
     * Binds the first payers' users to the holders in order and binds null to every holder beyond
     * the payer count. With 2 payers, holders 3 to 5 get null. With 7 payers, only the first five
     * are shown. A null list clears all holders.
     */
    public static void flushOrderedUser(List<GridUserAdapter.UserHolder> uavAvatarList, List<OrderInfo> payUserList) {
        final int count = payUserList != null ? payUserList.size() : 0;

        for (int i = 0; i < uavAvatarList.size(); i ++) {
            GridUserAdapter.UserHolder uvAvatar = uavAvatarList.get(i);

            if (i < count) {
                uvAvatar.bind(payUserList.get(i).getUser(), false);
            } else {
                uvAvatar.bind(null, false);
            }
        }
    }
}
