package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.SingleRequestResult;
import com.yd.android.common.util.TokenInfo;

/**
 * getData() yields the TokenInfo directly, with no wrapper class in between.
 */
public class LoginResult extends SingleRequestResult<TokenInfo> {

    /** The server's note on a failed login, shown in the third-party login log. */
    @SerializedName("test_msg")
    public String mTestMsg;
}
