/*
 * Fits the member list response into the shared list result type. WrapUserList reads User entries
 * from "member_list", and code can also build it around an existing list.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.User;

import java.util.ArrayList;

/**
 * Result of user list.
 */
public class UserListResult extends ListRequestResult<User, UserListResult.WrapUserList>{

    public static class WrapUserList extends ListWrapper<User>{
        @SerializedName("member_list")
        private ArrayList<User> mUserList;

        @Override
        public ArrayList<User> getInnerDataList() {
            return mUserList;
        }

        /**
         * Stores the given list itself, not a copy, so later changes to it show through
         * getInnerDataList. A null argument gives a null inner list.
         */
        public WrapUserList(ArrayList<User> userList) {
            mUserList = userList;
        }
    }
}
