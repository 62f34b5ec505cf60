/*
 * Builds the ordered row list for the order detail screen from one ActivityOrder. The rows are the
 * activity row, a "订单明细" header, a multi-line order summary, a Placeholder and the total cost row.
 * Paid orders also get a CountItem and a refund LabelItem. The list order is the display order,
 * and the refund row's actionKey is the value OrderDetailPresenter.onItemAction checks.
 */
package com.yd.android.ydz.business.order.detail;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.ydz.R;
import com.yd.android.ydz.business.activity.ActivityItemFactory;
import com.yd.android.ydz.framework.cloudapi.data.ActivityOrder;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.multitype.model.ActivityDetail;
import com.yd.android.ydz.multitype.model.CountItem;
import com.yd.android.ydz.multitype.model.KeyValue;
import com.yd.android.ydz.multitype.model.LabelItem;
import com.yd.android.ydz.multitype.model.Placeholder;
import com.yd.android.ydz.multitype.model.Rating;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * <p/>
 * 订单详情项列表提供者工厂
 */
public class OrderDetailItemMapper {

    public static List<Object> toDetailItems(ActivityOrder order) {
        ArrayList<Object> list = new ArrayList<>();

        // 活动项
        ActivityDetail actItem = ActivityItemFactory.toItem(order.mActivityIntro);
        actItem.level = 1;
        actItem.detailUrl = null;
        list.add(actItem);

        // 标题项("订单明细")
        Rating let = new Rating();
        let.comment = "订单明细";
        let.setPadding(DisplayUtils.dipToPx(12), DisplayUtils.dipToPx(15),
                DisplayUtils.dipToPx(12), DisplayUtils.dipToPx(15));
        let.header = true;
        list.add(let);

        // 订单项
        Rating orderItem = new Rating();
        // Integer division truncates the unit price: an mPayAmount of 300 with an mOrderCount of 2
        // gives 150, shown as "￥150   x2". mOrderCount must be non-zero.
        int price = (int) (order.mPayAmount / order.mOrderCount);
        orderItem.comment = String.format(Locale.getDefault(), "订单号: %s\n下单时间: %s\n订单金额: ￥%d   x%d\n手机号码: %s",
                order.mOutTradeNo, TimeUtils2.formatDateTime(order.mCreateTime), price, order.mOrderCount, order.mPhone);
        orderItem.stars = 0;
        orderItem.score = 1.2f;
        list.add(orderItem);

        list.add(new Placeholder());

        // 总费用项
        KeyValue total = new KeyValue("总费用", "￥" + order.mPayAmount);
        total.height = DisplayUtils.dipToPx(55);
        total.setPadding(DisplayUtils.dipToPx(12), 0, DisplayUtils.dipToPx(12), 0);
        total.textSize = 20;
        total.rows = -32768;
        total.lineHeight = 18;
        list.add(total);

        // 操作项
        if (order.mOutTradeStatus == GlobalType.PAY_PAID) {
            list.add(new CountItem());
            LabelItem lb = new LabelItem("申请退款", -10066330, R.drawable.xml_bkg_round_stroke_dark_gray_4);
            lb.rank = 21;
            lb.clickable = true;
            // OrderDetailPresenter matches this key to open the refund dialog.
            lb.actionKey = "refund";
            list.add(lb);
        }

        return list;
    }

}
