/*
 * Receives a DataFetcher result and hands it to the bound fragment's updateHotDestination. The
 * untyped result is cast to HotDestinationResult, so a result of any other type throws
 * ClassCastException here.
 */
package com.yd.android.ydz.fragment.site;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.HotDestinationResult;

final class HotDestinationCallback implements DataFetcher.ResultCallback {
  private final NewChooseDestinationFragment fragment;

  private HotDestinationCallback(NewChooseDestinationFragment fragment) {
    this.fragment = fragment;
  }

  public static DataFetcher.ResultCallback create(NewChooseDestinationFragment fragment) {
    return new HotDestinationCallback(fragment);
  }

  @Override
  public void onResult(Object result) {
    fragment.updateHotDestination((HotDestinationResult) result);
  }
}
