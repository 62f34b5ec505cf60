/*
 * Turns an ActivityOrder into the pay screen's rows and its PayStatus. buildItems returns a fixed
 * sequence: a notice row, the activity header, an order-detail heading and its text, a pay-method
 * heading, and the "choosePay" row that submitPayment reads. buildStatus copies the amount, title,
 * trade number and status.
 */
package com.yd.android.ydz.business.activity.pay;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.ydz.business.activity.ActivityItemFactory;
import com.yd.android.ydz.framework.cloudapi.data.ActivityOrder;
import com.yd.android.ydz.multitype.model.ActivityDetail;
import com.yd.android.ydz.multitype.model.BadgeKind;
import com.yd.android.ydz.multitype.model.Rating;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PayItemBuilder {

    public static List<Object> buildItems(ActivityOrder activityOrder) {
        ArrayList<Object> listItems = new ArrayList<>();

        Rating rating = new Rating();
        rating.comment = "*您的订单将保留15分钟, 请及时支付";
        rating.count = 0xffff8000;
        rating.fillWidth = true;
        listItems.add(rating);

        // The header is built through ActivityItemFactory, and its detailUrl is cleared as on the
        // buy screen.
        ActivityDetail activityItem = ActivityItemFactory.toItem(activityOrder.mActivityIntro);
        activityItem.level = 1;
        activityItem.detailUrl = null;
        listItems.add(activityItem);

        Rating detail = new Rating();
        detail.comment = "订单明细";
        detail.setPadding(DisplayUtils.dipToPx(12), DisplayUtils.dipToPx(15), DisplayUtils.dipToPx(12), DisplayUtils.dipToPx(15));
        detail.fillWidth = true;
        listItems.add(detail);

        Rating detail2 = new Rating();
        // Both values are integers here (the amount is stored in an int field and the count is
        // printed with %d), so this is integer division. 150 over 3 gives 50, 100 over 3 gives 33,
        // and an order count of zero throws ArithmeticException.
        int amount = (int) (activityOrder.mPayAmount / activityOrder.mOrderCount);
        detail2.comment = String.format(Locale.getDefault(), "订单号: %s\n下单时间: %s\n订单金额: ￥%d   x%d\n手机号码: %s",
                activityOrder.mOutTradeNo, TimeUtils2.formatDateTime(activityOrder.mCreateTime), amount, activityOrder.mOrderCount, activityOrder.mPhone);
        detail2.stars = 0;
        detail2.score = 1.2f;
        listItems.add(detail2);

        Rating payType = new Rating();
        payType.comment = "支付方式";
        payType.setPadding(DisplayUtils.dipToPx(12), DisplayUtils.dipToPx(15), DisplayUtils.dipToPx(12), DisplayUtils.dipToPx(15));
        payType.fillWidth = true;
        listItems.add(payType);

        // The key must match the "choosePay" lookup in submitPayment.
        BadgeKind badgeKind = new BadgeKind(0, "choosePay");
        listItems.add(badgeKind);

        return listItems;
    }

    public static PayStatus buildStatus(ActivityOrder activityOrder) {
        PayStatus buyStatus = new PayStatus();
        buyStatus.payAmount = activityOrder.mPayAmount;
        // priceText shows the whole pay amount, not the per-unit figure used in the detail row.
        buyStatus.priceText = String.format(Locale.getDefault(), "共: %d元", activityOrder.mPayAmount);
        buyStatus.title = activityOrder.mActivityIntro.mTitle;
        buyStatus.outTradeNo = activityOrder.mOutTradeNo;
        buyStatus.status = activityOrder.mOutTradeStatus;
        return buyStatus;
    }

}
