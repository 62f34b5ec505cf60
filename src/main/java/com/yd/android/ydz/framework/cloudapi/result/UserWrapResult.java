/*
 * Holds one User through the object result type. WrapUser takes the object under "member_info" and
 * returns it from getInnerData.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ObjectRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.User;

/**
 * Result of User
 */
public class UserWrapResult extends ObjectRequestResult<User, UserWrapResult.WrapUser> {

    public static class WrapUser implements ObjectWrapper<User> {

        /**
         * Null if the response lacks a "member_info" object.
         */
        @SerializedName("member_info")
        private User mUser;

        @Override
        public User getInnerData() {
            return mUser;
        }
    }
}
