/*
 * Modal dialog that shows a snapshot bitmap with a share button and a close button. Back presses
 * and outside touches do not dismiss it. The share button invokes the optional callback with the
 * dialog, then dismisses it.
 */
package com.yd.android.ydz.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.widget.SquareImageView;
import com.yd.android.ydz.R;

public class ShareSnapshotDialog extends Dialog {
    private View rootView;
    private SquareImageView snapshotView;
    private BaseDialog.Callback<ShareSnapshotDialog> callback;

    private TextView shareButton;
    private ImageView closeButton;

    public ShareSnapshotDialog(Context context, Bitmap snapshot, BaseDialog.Callback<ShareSnapshotDialog> callback) {
        super(context, R.style.Theme_Dialog_Transparent);
        this.callback = callback;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_snapshot, null, false);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Must run before the last constructor line, which uses snapshotView.
        bindViews(view);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int screenWidth = DisplayUtils.getScreenWidth();
        // Leaves a 42 dp margin on each side. For example, if dipToPx(42) returns 126 on a 1080 px
        // wide screen, the dialog is 828 px wide.
        layoutParams.width = screenWidth - 2 * DisplayUtils.dipToPx(42);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        snapshotView.setImageBitmap(snapshot);
    }

    private void bindViews(View view) {
        this.rootView = view;
        this.snapshotView = (SquareImageView) view.findViewById(R.id.iv_pic);
        this.shareButton = (TextView) view.findViewById(R.id.tv_share);
        this.closeButton = (ImageView) view.findViewById(R.id.iv_close_snapshot_dialog);
        this.shareButton.setOnClickListener(clickListener);
        this.closeButton.setOnClickListener(clickListener);
        // Caps the image view at the screen's width and height.
        this.snapshotView.setMaxSize(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight());
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * bindViews attaches it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks are told apart by view identity.
            if (closeButton == view) {
                dismiss();
            } else if (shareButton == view) {
                if (callback != null) {
                    callback.onResult(ShareSnapshotDialog.this);
                }
                dismiss();
            }
        }
    };

}
