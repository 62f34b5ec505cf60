/*
 * Converts server order records into OrderStatus list items. Each item's fields hold the trade
 * number, the formatted creation time, the status, two page URIs keyed by the trade number, and
 * the price text.
 */
package com.yd.android.ydz.business.order;

import com.yd.android.common.util.TimeUtils2;
import com.yd.android.ydz.business.activity.ActivityItemFactory;
import com.yd.android.ydz.framework.cloudapi.data.ActivityOrder;
import com.yd.android.ydz.multitype.model.ActivityDetail;
import com.yd.android.ydz.multitype.model.OrderStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * <p/>
 * 订单项列表数据转换
 */
public class OrderItemMapper {

    public static List<OrderStatus> toOrderItems(List<ActivityOrder> orders) {
        ArrayList<OrderStatus> items = new ArrayList<>();
        // A null input list yields an empty list; otherwise the items keep the input order.
        if (orders != null) {
            for (ActivityOrder order : orders) {
                items.add(toOrderItem(order));
            }
        }
        return items;
    }

    public static OrderStatus toOrderItem(ActivityOrder order) {
        OrderStatus item = new OrderStatus();
        item.label = order.mOutTradeNo;
        item.address = TimeUtils2.DATE_MINUTE_FORMAT.format(order.mCreateTime);
        item.status = order.mOutTradeStatus;

        item.phone = String.format(Locale.getDefault(), "exampleapp://page/payActivity?%s=%s", "key_trade_no", order.mOutTradeNo);
        item.remark = String.format(Locale.getDefault(), "exampleapp://page/orderDetail?%s=%s", "key_trade_no", order.mOutTradeNo);

        ActivityDetail actItem = ActivityItemFactory.toItem(order.mActivityIntro);
        // Integer division gives a truncated unit price: an mPayAmount of 100 with an mOrderCount
        // of 3 gives 33. mOrderCount must be non-zero.
        actItem.count = (int) (order.mPayAmount / order.mOrderCount);
        item.orderDate = actItem.subtitle;
        item.orderNo = actItem.date;

        // With the numbers above, amount reads "33元  x3" and buyer reads "共: 100元".
        item.amount = String.format(Locale.getDefault(), "%d元  x%d", actItem.count, order.mOrderCount);
        item.buyer = String.format(Locale.getDefault(), "共: %d元", order.mPayAmount);

        return item;
    }

}
