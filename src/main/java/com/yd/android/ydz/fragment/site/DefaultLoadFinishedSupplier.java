/*
 * A stateless singleton ResultSupplier whose produce call returns what the fragment's static
 * fetchHotDestinations yields, so a DataFetcher can run that fetch without a fragment instance.
 */
package com.yd.android.ydz.fragment.site;

import com.yd.android.common.DataFetcher;

final class DefaultLoadFinishedSupplier implements DataFetcher.ResultSupplier {
  private static final DefaultLoadFinishedSupplier INSTANCE =
      new DefaultLoadFinishedSupplier();

  private DefaultLoadFinishedSupplier() {
  }

  public static DataFetcher.ResultSupplier getInstance() {
    return INSTANCE;
  }

  @Override
  public Object produce() {
    return NewChooseDestinationFragment.fetchHotDestinations();
  }
}
