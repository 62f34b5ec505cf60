/*
 * View contract for presenters, adding nothing beyond DataFetcher's receive target.
 */
package com.yd.android.ydz.framework.presenter;

import com.yd.android.common.DataFetcher;

public interface BaseView extends DataFetcher.ReceiveTarget {

}
