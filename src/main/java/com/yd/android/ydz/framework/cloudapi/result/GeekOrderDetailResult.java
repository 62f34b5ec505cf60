/*
 * Binds DataRequestResult to GeekOrderDetail, so a reply carrying one order detail parses.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.yd.android.common.request.DataRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.GeekOrderDetail;

public class GeekOrderDetailResult  extends DataRequestResult<GeekOrderDetail> {
}
