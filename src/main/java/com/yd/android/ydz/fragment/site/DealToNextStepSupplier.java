/*
 * A stateless singleton whose produce call delegates to the fragment's static fetchUserResult, so
 * a DataFetcher can obtain that result without holding any fragment instance.
 */
package com.yd.android.ydz.fragment.site;

import com.yd.android.common.DataFetcher;

final class DealToNextStepSupplier implements DataFetcher.ResultSupplier {
  private static final DealToNextStepSupplier INSTANCE = new DealToNextStepSupplier();

  private DealToNextStepSupplier() {
  }

  public static DataFetcher.ResultSupplier getInstance() {
    return INSTANCE;
  }

  @Override
  public Object produce() {
    return NewChooseDestinationFragment.fetchUserResult();
  }
}
