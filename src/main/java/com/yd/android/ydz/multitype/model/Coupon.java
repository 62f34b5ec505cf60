/*
 * The constructor stores all five values as given; nothing here checks that minSpend is no greater
 * than expireDays or that discount lies between them.
 */
package com.yd.android.ydz.multitype.model;

/**
 * A number row: the label code, the middle text title and the number discount, kept within
 * minSpend and expireDays.
 */
public class Coupon extends ListItemVo {

    public String code;
    public String title;
    public int discount;
    public int minSpend;
    public int expireDays;

    public Coupon(String code, String title, int discount, int minSpend, int expireDays) {
        this.code = code;
        this.title = title;
        this.discount = discount;
        this.minSpend = minSpend;
        this.expireDays = expireDays;
    }
}
