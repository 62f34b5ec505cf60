/*
 * Holds the bottom-bar state for the buy screen.
 */
package com.yd.android.ydz.business.activity.buy;

import com.yd.android.ydz.R;
import com.yd.android.ydz.multitype.model.ActivityDetail;

import com.yd.android.ydz.multitype.model.ListItemVo;

public class BuyStatus extends ListItemVo<ActivityDetail> {

    public String label;
    public int count;
    public int unitPrice;

    /**
     * Multiplies two ints: unitPrice 50 and count 3 give "共: 150元".
     */
    public String getTotalText() {
        return "共: " + unitPrice * count + "元";
    }

    public int getColorRes() {
        return R.color.orange;
    }
}
