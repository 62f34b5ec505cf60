/*
 * onCreate has WeChat's SDK handle the incoming intent with this activity as the handler, and a
 * payment response arriving in onResp is passed on inside the app as a local broadcast. The
 * activity finishes in onCreate, and requests in onReq are ignored.
 */
package com.yd.android.ydz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yd.android.ydz.framework.base.BroadcastActions;

/**
 * The screen that WeChat opens with its answer to a payment: the answer goes to the pay pages as
 * the WECHAT_PAY_RESULT broadcast, its error code under key_error_code (0 paid, -2 cancelled).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        // Finished straight away, so this screen does not stay on the back stack.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only errCode is forwarded, and receivers have to register with LocalBroadcastManager
        // rather than the system to hear it.
        Intent result = new Intent(BroadcastActions.WECHAT_PAY_RESULT).putExtra("key_error_code", resp.errCode);
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
    }
}
