/*
 * Dialog callback that, when the dialog reports a result, calls the detail-comment fragment's
 * confirmDeleteFromNotify. It passes the FindInfo captured at construction and the dialog, cast to
 * MessageDialog.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;


final class NotifyOperationCallback implements BaseDialog.Callback {
    private final FindDetailCommentFragment fragment;
    private final FindInfo findInfo;

    private NotifyOperationCallback(FindDetailCommentFragment findDetailCommentFragment, FindInfo findInfo) {
        this.fragment = findDetailCommentFragment;
        this.findInfo = findInfo;
    }

    public static BaseDialog.Callback of(FindDetailCommentFragment findDetailCommentFragment, FindInfo findInfo) {
        return new NotifyOperationCallback(findDetailCommentFragment, findInfo);
    }

    private static BaseDialog.Callback create(FindDetailCommentFragment findDetailCommentFragment, FindInfo findInfo) {
        return new NotifyOperationCallback(findDetailCommentFragment, findInfo);
    }

    @Override
    public void onResult(Object obj) {
        // Unlike FindCommentMenuCallback, this routes to the notify variant of the confirmation. A
        // dialog that is not a MessageDialog makes the cast throw.
        this.fragment.confirmDeleteFromNotify(this.findInfo, (MessageDialog) obj);
    }
}
