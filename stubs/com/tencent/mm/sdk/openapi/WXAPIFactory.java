/*
 * Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory), which no
 * registry serves. WeChat is an outside client app and a payment service, so this plain stand-in
 * has no WeChat on the device: the app counts as not installed, registering does nothing and no
 * request (payment included) is handed on, so nothing is ever paid. Only a test's own call may set
 * installed (the app never does), so that the app goes on to hand a share to the share SDK.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public final class WXAPIFactory {

    /** Set only by a test: WeChat counts as installed (still nothing is handed on). */
    public static boolean installed;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public void registerApp(String id) {
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
