/*
 * Keeps three counters: the page shown, the page asked for, and the page count, which stays 1
 * until setPageCount is called. getNextPage and its alias getPage change state on every call, so
 * call them once per request. hasNextPage compares only the shown page with the count.
 */
package com.yd.android.ydz.framework.image;

/**
 * Paging state of a list loaded page by page. A fresh pager is on the first page; asking for the
 * next page marks the coming result as a later page, and the pager moves on only when that page
 * has arrived, so after a failure the same page is asked for again.
 */
public class Pager {

    private int mCurrentPage = 1;
    private int mRequestedPage = 1;
    private int mPageCount = 1;

    /**
     * Whether the result being loaded belongs to the first page.
     */
    public boolean isFirstPage() {
        return mRequestedPage <= 1;
    }

    /**
     * The page to ask for next.
     */
    public int getNextPage() {
        // From a fresh pager this gives 2 and makes isFirstPage false; if that load fails, calling
        // again still gives 2, since mCurrentPage stays 1 until moveToNextPage.
        mRequestedPage = mCurrentPage + 1;
        return mRequestedPage;
    }

    public int getPage() {
        return getNextPage();
    }

    /**
     * Called when the asked-for later page has arrived.
     */
    public void moveToNextPage() {
        mCurrentPage = mRequestedPage;
    }

    public void advancePage() {
        moveToNextPage();
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getPageCount() {
        return mPageCount;
    }

    public void setPageCount(int pageCount) {
        mPageCount = pageCount;
    }

    public boolean hasNextPage() {
        return mCurrentPage < mPageCount;
    }

    public boolean hasMore() {
        return hasNextPage();
    }

    public boolean hasNext() {
        return hasNextPage();
    }
}
