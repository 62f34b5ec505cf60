/*
 * Common bind contract: fill one row from a view model, its position and the stream id.
 */
package com.yd.android.ydz.ulive.msg.holder;

import com.yd.android.ydz.ulive.msg.vm.IViewModel;

public interface MsgBinder<VM extends IViewModel> {
    void bind(VM vm, int position, long streamId);
}
