/*
 * Callback that gets a left index and top PopupItem on menu clicks.
 */
package com.yd.android.ydz.framework.base;

import com.yd.android.common.loading.PopupItem;

public interface DropDownMenuListener {

    void onDropDownMenuClicked(int leftIndex, PopupItem topItem);

}
