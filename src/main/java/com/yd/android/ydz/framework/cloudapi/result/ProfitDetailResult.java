package com.yd.android.ydz.framework.cloudapi.result;

import com.yd.android.common.request.SingleRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.ProfitDetail;

/**
 * Result of profit detail
 */
public class ProfitDetailResult extends SingleRequestResult<ProfitDetail> {
}
