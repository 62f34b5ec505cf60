/*
 * Implemented by fragments to receive the share dialog's delete (primary) or report (secondary)
 * choice.
 */
package com.yd.android.ydz.share;

/**
 * 分享 Activity 的回调接口
 */
public interface ShareOperationListener {

  int OPERATION_PRIMARY = 1;

  int OPERATION_SECONDARY = 2;

  void notifyOperation(int operation);
}
