/*
 * Bottom-bar state for the pay screen, filled by PayItemBuilder.buildStatus and updated by
 * onPaySuccess.
 */
package com.yd.android.ydz.business.activity.pay;

import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.multitype.model.ActivityDetail;

import com.yd.android.ydz.multitype.model.ListItemVo;

public class PayStatus extends ListItemVo<ActivityDetail> {

    public String priceText;
    public String outTradeNo;
    public int status;
    public int payAmount;
    public String title;

    /**
     * Both the ordered-unpaid and unpaid codes count as payable. submitPayment and the button
     * colour depend on this.
     */
    public boolean isPayable() {
        return status == GlobalType.PAY_ORDERED_UNPAY || status == GlobalType.PAY_UNPAY;
    }

    public String getStatusText() {
        // The default covers any status without a case by appending the raw code to the text.
        String text = "未知状态" + status;
        switch (status) {
            case GlobalType.PAY_UNPAY:
            case GlobalType.PAY_ORDERED_UNPAY:
                text = "确认支付";
                break;
            case GlobalType.PAY_PAID:
                text = "已完成";
                break;
            case GlobalType.PAY_REFUND:
                text = "退款中";
                break;
            case GlobalType.PAY_REFUNDED:
                text = "已退款";
                break;
            case GlobalType.PAY_CANCELED:
                text = "已取消";
                break;
        }
        return text;
    }

    public int getStatusColor() {
        // Orange while payable, gray text colour for every other status.
        return isPayable() ? R.color.orange : R.color.gray_text;
    }
}
