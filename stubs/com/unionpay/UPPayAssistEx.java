/*
 * Stand-in for UnionPay's payment control (com.unionpay.UPPayAssistEx), which no registry serves.
 * UnionPay is an outside payment service, so this plain stand-in has no payment control on the
 * device: starting a payment hands nothing on and no result comes back, so nothing is ever paid.
 * Only when a test's own call has set paid (the app never does) does a payment answer success, as
 * the control's activity result to the activity that started it.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public final class UPPayAssistEx {

    /** Set only by a test: the payments started are paid. */
    public static boolean paid;

    private UPPayAssistEx() {
    }

    /** -1: no payment control to hand the trade number to; 0 when paid is set. */
    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        // spId, sysProvider and mode are ignored.
        if (!paid || !(context instanceof Activity)) {
            return -1;
        }
        Intent result = new Intent().putExtra("pay_result", "success").putExtra("result_data", tn);
        new Handler(Looper.getMainLooper()).post(() -> answer((Activity) context, result));
        return 0;
    }

    /** As Android hands an activity's result back to the one that started it. */
    private static void answer(Activity activity, Intent result) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            // This is called on the same activity, which never pauses or resumes, unlike a real
            // result that arrives after the control's screen closes.
            onActivityResult.invoke(activity, 10, Activity.RESULT_OK, result);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
