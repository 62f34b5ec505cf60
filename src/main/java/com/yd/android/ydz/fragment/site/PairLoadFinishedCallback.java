/*
 * Consumes a TaskScheduler result by casting it to an android Pair and passing it to the bound
 * fragment's handleHotData; a result that is not a Pair throws ClassCastException.
 */
package com.yd.android.ydz.fragment.site;

import android.util.Pair;

import com.yd.android.common.TaskScheduler;

final class PairLoadFinishedCallback implements TaskScheduler.ResultConsumer {
  private final NewChooseDestinationFragment fragment;

  private PairLoadFinishedCallback(NewChooseDestinationFragment fragment) {
    this.fragment = fragment;
  }

  public static TaskScheduler.ResultConsumer create(NewChooseDestinationFragment fragment) {
    return new PairLoadFinishedCallback(fragment);
  }

  @Override
  public void accept(Object result) {
    fragment.handleHotData((Pair) result);
  }
}
