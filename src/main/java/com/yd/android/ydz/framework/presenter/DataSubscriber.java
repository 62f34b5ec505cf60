/*
 * Forwards loaded data to a ListDataView while DataFetcher reports that view alive. onError
 * reports failure and then drops the view, as onCompleted also does, so nothing reaches it
 * afterwards. Page results pass their own page number, plain lists are reported as page 1, and any
 * other data type is ignored.
 */
package com.yd.android.ydz.framework.presenter;

import com.yd.android.common.DataFetcher;

import java.util.List;

public abstract class DataSubscriber<DATA> extends BaseSubscriber<DATA> {

    private ListDataView view;

    public DataSubscriber(ListDataView view) {
        this.view = view;
    }

    @Override
    public void onError(Throwable e) {
        if (view != null && DataFetcher.isTargetAlive(view)) {
            notifyLoadFailed();
        }
        view = null;
    }

    @Override
    public void onNext(DATA data) {
        if (view != null && DataFetcher.isTargetAlive(view)) {
            notifyLoadSuccess(data);
        }
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        view = null;
    }

    protected void notifyLoadFailed() {
        view.handleLoadDataFailed();
    }

    protected void notifyLoadSuccess(DATA data) {
        if (data instanceof PageResult) {
            PageResult pageResult = (PageResult) data;
            view.handleLoadDataSuccess(pageResult.list, pageResult.page);
        } else if (data instanceof List) {
            List list = (List) data;
            view.handleLoadDataSuccess(list, 1);
        }
    }
}
