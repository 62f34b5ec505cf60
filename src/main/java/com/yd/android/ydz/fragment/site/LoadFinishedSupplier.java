/*
 * A stateless singleton TaskScheduler producer that returns the fragment's static fetchHotData
 * result, so one shared instance can serve every scheduled task.
 */
package com.yd.android.ydz.fragment.site;

import com.yd.android.common.TaskScheduler;

final class LoadFinishedSupplier implements TaskScheduler.ResultProducer {
  private static final LoadFinishedSupplier INSTANCE = new LoadFinishedSupplier();

  private LoadFinishedSupplier() {
  }

  public static TaskScheduler.ResultProducer getInstance() {
    return INSTANCE;
  }

  @Override
  public Object produce() {
    return NewChooseDestinationFragment.fetchHotData();
  }
}
