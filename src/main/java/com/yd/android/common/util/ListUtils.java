package com.yd.android.common.util;

import java.util.List;

public class ListUtils {
    public static boolean isEmpty(List rs) {
        return (rs == null || rs.size() == 0);
    }

    public static boolean isNotEmpty(List rs) {
        return !isEmpty(rs);
    }

    /**
     * Both lists must be non-null, so two nulls give false. Duplicate counts are not compared, so
     * [a, a, b] matches [a, b, b].
     */
    public static boolean isSameContent(List rs1, List rs2){
        return rs1 != null && rs2!= null && rs1.size() == rs2.size() && rs1.containsAll(rs2) && rs2.containsAll(rs1);
    }

    /**
     * The index into the adapter's data of a list position that counts the header views; -1 for a
     * header or a footer.
     */
    public static int toDataPosition(int headerCount, int position, int dataCount) {
        int index = position - headerCount;
        return index >= 0 && index < dataCount ? index : -1;
    }

    public static int getPosition(int headerCount, int position, int dataCount) {
        return toDataPosition(headerCount, position, dataCount);
    }

    public static int toAdapterPosition(int headerCount, int position, int dataCount) {
        return toDataPosition(headerCount, position, dataCount);
    }
}
