/*
 * View contract for the detail screen: the list callbacks plus the bottom-bar update.
 */
package com.yd.android.ydz.business.activity;

import com.yd.android.ydz.framework.presenter.ListDataView;

public interface ActivityDetailView extends ListDataView {
    void flushBottomView(ActivityStatus first);
}
