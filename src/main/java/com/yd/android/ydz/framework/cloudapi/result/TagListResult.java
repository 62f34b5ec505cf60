package com.yd.android.ydz.framework.cloudapi.result;

import com.yd.android.common.request.SingleRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.TrendTagForChoose;

/**
 * 标签列表
 */
public class TagListResult extends SingleRequestResult<TrendTagForChoose> {
}
