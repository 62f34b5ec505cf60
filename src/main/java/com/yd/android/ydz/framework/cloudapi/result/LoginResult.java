package com.yd.android.ydz.framework.cloudapi.result;

import com.yd.android.common.request.SingleRequestResult;
import com.yd.android.common.util.TokenInfo;

/**
 * getData() yields the TokenInfo directly, with no wrapper class in between.
 */
public class LoginResult extends SingleRequestResult<TokenInfo> {
}
