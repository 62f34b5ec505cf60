/*
 * A dialog callback that holds a target UI type. When the dialog reports a result, it asks the
 * bound fragment to clear its themes and switch to that type, passing the result cast to
 * MessageDialog.
 */
package com.yd.android.ydz.fragment.site;

import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;

final class SwitchUiTypeAltCallback implements BaseDialog.Callback {
  private final NewChooseDestinationFragment fragment;
  private final int uiType;

  private SwitchUiTypeAltCallback(NewChooseDestinationFragment fragment, int uiType) {
    this.fragment = fragment;
    this.uiType = uiType;
  }

  public static BaseDialog.Callback create(NewChooseDestinationFragment fragment, int uiType) {
    return new SwitchUiTypeAltCallback(fragment, uiType);
  }

  @Override
  public void onResult(Object result) {
    fragment.clearThemesAndSwitch(uiType, (MessageDialog) result);
  }
}
