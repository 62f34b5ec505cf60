/*
 * View contract for the buy screen: list rows plus bottom-bar refresh and page closing.
 */
package com.yd.android.ydz.business.activity.buy;

import com.yd.android.ydz.framework.presenter.ListDataView;

public interface ActivityBuyView extends ListDataView {

    void flushBottomView(BuyStatus buyStatus);

    void closePage();
}
