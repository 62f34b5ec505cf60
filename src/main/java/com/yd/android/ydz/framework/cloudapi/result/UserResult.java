package com.yd.android.ydz.framework.cloudapi.result;

import com.yd.android.common.request.SingleRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.User;

/**
 * Result of user info.
 */
public class UserResult extends SingleRequestResult<User> {

}
