/*
 * Binds an OrderStatus into an order row: a date line, status text and color, a thumbnail, three
 * text lines, and cancel and pay buttons. Status text and color both come from OrderStatus helpers
 * keyed on model.status. Both buttons are shown only while isPending() is true. A single listener
 * serves the row, the cancel button and the pay button, and tells them apart by view identity. The
 * row opens model.remark, cancel reports "cancel", and pay opens model.phone.
 */
package com.yd.android.ydz.multitype.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.image.ImageCacheUtils;
import com.yd.android.ydz.multitype.model.OrderStatus;
import com.yd.android.ydz.navigation.NavigatorJump;

public class OrderHolder extends multitype.ItemViewHolder<OrderStatus> {

    private TextView dateView;
    private TextView payStatusView;
    private ImageView picView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView priceView;
    private TextView cancelView;
    private TextView payView;

    public OrderHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        super(inflater.inflate(R.layout.provider_activity_order, parent, false));
        bindViews();
    }

    @Override
    public void bindModel(OrderStatus model) {
        super.bindModel(model);
        dateView.setText(model.address);
        payStatusView.setText(OrderStatus.statusText(model.status));
        payStatusView.setTextColor(OrderStatus.statusColor(model.status));
        // The thumbnail is requested as an 80dp square, using the URL in model.orderDate.
        int itemHeight = DisplayUtils.dipToPx(80);
        ImageCacheUtils.showImage(picView, model.orderDate, itemHeight, itemHeight,
                R.drawable.ic_picture_loading);
        titleView.setText(model.orderNo);
        subtitleView.setText(model.amount);
        priceView.setText(model.buyer);
        // Both buttons share one visibility, so they always appear or hide together.
        int visibility = model.isPending() ? View.VISIBLE : View.GONE;
        cancelView.setVisibility(visibility);
        payView.setVisibility(visibility);
    }

    private void bindViews() {
        dateView = (TextView) itemView.findViewById(R.id.tv_date);
        payStatusView = (TextView) itemView.findViewById(R.id.tv_pay_status);
        picView = (ImageView) itemView.findViewById(R.id.iv_pic);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        subtitleView = (TextView) itemView.findViewById(R.id.tv_subtitle);
        priceView = (TextView) itemView.findViewById(R.id.tv_price);
        cancelView = (TextView) itemView.findViewById(R.id.tv_cancel_order);
        payView = (TextView) itemView.findViewById(R.id.tv_action_pay);
        // The same listener is registered on all three views, which is why onClick compares the
        // clicked view.
        ViewUtils.setClickListenerAll(clickListener, itemView, cancelView, payView);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The row itself is checked first. A tap on either button matches its own branch, and
            // any other view is ignored.
            if (view == itemView) {
                NavigatorJump.launchUrl(model.remark);
            } else if (view == cancelView) {
                OrderHolder.this.reportAction("cancel");
            } else if (view == payView) {
                NavigatorJump.launchUrl(model.phone);
            }
        }
    };
}
