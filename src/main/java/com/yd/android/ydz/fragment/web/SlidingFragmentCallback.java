package com.yd.android.ydz.fragment.web;

/**
 * Passes each received page title unchanged to the fragment's updateTitle; instances come only from the
 * static factories.
 */
final class SlidingFragmentCallback implements WebFragment.ContentCallback {
  private final WebSlidingClosableFragment fragment;
  private SlidingFragmentCallback(WebSlidingClosableFragment fragment) {
    this.fragment = fragment;
  }

  public static WebFragment.ContentCallback create(WebSlidingClosableFragment fragment) {
    return new SlidingFragmentCallback(fragment);
  }

  private static WebFragment.ContentCallback getLambda(WebSlidingClosableFragment fragment) {
    return new SlidingFragmentCallback(fragment);
  }

  @Override
  public void onResult(String result) {
    fragment.updateTitle(result);
  }
}
