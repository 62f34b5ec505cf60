/*
 * Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory), which no
 * registry serves. WeChat is an outside client app and a payment service, so this plain stand-in
 * has no WeChat on the device: the app counts as not installed, registering does nothing and no
 * request (payment included) is handed on, so nothing is ever paid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return false;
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
