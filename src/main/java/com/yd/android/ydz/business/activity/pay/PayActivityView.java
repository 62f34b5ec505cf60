/*
 * View contract for the pay screen: list rows plus bottom-bar refresh from PayStatus.
 */
package com.yd.android.ydz.business.activity.pay;

import com.yd.android.ydz.framework.presenter.ListDataView;

public interface PayActivityView extends ListDataView {

    void flushBottomView(PayStatus payStatus);
}
