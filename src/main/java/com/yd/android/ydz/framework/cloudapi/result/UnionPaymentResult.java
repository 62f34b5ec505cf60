package com.yd.android.ydz.framework.cloudapi.result;

import com.yd.android.common.request.SingleRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.UnionPayment;

/**
 * Result of UnionPayment
 */
public class UnionPaymentResult extends SingleRequestResult<UnionPayment>{
}
