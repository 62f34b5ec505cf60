/*
 * Dialog callback that, when the menu dialog reports a result, asks the detail-comment fragment to
 * confirm deleting the FindInfo captured at construction. It passes along the dialog itself, cast
 * to MessageDialog.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;


final class FindCommentMenuCallback implements BaseDialog.Callback {
    private final FindDetailCommentFragment fragment;
    /**
     * The item the confirmation applies to; the reference is fixed when the callback is built and
     * never reassigned.
     */
    private final FindInfo findInfo;

    private FindCommentMenuCallback(FindDetailCommentFragment findDetailCommentFragment, FindInfo findInfo) {
        this.fragment = findDetailCommentFragment;
        this.findInfo = findInfo;
    }

    public static BaseDialog.Callback of(FindDetailCommentFragment findDetailCommentFragment, FindInfo findInfo) {
        return new FindCommentMenuCallback(findDetailCommentFragment, findInfo);
    }

    private static BaseDialog.Callback create(FindDetailCommentFragment findDetailCommentFragment, FindInfo findInfo) {
        return new FindCommentMenuCallback(findDetailCommentFragment, findInfo);
    }

    @Override
    public void onResult(Object obj) {
        this.fragment.confirmDeleteFromMenu(this.findInfo, (MessageDialog) obj);
    }
}
