/*
 * Binds the single-object result type to OrderDetail and declares nothing else.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.yd.android.common.request.SingleRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.OrderDetail;

public class OrderDetailResult extends SingleRequestResult<OrderDetail> {
}
