/*
 * Binds one order line (a name, a price and a quantity) into three text views looked up once in
 * the constructor. The row can show a per-person price, caller-formatted price text or a voucher
 * deduction.
 */
package com.yd.android.ydz.fragment.traveller;

import android.view.View;
import android.widget.TextView;

import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.OrderInfo;

public class OrderItemViewHolder {

    private View itemView;

    private TextView nameView;
    private TextView priceView;
    private TextView amountView;

    public OrderItemViewHolder(View itemView) {
        this.itemView = itemView;

        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        priceView = (TextView) itemView.findViewById(R.id.tv_price);
        amountView = (TextView) itemView.findViewById(R.id.tv_amount);
    }

    public void bindWithPrice(String name, int price, int amount) {
        nameView.setText(name);
        // Example: price 120 and amount 2 show as "￥120元/人" and "x2".
        priceView.setText(String.format("￥%d元/人", price));
        amountView.setText("x" + amount);
    }

    /**
     * For prices the caller has already formatted; the text is shown exactly as given.
     */
    public void bindWithPriceText(String name, String price, int amount) {
        nameView.setText(name);
        priceView.setText(price);
        amountView.setText("x" + amount);
    }

    public void setItemVisibility(int visibility) {
        itemView.setVisibility(visibility);
    }

    /**
     * 显示优惠券
     */
    public void bindVoucher(OrderInfo.Voucher voucher) {
        nameView.setText(voucher.getTitle());
        // The deduction gets a leading minus and the quantity is fixed at one, so money 20 shows
        // "-￥20" and "x1".
        priceView.setText(String.format("-￥%d", voucher.getMoney()));
        amountView.setText("x1");
    }

}
