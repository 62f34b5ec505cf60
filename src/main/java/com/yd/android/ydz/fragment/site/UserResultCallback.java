/*
 * Forwards a DataFetcher result to the bound fragment's handleUserResult after casting it to
 * UserResult. The fragment is fixed when the callback is created, so an instance serves only that
 * fragment.
 */
package com.yd.android.ydz.fragment.site;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.UserResult;

final class UserResultCallback implements DataFetcher.ResultCallback {
  private final NewChooseDestinationFragment fragment;

  private UserResultCallback(NewChooseDestinationFragment fragment) {
    this.fragment = fragment;
  }

  public static DataFetcher.ResultCallback create(NewChooseDestinationFragment fragment) {
    return new UserResultCallback(fragment);
  }

  @Override
  public void onResult(Object result) {
    fragment.handleUserResult((UserResult) result);
  }
}
