/*
 * Shows the refund policy screen for an order and handles the answer to a refund request. The
 * content view gives the refund button a FeeRefundClickListener that holds this fragment, and
 * onViewCreated fills five fixed policy rows. The answer comes back through the command map.
 * onLoadCommandMap binds UPDATE_ASK_REFUND_BUSINESS to updateAskRefundBusiness by reflection. That
 * method closes the popup dialog and then either opens the committed screen or reports the
 * failure.
 */
package com.yd.android.ydz.fragment.order;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.ListItemHolder;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.cloudapi.data.OrderInfo;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.Map;

public class FeeRefundFragment extends SlidingClosableFragment implements Refreshable {

    public static FeeRefundFragment instantiate(OrderInfo orderInfo) {
        Bundle args = new Bundle();
        // The order is stored under "key_order_info", so the fragment can be recreated from its
        // argument Bundle.
        args.putSerializable("key_order_info", orderInfo);
        FeeRefundFragment fragment = new FeeRefundFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.refund_description);
        View view = inflater.inflate(R.layout.fragment_fee_refund, container, false);
        View refundButton = view.findViewById(R.id.layout_refund);
        // The listener gets this fragment itself, not a copy of any data, so it can act on the
        // live fragment.
        refundButton.setOnClickListener(new FeeRefundClickListener(this));
        return view;
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> commandMap) throws NoSuchMethodException {
        super.onLoadCommandMap(commandMap);
        // 申请退款
        commandMap.put(RequestType.UPDATE_ASK_REFUND_BUSINESS, ReflectUtils.findMethod(this.getClass(), "updateAskRefundBusiness", BaseResult.class));
    }

    /**
     * Public so the reflective lookup above can find it. The dialog is closed before branching, so
     * it goes away on both success and failure.
     */
    public void updateAskRefundBusiness(BaseResult result) {
        FragmentActivity activity = getActivity();
        // The result can arrive after the fragment has left its activity. In that case nothing is
        // shown, not even the dialog dismissal.
        if (activity == null) {
            return;
        }
        PopupsUtils.dismissDialog();
        if (result.isSuccess()) {
            launchFragment(new FeeRefundCommitedFragment());
        } else {
            ToastUtils.showText(activity, "申请退款失败，请重试");
            // The toast comes first, and then the shared helper gets the full result to handle any
            // further error cases.
            ActivityHelper.handleBaseResult(activity, result);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each of the five included row layouts gets its own holder with an icon, a title and a
        // subtitle. The order of these rows matches the order of the bindResources calls below.
        ListItemHolder title1 = new ListItemHolder(view.findViewById(R.id.layout_refund_1));
        ListItemHolder title2 = new ListItemHolder(view.findViewById(R.id.layout_refund_2));
        ListItemHolder title3 = new ListItemHolder(view.findViewById(R.id.layout_refund_3));
        ListItemHolder title4 = new ListItemHolder(view.findViewById(R.id.layout_refund_4));
        ListItemHolder title5 = new ListItemHolder(view.findViewById(R.id.layout_refund_5));
        title1.bindResources(R.drawable.img_refund_100, R.string.refund_title1, R.string.refund_sub_title1);
        title2.bindResources(R.drawable.img_refund_80, R.string.refund_title2, R.string.refund_sub_title2);
        title3.bindResources(R.drawable.img_refund_60, R.string.refund_title3, R.string.refund_sub_title3);
        title4.bindResources(R.drawable.img_refund_40, R.string.refund_title4, R.string.refund_sub_title4);
        title5.bindResources(R.drawable.img_refund_phone, R.string.refund_title5, R.string.refund_sub_title5);
    }

}
