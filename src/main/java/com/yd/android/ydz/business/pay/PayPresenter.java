/*
 * Drives a payment from the UI. startPay checks the chosen method, shows a progress popup, and
 * then either launches Alipay directly or first requests payment data from the server for WeChat
 * or UnionPay. Those requests come back through WechatPayCallback and UnionPayCallback to
 * onWechatPaymentResult and onUnionPaymentResult, which start the client SDK. SDK outcomes arrive
 * as local broadcasts, which are received only between onStart and onStop, and each is mapped to a
 * status code for updatePayStatus. updatePayStatus closes the popup, calls the subclass's
 * onPaySuccess on success, and for UnionPay reports the result to the server using the stored
 * payMethod and unionPayment.
 */
package com.yd.android.ydz.business.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.yd.android.common.AppContext;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.component.PayStatusListener;
import com.yd.android.ydz.framework.base.ActivityStack;
import com.yd.android.ydz.framework.base.BroadcastActions;
import com.yd.android.ydz.framework.cloudapi.api.PaymentApi;
import com.yd.android.ydz.framework.cloudapi.data.UnionPayment;
import com.yd.android.ydz.framework.cloudapi.data.WechatPayment;
import com.yd.android.ydz.framework.cloudapi.result.UnionPaymentResult;
import com.yd.android.ydz.framework.cloudapi.result.WechatPaymentResult;
import com.yd.android.ydz.framework.presenter.BasePresenter2;
import com.yd.android.ydz.framework.presenter.ListDataView;
import com.yd.android.ydz.pay.alipay.AlipayHelper;

/**
 * 支付相关的UI呈现逻辑
 */
public abstract class PayPresenter<VIEW extends ListDataView> extends BasePresenter2<VIEW> implements PayStatusListener {

    private static final String LOG_TAG = "PayPresenter";
    
    /**
     * Created on the first WeChat payment and reused afterwards; every field is overwritten for
     * each new request.
     */
    private PayReq payReq;
    /**
     * The last UnionPayment that was started, kept so updatePayStatus can report its trade number
     * and time; the shown code never clears it.
     */
    private UnionPayment unionPayment;

    /**
     * Method from the latest startPay call, set even when validation then rejects it;
     * updatePayStatus reports to the server only when it equals 4.
     */
    private int payMethod;

    /**
     * Routes the two result actions to their parsers; any other action is ignored.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BroadcastActions.WECHAT_PAY_RESULT.equals(action)) {
                onWechatResultIntent(intent);
            } else if (BroadcastActions.UNION_PAY_RESULT.equals(action)) {
                onUnionResultIntent(intent);
            }
        }
    };
    /**
     * Created with a null app id; registerApp is called with the server-supplied id before the
     * first request is sent.
     */
    private final IWXAPI wxApi;

    public PayPresenter(VIEW view) {
        super(view);
        wxApi = WXAPIFactory.createWXAPI(AppContext.getContext(), null);
    }

    /**
     * 开始支付，如果合法，支付提示框弹出，否则提示错误
     *
     * @param paymentMethod 支付方式：1 支付宝，3 微信，4 银联
     * @param tradeNo     订单号
     * @param payMoney    支付金额
     */
    protected void startPay(int paymentMethod, String tradeNo, String notifyUrl, int payMoney) {
        // Stored before validation so updatePayStatus sees the method of this attempt.
        payMethod = paymentMethod;

        if (paymentMethod <= 0) {
            ToastUtils.showTextNoContext("请选择支付方式");
        } else if (paymentMethod == 3
                && !WXAPIFactory.createWXAPI(AppContext.getContext(), "YOUR_WECHAT_APP_ID").isWXAppInstalled()) {
            ToastUtils.showTextNoContext("您没有安装微信,不能选择微信支付");
        } else {
            // When notifyUrl is given, its double quotes become underscores, e.g. a"b becomes a_b;
            // otherwise the trade number is used. Only the Alipay branch reads this value.
            String notifyTradeNo = StringUtils.isEmpty(notifyUrl) ? tradeNo : notifyUrl.replaceAll("\"", "_");

            Logger.debug(LOG_TAG, "lookPay do pay tradeNo=%s payMethod=%d payMoney=%d", tradeNo, paymentMethod, payMoney);

            // The popup stays open until updatePayStatus dismisses it; the default branch (e.g.
            // method 2) closes it at once because no payment follows.
            PopupsUtils.showMessage(getView().getBaseActivity(), "正在准备支付...");
            switch (paymentMethod) {
                case 1:
                    launchPay(tradeNo, notifyTradeNo, payMoney);
                    break;
                case 3:
                    requestWechatPayment(tradeNo);
                    break;
                case 4:
                    requestUnionPayment(tradeNo);
                    break;
                default:
                    PopupsUtils.dismissDialog();
                    ToastUtils.showTextNoContext("不支持的支付方式");
                    break;
            }
        }
    }

    /*
     * 银联开始支付
     */
    private void requestUnionPayment(String tradeNo) {
        // The result arrives later through UnionPayCallback, which calls onUnionPaymentResult.
        subscribeTo(PaymentApi.delayUnionpayPayment(tradeNo).toObservable(), UnionPayCallback.create(this));
    }

    void onUnionPaymentResult(UnionPaymentResult result) {
        // A null or unsuccessful response is reported as a failure, which also closes the popup.
        if (result != null && result.isSuccess()) {
            startUnionPay(result.getData());
        } else {
            updatePayStatus(-1);
        }
    }

    /*
     * 微信APP支付
     */
    private void requestWechatPayment(String tradeNo) {
        // The result arrives later through WechatPayCallback, which calls onWechatPaymentResult.
        subscribeTo(PaymentApi.delayPaymentByApp(tradeNo).toObservable(), WechatPayCallback.create(this));
    }

    void onWechatPaymentResult(WechatPaymentResult result) {
        if (result != null && result.isSuccess()) {
            sendWechatPayReq(result.getData());
        } else {
            updatePayStatus(-1);
        }
    }

    /*
     *  启动支付宝支付
     */
    private void launchPay(String outTradeNo, String notifyTradeNo, int price) {
        // The price goes into the order info as its decimal string, e.g. 100 becomes "100",
        // together with both trade numbers.
        String p2 = String.valueOf(price);

        // Without a foreground activity the SDK cannot be started, so the attempt ends as a
        // failure.
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null) {
            AlipayHelper.pay2(activity, this, AlipayHelper.buildOrderInfo(outTradeNo, notifyTradeNo, p2));
        } else {
            updatePayStatus(-1);
        }
    }

    private void sendWechatPayReq(WechatPayment payment) {
        // 只初始化一次
        if (payReq == null) {
            payReq = new PayReq();
            // Registered once, with the first payment's app id; later calls skip this block.
            wxApi.registerApp(payment.getAppId());
        }

        payReq.appId = payment.getAppId();
        payReq.partnerId =payment.getPartnerId();
        payReq.prepayId = payment.getPrepayId();
        payReq.packageValue = payment.getPackage();
        payReq.nonceStr = payment.getNonceStr();
        payReq.timeStamp = payment.getTimeStamp();
        payReq.sign = payment.getPaySign();

        // The outcome comes back as a WECHAT_PAY_RESULT broadcast, handled by
        // onWechatResultIntent.
        wxApi.sendReq(payReq);
    }

    private void onWechatResultIntent(Intent intent) {
        // A missing extra defaults to 0 and counts as success; -2 maps to cancel (status 1), and
        // any other code maps to failure (-1).
        int errCode = intent.getIntExtra("key_error_code", 0);
        if (errCode == 0) {
            updatePayStatus(0);
        } else if (errCode == -2) {
            updatePayStatus(1);
        } else {
            updatePayStatus(-1);
        }
    }

    private void startUnionPay(UnionPayment unionPayment) {
        // Saved before the SDK starts so updatePayStatus can later send its trade number and
        // transaction time.
        this.unionPayment = unionPayment;
        UPPayAssistEx.startPay(getView().getBaseActivity(), null, null, unionPayment.getTn(), "00");
    }

    private void onUnionResultIntent(Intent intent) {
        // Compared case-insensitively: success maps to 0, cancel to 1, and fail, null or any other
        // value to -1.
        String result = intent.getStringExtra("pay_result");
        if ("success".equalsIgnoreCase(result)) {
            String msg = intent.getStringExtra("result_data");
            updatePayStatus(0);
        } else if ("fail".equalsIgnoreCase(result)) {
            updatePayStatus(-1);
        } else if ("cancel".equalsIgnoreCase(result)) {
            updatePayStatus(1);
        } else {
            updatePayStatus(-1);
        }
    }

    /**
     * 关闭加载框，并按支付结果（0 成功，1 取消，其他失败）处理
     */
    @Override
    public void updatePayStatus(int payStatus) {
        // Dismissed first for every status, because every path after startPay shows the popup ends
        // here.
        PopupsUtils.dismissDialog();

        if (payStatus == 0) {

            // 支付成功后的操作
            if (getView() != null) {
                // onPaySuccess runs only while a view is still attached.
                onPaySuccess();
            }
        } else if (payStatus == 1){
            Logger.debug(LOG_TAG, "lookPay updatePayStatus PAY_RESULT_CANCEL");
        } else {
            ToastUtils.showTextNoContext("支付失败");
        }

        // 银联支付结束且未取消时，把前台结果通知后台
        if (payMethod == 4 && unionPayment != null && payStatus != 1) {
            // The server's response is dropped through IgnoreResultCallback.
            subscribeTo(PaymentApi.frontRcvResponse(unionPayment.getTradeNo(), unionPayment.getTxnTime()).toObservable(), IgnoreResultCallback.getInstance());
        }
    }

    /**
     * Target of IgnoreResultCallback; its body is empty, so every response is discarded.
     */
    static void ignoreResult(BaseResult result) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this process
        // arrive, and results sent while stopped are missed.
        IntentFilter intentFilter = new IntentFilter(BroadcastActions.WECHAT_PAY_RESULT);
        intentFilter.addAction(BroadcastActions.UNION_PAY_RESULT);

        LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(resultReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop, the reverse of the order used in onStart.
        LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(resultReceiver);
        super.onStop();
    }

    /**
     * 支付成功后的操作
     */
    protected abstract void onPaySuccess();
}
