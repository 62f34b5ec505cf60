/*
 * Dialog that shows or hides each share target by the content's type and owner, then gives every
 * target the same listener, which tells them apart by view id. Hidden targets get the listener
 * too, but as GONE views they receive no clicks.
 */
package com.yd.android.ydz.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.ydz.R;
import com.yd.android.ydz.error.UserSession;

/**
 * 分享目标选择对话框: WeChat chat and Moments and Weibo always; the app's own chats for a group
 * or a live; delete for the user's own trend and report for another's. Each item goes to the
 * given listener; cancel cancels the dialog.
 */
public class ShareSelectV2Dialog extends Dialog {

    public ShareSelectV2Dialog(Activity activity, ShareContent shareContent, View.OnClickListener listener) {
        super(activity, R.style.Theme_Dialog);
        setContentView(R.layout.dialog_share_select);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ShareContent.ShareType type = shareContent.getType();
        boolean find = type == ShareContent.ShareType.FIND;
        // For example, a trend owned by user 7 offers delete when user 7 views it and report when
        // user 8 does.
        boolean own = shareContent.getOwnerId() == UserSession.getUserId();
        bind(R.id.view_share_to_wechat_chat, true, listener);
        bind(R.id.view_share_to_wechat_circle, true, listener);
        bind(R.id.view_share_to_weibo, true, listener);
        // The app's own chat target appears only for a group or a live.
        bind(R.id.view_share_to_yidaozou, type == ShareContent.ShareType.GROUP
                || type == ShareContent.ShareType.LIVING, listener);
        bind(R.id.view_delete, find && own, listener);
        bind(R.id.view_report, find && !own, listener);
        findViewById(R.id.view_cancel).setOnClickListener(this::onCancelClick);
    }

    private void bind(int id, boolean shown, View.OnClickListener listener) {
        // Each id must exist in dialog_share_select, or setVisibility throws a
        // NullPointerException.
        View view = findViewById(id);
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
        view.setOnClickListener(listener);
    }

    final void onCancelClick(View view) {
        // cancel rather than dismiss, so a cancel listener set on the dialog also runs.
        cancel();
    }
}
