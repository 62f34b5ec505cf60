/*
 * Adds the per-page figures to PageExtra, so one extra object gives page, size, next page index
 * and both totals; absent keys read as 0.
 */
package com.yd.android.common.request;

import com.google.gson.annotations.SerializedName;

/**
 * The "extra" block of a list answer: the page it holds, its size and the page to ask next.
 */
public class RequestExtra extends PageExtra {
    @SerializedName("page")
    private int mPage;

    @SerializedName("size")
    private int mPageSize;

    @SerializedName("next_page_index")
    private int mNextPageIndex;

    public int getPage() {
        return mPage;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public int getNextPageIndex() {
        return mNextPageIndex;
    }
}
