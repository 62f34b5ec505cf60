/*
 * Gson model of a comment rating category that sorts by its order field. A nested id-and-star pair
 * serializes itself to JSON so a rating can be sent per category.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.JsonConvertible;
import com.yd.android.common.util.JsonUtils;

public class CommentCategoryItem implements Comparable<CommentCategoryItem> {

    @SerializedName(value = "_id")
    private int mId;

    @SerializedName(value = "type_id")
    private int mTypeId;

    @SerializedName(value = "name")
    private String mName;

    @SerializedName(value = "order")
    private int mOrder;

    public int getId() {
        return mId;
    }

    public int getTypeId() {
        return mTypeId;
    }

    public String getName() {
        return mName;
    }

    public int getOrder() {
        return mOrder;
    }

    /**
     * Sorts in ascending order, e.g. orders 2 and 5 compare as -3 so the first item comes earlier;
     * the result is the raw difference, not just its sign.
     */
    @Override
    public int compareTo(CommentCategoryItem another) {
        return mOrder - another.mOrder;
    }

    public CommentCategoryItem() {
    }

    public CommentCategoryItem(int id, int typeId, String name, int order) {
        mId = id;
        mTypeId = typeId;
        mName = name;
        mOrder = order;
    }

    public static class CategoryStar implements JsonConvertible {

        @SerializedName(value = "_id")
        private int mId;

        @SerializedName(value = "star")
        private int mStar;

        /**
         * Delegates the whole conversion to JsonUtils.toJson2 on this object.
         */
        @Override
        public String toJsonString() {
            return JsonUtils.toJson2(this);
        }

        public CategoryStar(int id, int star) {
            mId = id;
            mStar = star;
        }
    }
}
