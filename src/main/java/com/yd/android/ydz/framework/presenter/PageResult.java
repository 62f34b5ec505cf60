/*
 * Pairs a loaded list with paging values read from a request result's extra.
 */
package com.yd.android.ydz.framework.presenter;

import com.yd.android.common.request.ListRequestResult;
import com.yd.android.common.request.RequestExtra;

import java.util.List;

public class PageResult {
    public int page = 1;
    public int pageSize = 1;
    public List list;

    public static PageResult create(ListRequestResult result, List list) {
        PageResult ret = new PageResult();
        ret.list = list;
        // When the extra is null, page and pageSize keep their default of 1; result itself must be
        // non-null, since getExtra is called on it.
        RequestExtra extra = result.getExtra();
        if (extra != null) {
            ret.page = extra.getPage();
            ret.pageSize = extra.getPageSize();
        }
        return ret;
    }
}
