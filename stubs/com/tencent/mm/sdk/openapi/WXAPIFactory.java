/*
 * Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory), which no
 * registry serves. WeChat is an outside client app and a payment service, so this plain stand-in
 * has no WeChat on the device: the app counts as not installed, registering does nothing and no
 * request (payment included) is handed on, so nothing is ever paid. Only a test's own call may set
 * installed (the app never does), so that the app goes on to hand a share to the share SDK. Only
 * when a test's own call has set paid (the app never does) is WeChat there and pays each request,
 * answering as WeChat does: it opens the app's wxapi.WXPayEntryActivity with the answer.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public final class WXAPIFactory {

    /** Set only by a test: WeChat counts as installed (still nothing is handed on). */
    public static boolean installed;
    /** Set only by a test: WeChat is installed and the payments handed to it are paid. */
    public static boolean paid;

    private static final String ERROR_CODE = "stub_wechat_err_code";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return installed || paid;
            }

            @Override
            public void registerApp(String id) {
            }

            @Override
            public boolean sendReq(PayReq req) {
                if (!paid) {
                    return false;
                }
                String app = context.getPackageName();
                // The answer carries only an error code, in an extra that only handleIntent here
                // reads, while WeChat's answer carries its full response.
                context.startActivity(new Intent().setClassName(app, app + ".wxapi.WXPayEntryActivity")
                        .putExtra(ERROR_CODE, 0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(ERROR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(ERROR_CODE, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
