package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.api.PaymentApi;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;

/**
 * Supplier that holds only the GroupInfo, not a fragment. It loads the group's signed-up members
 * through PaymentApi.loadOrderMemberList, as InnerGroupMemberFragment does for a paid group.
 */
final class GroupMemberDataLoader implements DataFetcher.ResultSupplier {

    private final GroupInfo groupInfo;

    private GroupMemberDataLoader(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public static DataFetcher.ResultSupplier create(GroupInfo groupInfo) {
        return new GroupMemberDataLoader(groupInfo);
    }

    private static DataFetcher.ResultSupplier createInternal(GroupInfo groupInfo) {
        return new GroupMemberDataLoader(groupInfo);
    }

    @Override
    public Object produce() {
        return PaymentApi.loadOrderMemberList(groupInfo.getId()).execute();
    }
}
