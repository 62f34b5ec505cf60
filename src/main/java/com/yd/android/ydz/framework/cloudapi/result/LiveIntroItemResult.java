package com.yd.android.ydz.framework.cloudapi.result;

import com.yd.android.common.request.SingleRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;

/**
 * 详细的直播结果
 */
public class LiveIntroItemResult extends SingleRequestResult<LiveIntroItem> {
}
