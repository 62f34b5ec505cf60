/*
 * Binds the single-object result type to MultiVideo and adds no members of its own.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.yd.android.common.request.SingleRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.MultiVideo;

public class MultiVideoResult extends SingleRequestResult<MultiVideo> {
}
