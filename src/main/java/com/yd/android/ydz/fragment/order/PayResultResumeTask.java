package com.yd.android.ydz.fragment.order;


/**
 * Runnable that calls checkPayStatusOnResume on the held fragment, which it keeps referenced until
 * the runnable itself is dropped.
 */
final /* synthetic */ class PayResultResumeTask implements Runnable {
    private final PayResultFragment fragment;

    private PayResultResumeTask(PayResultFragment payResultFragment) {
        this.fragment = payResultFragment;
    }

    public static Runnable lambdaFactory$(PayResultFragment the) {
        return new PayResultResumeTask(the);
    }

    private static Runnable create(PayResultFragment the) {
        return new PayResultResumeTask(the);
    }

    @Override
    public void run() {
        // Runs on whatever thread posts this task.
        this.fragment.checkPayStatusOnResume();
    }
}
