/*
 * Model of an order row whose status code drives both its label and its colour. The two pending
 * codes, 1400 and 1405, share one text and an orange colour, and every other code is shown in
 * gray. isPending, statusText and statusColor must agree on which codes are pending, so a new
 * pending code has to be added to all three.
 */
package com.yd.android.ydz.multitype.model;

/**
 * An activity order: trade number label, date address, picture orderDate, title orderNo, unit price
 * and count amount, total buyer; phone is the pay link and remark the detail link.
 */
public class OrderStatus extends ListItemVo {

    public String label;
    public String address;
    public int status;
    public String phone;
    public String remark;
    public String orderDate;
    public String orderNo;
    public String amount;
    public String buyer;

    /** 1400 and 1405 wait for payment. */
    public boolean isPending() {
        return status == 1400 || status == 1405;
    }

    /**
     * Maps a status code to its label. Codes outside 1400 to 1405 fall to the default, so 1406
     * gives the unknown-status text followed by 1406.
     */
    public static String statusText(int status) {
        switch (status) {
            case 1400:
            case 1405:
                return "待支付";
            case 1401:
                return "已完成";
            case 1402:
                return "退款中";
            case 1403:
                return "已退款";
            case 1404:
                return "已取消";
            default:
                return "未知状态" + status;
        }
    }

    public static int statusColor(int status) {
        // Pending codes get the opaque orange 0xFFFF8000 and all others the opaque gray
        // 0xFF999999. The leading FF is full alpha in ARGB.
        return status == 1400 || status == 1405 ? 0xFFFF8000 : 0xFF999999;
    }
}
