/*
 * Types a list reply of GroupBuyItem entries for Gson, where WrapGroupBuyItem hands the parsed
 * list to ListRequestResult through getInnerDataList.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.GroupBuyItem;

import java.util.ArrayList;

public class GroupBuyItemListResult extends ListRequestResult<GroupBuyItem, GroupBuyItemListResult.WrapGroupBuyItem> {
    public static class WrapGroupBuyItem extends ListData<GroupBuyItem>{
        /**
         * Items are read from group_buy_list and stay null when that key is absent from the reply.
         */
        @SerializedName("group_buy_list")
        private ArrayList<GroupBuyItem> mGroupBuyItemList;
        @Override
        public ArrayList<GroupBuyItem> getInnerDataList() {
            return mGroupBuyItemList;
        }
    }
}
