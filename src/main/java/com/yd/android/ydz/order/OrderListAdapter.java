/*
 * Lists the user's orders. Each row shows the trade number, title, pay amount, a group-purchase
 * flag and the modification time split into year, date and time. getView creates an
 * OrderListHolder once per inflated row and rebinds it for each position.
 */
package com.yd.android.ydz.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.OrderInfo;

import java.util.Calendar;

public class OrderListAdapter extends DataListAdapter2<OrderInfo> {
    public OrderListAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        // Uses the order's own id as the item id, so ids stay with their orders when the list
        // changes.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.order_list_item, parent, false);
            convertView.setTag(R.id.tag_view_holder, new OrderListHolder(convertView));
        }
        OrderListHolder holder = (OrderListHolder) convertView.getTag(R.id.tag_view_holder);
        holder.bind(getItem(position));
        return convertView;
    }

    public static class OrderListHolder {
        private View rootView;
        private TextView orderNoView;
        private TextView titleView;
        private TextView priceView;
        private TextView yearView;
        private TextView dateView;
        private TextView timeView;
        private View pintuanFlagView;
        private OrderInfo order;

        public OrderListHolder(View convertView) {
            rootView = convertView;
            orderNoView = (TextView) convertView.findViewById(R.id.tv_order_no);
            titleView = (TextView) convertView.findViewById(R.id.tv_title);
            priceView = (TextView) convertView.findViewById(R.id.tv_price);
            yearView = (TextView) convertView.findViewById(R.id.tv_year);
            dateView = (TextView) convertView.findViewById(R.id.tv_date);
            timeView = (TextView) convertView.findViewById(R.id.tv_time);
            // The status label is hidden in every row this adapter builds.
            convertView.findViewById(R.id.tv_status).setVisibility(View.GONE);
            pintuanFlagView = convertView.findViewById(R.id.iv_flag_pintuan);
        }

        public void bind(OrderInfo order) {
            this.order = order;
            titleView.setText(order.getTitle());
            orderNoView.setText("编号:" + order.getTradeNo());
            priceView.setText("￥" + order.getPayAmount());
            // Calendar uses the device's default time zone. Month is zero-based, so +1 is needed:
            // month index 0 with day 5 shows "01-05", and 9:07:03 shows "09:07:03".
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(order.getModifyTime());
            yearView.setText(String.valueOf(calendar.get(Calendar.YEAR)));
            dateView.setText(String.format("%02d-%02d", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
            timeView.setText(String.format("%02d:%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)));
            // The flag shows only for the group-purchase paid type and is hidden for every other
            // type, which also resets recycled rows.
            pintuanFlagView.setVisibility(order.getPaidType() == GlobalType.GROUP_PAY_TYPE_GROUP_PURCHASE ? View.VISIBLE : View.GONE);
        }
    }
}
