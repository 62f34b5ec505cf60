/*
 * Null-safe list checks: null counts as empty, and two lists have the same content when both are
 * non-null, equal in size and each contains all of the other's elements, in any order.
 */
package com.yd.android.common.util;

import java.util.List;

public class ListUtils {
    public static boolean isEmpty(List rs) {
        return (rs == null || rs.size() == 0);
    }

    public static boolean isNotEmpty(List rs) {
        return !isEmpty(rs);
    }

    public static boolean isSameContent(List rs1, List rs2){
        return rs1 != null && rs2!= null && rs1.size() == rs2.size() && rs1.containsAll(rs2) && rs2.containsAll(rs1);
    }
}
