/*
 * The array is indexed directly by method number, so a number above 4 or below 0 throws
 * ArrayIndexOutOfBoundsException.
 */
package com.yd.android.ydz.component;

/**
 * 支付方式的名称, 以支付方式编号为下标: 1 支付宝, 2 和 3 微信, 4 银联
 */
public final class PayMethods {

    public static final String[] sNames = {"", "支付宝", "微信", "微信", "银联"};

    private PayMethods() {
    }
}
