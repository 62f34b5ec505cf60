/*
 * Bottom-bar state for an activity: a price text, a sale status code, and the item to buy, which
 * ActivityItemFactory.toStatus stores in t.
 */
package com.yd.android.ydz.business.activity;

import com.yd.android.ydz.R;
import com.yd.android.ydz.multitype.model.ActivityDetail;

import com.yd.android.ydz.multitype.model.ListItemVo;

public class ActivityStatus extends ListItemVo<ActivityDetail> {
    public static final int STATUS_SOLD_OUT = 0;
    public static final int STATUS_BUY_NOW = 1;
    public String priceText;

    /**
     * Only STATUS_SOLD_OUT picks the sold-out text and gray. Every other value picks the buy-now
     * text and orange, while isBuyable is true only for STATUS_BUY_NOW.
     */
    public String getActionText() {
        return status == STATUS_SOLD_OUT ? "已售空" : "立即购买";
    }

    public int getActionColor() {
        return status == STATUS_SOLD_OUT ? R.color.gray_text : R.color.orange;
    }

    public int status;

    public boolean isBuyable() {
        return status == STATUS_BUY_NOW;
    }
}
