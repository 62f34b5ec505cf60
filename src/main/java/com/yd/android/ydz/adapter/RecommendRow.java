/*
 * Flattens home recommendation items into list rows: a row for each item, followed by one row for
 * each of its groups.
 */
package com.yd.android.ydz.adapter;

import com.yd.android.common.util.ListUtils;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.HomeFindRecommendItem;

import java.util.ArrayList;

public class RecommendRow {
    public HomeFindRecommendItem recommendItem;
    public GroupInfo groupInfo;

    /**
     * Group rows repeat their parent item so its type is still known; e.g. item A with two groups
     * and item B with none give A, A+g1, A+g2, B.
     */
    public static ArrayList<RecommendRow> flatten(ArrayList<HomeFindRecommendItem> itemList) {
        ArrayList<RecommendRow> rows = new ArrayList<RecommendRow>();

        for (HomeFindRecommendItem recommendItem : itemList) {
            RecommendRow row = new RecommendRow();
            row.recommendItem = recommendItem;
            rows.add(row);

            ArrayList<GroupInfo> groupInfoList = recommendItem.getGroupInfoList();
            // An empty or null group list adds no rows after the item's own row.
            if (ListUtils.isNotEmpty(groupInfoList)) {
                for (GroupInfo groupInfo : groupInfoList) {
                    RecommendRow groupRow = new RecommendRow();
                    groupRow.recommendItem = recommendItem;
                    groupRow.groupInfo = groupInfo;
                    rows.add(groupRow);
                }
            }
        }

        return rows;
    }
}
