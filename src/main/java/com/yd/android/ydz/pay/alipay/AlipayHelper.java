/*
 * Turns an order into the text the Alipay client takes, runs the blocking PayTask through
 * DataFetcher, and converts the client's text answer into the int PayStatusListener expects. The
 * string from buildOrderInfo is what pay2 must receive. toPayStatus is package-private and holds
 * all the parsing, so its rules decide which answers count as paid or canceled.
 */
package com.yd.android.ydz.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.component.PayStatusListener;
import com.yd.android.ydz.framework.cloudapi.api.UrlConstants;
import com.yd.android.ydz.framework.cloudapi.model.OrderInfo2;

/**
 * Pays an order through the Alipay client: builds the order it takes and reports its answer as a
 * pay status (0 paid, 1 canceled, -1 failed).
 */
public final class AlipayHelper {

    private AlipayHelper() {
    }

    public static String buildOrderInfo(OrderInfo2 payCarrier) {
        // The code becomes out_trade_no, the display name becomes subject, and getType(), as text,
        // becomes total_fee.
        return buildOrderInfo(payCarrier.getCode(), payCarrier.getDisplayName(),
                String.valueOf(payCarrier.getType()));
    }

    /**
     * The order as the Alipay client takes it: key="value" pairs joined by '&'.
     */
    public static String buildOrderInfo(String tradeNo, String subject, String totalFee) {
        // Values go inside quotes unchanged. For example, tradeNo T1, subject Trip and fee 10 give
        // out_trade_no="T1"&subject="Trip"&total_fee="10", followed by the notify_url pair.
        return "out_trade_no=\"" + tradeNo + "\""
                + "&subject=\"" + subject + "\""
                + "&total_fee=\"" + totalFee + "\""
                + "&notify_url=\"" + UrlConstants.alipayOrderNotifyUrl + "\"";
    }

    /**
     * The client's call blocks, so it runs off the main thread; the listener hears the status on
     * the main thread, unless the activity is finishing by then.
     */
    public static void pay2(final Activity activity, final PayStatusListener listener, final String orderInfo) {
        DataFetcher.fetchInto(activity, () -> new PayTask(activity).pay(orderInfo, true),
                result -> listener.updatePayStatus(toPayStatus(result)));
    }

    /**
     * The client answers "resultStatus={code};memo={..};result={..}": 9000 is paid, 6001 canceled
     * by the user, anything else failed.
     */
    static int toPayStatus(String result) {
        // For example, resultStatus={6001};memo={} gives start 0, end at the brace after 6001,
        // status "6001" and so 1. A null answer, or one with no prefix or no closing brace, leaves
        // status null and returns -1.
        String prefix = "resultStatus={";
        int start = result == null ? -1 : result.indexOf(prefix);
        int end = start < 0 ? -1 : result.indexOf('}', start);
        String status = end < 0 ? null : result.substring(start + prefix.length(), end);
        if ("9000".equals(status)) {
            return 0;
        }
        return "6001".equals(status) ? 1 : -1;
    }
}
