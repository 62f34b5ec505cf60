/*
 * Menu-dialog callback for the V1 detail-comment fragment. On a result it calls
 * confirmDeleteFromMenu with the FindInfo captured at construction and the dialog, cast to
 * MessageDialog.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;


final class V1CommentMenuCallback implements BaseDialog.Callback {
    private final FindDetailCommentV1Fragment fragment;
    /**
     * The item the deletion prompt applies to; the reference is never reassigned.
     */
    private final FindInfo findInfo;

    private V1CommentMenuCallback(FindDetailCommentV1Fragment findDetailCommentV1Fragment, FindInfo findInfo) {
        this.fragment = findDetailCommentV1Fragment;
        this.findInfo = findInfo;
    }

    public static BaseDialog.Callback of(FindDetailCommentV1Fragment findDetailCommentV1Fragment, FindInfo findInfo) {
        return new V1CommentMenuCallback(findDetailCommentV1Fragment, findInfo);
    }

    private static BaseDialog.Callback create(FindDetailCommentV1Fragment findDetailCommentV1Fragment, FindInfo findInfo) {
        return new V1CommentMenuCallback(findDetailCommentV1Fragment, findInfo);
    }

    @Override
    public void onResult(Object obj) {
        // Makes the same call as FindCommentMenuCallback, but on FindDetailCommentV1Fragment; a
        // dialog that is not a MessageDialog fails the cast.
        this.fragment.confirmDeleteFromMenu(this.findInfo, (MessageDialog) obj);
    }
}
