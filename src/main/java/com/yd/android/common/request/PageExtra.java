/*
 * Holds the list-wide paging counts that Gson maps from page_count and total_count; a key missing
 * from the answer leaves its count at 0.
 */
package com.yd.android.common.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Paging figures of a list answer: {"page_count":3,"total_count":42}.
 */
public class PageExtra implements Serializable {
    @SerializedName("page_count")
    private int mPageCount;

    @SerializedName("total_count")
    private int mTotalCount;

    public int getPageCount() {
        return mPageCount;
    }

    public int getTotalCount() {
        return mTotalCount;
    }
}
