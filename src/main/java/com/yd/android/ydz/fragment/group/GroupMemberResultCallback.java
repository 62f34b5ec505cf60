/*
 * Passes a fetched member list, cast to UserListResult, to
 * InnerGroupMemberFragment.updateUserListCommand, using the fragment fixed at creation.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.UserListResult;

final class GroupMemberResultCallback implements DataFetcher.ResultCallback {

    private final GroupMemberFragment.InnerGroupMemberFragment fragment;

    private GroupMemberResultCallback(GroupMemberFragment.InnerGroupMemberFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(GroupMemberFragment.InnerGroupMemberFragment fragment) {
        return new GroupMemberResultCallback(fragment);
    }

    private static DataFetcher.ResultCallback createInternal(GroupMemberFragment.InnerGroupMemberFragment fragment) {
        return new GroupMemberResultCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // A result that is not a UserListResult throws ClassCastException at this cast. A null
        // result passes the cast unchanged.
        fragment.updateUserListCommand((UserListResult) result);
    }
}
