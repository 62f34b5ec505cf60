/*
 * Static checks that decide what the signed-in user may do with a journey or a group, by comparing
 * group fields with the current session's identity.
 */
package com.yd.android.ydz.component;

import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.TokenInfo;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.Journey;
import com.yd.android.ydz.framework.cloudapi.data.User;

import java.util.ArrayList;

public final class GroupPermissions {

    /**
     * 判断游记是否可以编辑（草稿或者是被退回）
     */
    public static boolean isJourneyEditable(Journey journey) {
        return journey != null && journey.isEditable();
    }


    /**
     * 判断用户是否是群主
     */
    public static boolean isGroupManager(GroupInfo groupInfo) {
        // Without a token, nobody counts as manager. If the group carries a user record that is
        // not the current user, the result is false before the manager list is read. Otherwise the
        // token's id must appear in the manager id list; null entries are skipped.
        TokenInfo tokenInfo = UserSession.getTokenInfo();
        if (tokenInfo != null) {
            User user = groupInfo != null ? groupInfo.getGeetUserInfo() : null;
            if (user != null && !UserSession.isCurrentUser(user.getUserId())) {
                return false;
            }
            long userId = tokenInfo.getNewId();
            ArrayList<Long> managerIdList = null;
            if (groupInfo != null) {
                managerIdList = groupInfo.getManagerIdList();
            }
            if (ListUtils.isNotEmpty(managerIdList)) {
                for (Long item : managerIdList) {
                    if (item != null && item.longValue() == userId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断用户是否是领队
     */
    public static boolean isGroupLeader(GroupInfo groupInfo) {
        // The leader and creator checks are identical. A null group throws here, whereas
        // isGroupManager returns false.
        return UserSession.isCurrentUser(groupInfo.getLeaderId());
    }

    /**
     * 判断用户是否是群创建人，群创建人和领队是同一个人
     */
    public static boolean isGroupCreator(GroupInfo groupInfo) {
        return UserSession.isCurrentUser(groupInfo.getLeaderId());
    }
}
