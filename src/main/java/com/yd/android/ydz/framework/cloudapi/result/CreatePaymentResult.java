/*
 * Binds DataRequestResult to CreatePaymentInfo, so a reply carrying one payment info object
 * parses.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.yd.android.common.request.DataRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.CreatePaymentInfo;

public class CreatePaymentResult extends DataRequestResult<CreatePaymentInfo> {
}
