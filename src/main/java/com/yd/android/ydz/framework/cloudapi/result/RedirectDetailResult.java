package com.yd.android.ydz.framework.cloudapi.result;

import com.yd.android.common.request.SingleRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.RedirectDetail;

/**
 * 重定向详情的返回结果
 */

public class RedirectDetailResult extends SingleRequestResult<RedirectDetail> {
}
