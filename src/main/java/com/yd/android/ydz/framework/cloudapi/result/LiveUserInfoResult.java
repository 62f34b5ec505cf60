package com.yd.android.ydz.framework.cloudapi.result;

import com.yd.android.common.request.SingleRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveUserInfo;

/**
 * 详细的用户直播结果
 */
public class LiveUserInfoResult extends SingleRequestResult<LiveUserInfo> {
}
