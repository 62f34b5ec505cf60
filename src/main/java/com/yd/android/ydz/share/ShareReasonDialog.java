/*
 * Dialog that asks the user for a share reason. The constructor inflates dialog_share_live, widens
 * the window, loads the picture and title, and sends both buttons to onButtonClick. On share, the
 * callback runs while the dialog is still showing, so it can read getReason before dismiss runs.
 */
package com.yd.android.ydz.share;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.image.ImageLoader;

/**
 * 直播分享理由对话框: shows the live's picture and title and takes the reason the user shares
 * it for. Share hands the dialog to the callback, then both buttons close it.
 */
public class ShareReasonDialog extends Dialog {

    private final EditText mEdtReason;
    private final BaseDialog.Callback<ShareReasonDialog> mCallback;

    public ShareReasonDialog(Context context, String imagePath, String title,
                             BaseDialog.Callback<ShareReasonDialog> callback) {
        super(context, R.style.Theme_Dialog);
        mCallback = callback;
        setContentView(R.layout.dialog_share_live);
        // Full screen width, with the height wrapped to the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 64 dp is converted to pixels and used for both sides, so the picture loads as a square.
        int size = DisplayUtils.dipToPx(64);
        ImageLoader.load((ImageView) findViewById(R.id.iv_pic), imagePath, size, size, R.drawable.ic_picture_loading);
        ((TextView) findViewById(R.id.textview_share_title)).setText(title);
        mEdtReason = (EditText) findViewById(R.id.share_reason);
        findViewById(R.id.tv_cancel).setOnClickListener(this::onButtonClick);
        findViewById(R.id.tv_share).setOnClickListener(this::onButtonClick);
    }

    final void onButtonClick(View view) {
        if (view.getId() == R.id.tv_share) {
            mCallback.onResult(this);
        }
        dismiss();
    }

    public String getReason() {
        // Trimmed, so a reason made only of spaces comes back empty.
        return mEdtReason.getText().toString().trim();
    }
}
