/*
 * Binds the single-object result type to IdUrlMsg and adds no fields or methods.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.yd.android.common.request.SingleRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.IdUrlMsg;

public class IdUrlMsgResult extends SingleRequestResult<IdUrlMsg> {
}
