/*
 * Subclasses pull one page's items and the paging figures out of their data type W.
 */
package com.yd.android.common.request;

import java.util.List;

/**
 * One page of a list, with the paging figures of the whole list.
 */
public abstract class PageListResult<T, W> extends BaseResult<W> {

    public abstract List<T> getInnerDataList();

    public abstract PageExtra getExtra();
}
