/*
 * Request result carrying one WechatPayment object; all parsing comes from SingleRequestResult.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.yd.android.common.request.SingleRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.WechatPayment;

public class WechatPaymentResult extends SingleRequestResult<WechatPayment> {
}
