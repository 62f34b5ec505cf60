/*
 * Stand-in for UnionPay's payment control (com.unionpay.UPPayAssistEx), which no registry serves.
 * UnionPay is an outside payment service, so this plain stand-in has no payment control on the
 * device: starting a payment hands nothing on and no result comes back, so nothing is ever paid.
 */
package com.unionpay;

import android.content.Context;

public final class UPPayAssistEx {

    private UPPayAssistEx() {
    }

    /** -1: no payment control to hand the trade number to. */
    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        return -1;
    }
}
