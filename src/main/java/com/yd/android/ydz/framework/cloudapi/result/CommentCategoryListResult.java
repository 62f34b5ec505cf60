/*
 * Types a list reply of CommentCategoryItem entries, where WrapCommentCategoryItem hands the
 * parsed list to ListRequestResult through getInnerDataList.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.CommentCategoryItem;

import java.util.ArrayList;

public class CommentCategoryListResult extends ListRequestResult<CommentCategoryItem, CommentCategoryListResult.WrapCommentCategoryItem> {
    public static class WrapCommentCategoryItem extends ListRequestResult.ListData<CommentCategoryItem> {
        /**
         * This field holds CommentCategoryItem entries from category_list, whatever its name
         * suggests, and is null when the key is missing.
         */
        @SerializedName("category_list")
        private ArrayList<CommentCategoryItem> mContinentList;

        @Override
        public ArrayList<CommentCategoryItem> getInnerDataList() {
            return mContinentList;
        }
    }
}
