/*
 * Generic view contract through which the result of a list request, typed by item T, is delivered
 * to the view.
 */
package com.yd.android.ydz.view;

import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.presenter.BaseView;

/**
 * View : 数据列表
 */
public interface DataListView<T> extends BaseView {

    void updateDataListWithResult(ListRequestResult<T, ?> result);

}
