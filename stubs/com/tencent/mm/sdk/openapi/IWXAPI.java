/*
 * Stand-in for the WeChat SDK's app handle (com.tencent.mm.sdk.openapi.IWXAPI), which no registry
 * serves. WeChat is an outside client app and payment service: see WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean isWXAppInstalled();

    void registerApp(String appId);

    /** Hands a request to the WeChat app; false when it can't be handed on. */
    boolean sendReq(PayReq req);

    /** Gives the handler WeChat's answer that the intent carries; false when it carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
