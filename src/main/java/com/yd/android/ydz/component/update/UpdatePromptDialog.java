/*
 * Shows a version number and a description, with an update-now button and, unless the update is
 * forced, an update-later button. Both buttons go through one click listener. Later only dismisses
 * the dialog, while update-now dismisses it and then passes the dialog to the callback, which is
 * how the caller learns the user chose to update.
 */
package com.yd.android.ydz.component.update;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;

public class UpdatePromptDialog extends Dialog {
    private BaseDialog.Callback<UpdatePromptDialog> listener;

    private TextView versionView, descriptionView;
    private View laterButton;

    public UpdatePromptDialog(Context context, String version, String description,
                              boolean isForce, BaseDialog.Callback<UpdatePromptDialog> listener) {
        super(context, R.style.Theme_Dialog_Transparent);
        this.listener = listener;

        View root = LayoutInflater.from(context).inflate(R.layout.update_prompt_layout, null, false);

        versionView = ViewUtils.findTextView(root, R.id.tv_version);
        descriptionView = ViewUtils.findTextView(root, R.id.tv_description);

        laterButton = ViewUtils.findView(root, R.id.tv_update_later);
        laterButton.setOnClickListener(clickListener);

        View immediateButton = ViewUtils.findView(root, R.id.tv_update_immediate);
        immediateButton.setOnClickListener(clickListener);

        setContentView(root);

        // A forced prompt cannot be closed by back or an outside touch and hides the later button,
        // leaving update-now as the only way out.
        if (isForce) {
            this.setCancelable(false);
            this.setCanceledOnTouchOutside(false);
        }
        versionView.setText(version);
        descriptionView.setText(description);
        laterButton.setVisibility(isForce ? View.GONE : View.VISIBLE);
    }

    /**
     * Field initializers run before the constructor body, so this listener is already assigned
     * when the constructor attaches it to both buttons.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_update_later: {
                    UpdatePromptDialog.this.dismiss();
                    break;
                }
                case R.id.tv_update_immediate: {
                    UpdatePromptDialog.this.dismiss();
                    // The callback may be null, in which case update-now only closes the dialog.
                    if (listener != null) {
                        listener.onResult(UpdatePromptDialog.this);
                    }
                    break;
                }
            }
        }
    };
}
