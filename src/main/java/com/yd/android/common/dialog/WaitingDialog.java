/*
 * Busy indicator dialog with no header or footer that shows a rotating image and a message.
 * createBodyView inflates the layout and loads the rotate animation. show starts that animation on
 * the image, and the dismiss listener clears it. The image and message setters write straight to
 * the inflated views, so they need the body to exist first.
 */
package com.yd.android.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.ResourceIds;

public class WaitingDialog extends BaseDialog {

    private Animation rotateAnimation;
    private TextView messageView;
    private ImageView progressView;
    private View contentView;

    private static final String TAG = "WaitingDialog";

    @Override
    protected Object getResult() {
        return getSelf();
    }

    public WaitingDialog(Context context) {
        super(context, ResourceIds.Style.Theme_Dialog_Waiting);
        setHeaderVisible(false);
        setFooterVisible(false);
        setBackgroundRes(ResourceIds.DrawableRes.xml_background_dialog_waiting);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                // Clearing the animation on dismiss stops the rotation, so the next show starts it
                // again from rest.
                progressView.clearAnimation();
            }
        });
    }

    public WaitingDialog(Context context, int messageId) {
        this(context);
        // Runs after this(context), so the message view must already have been inflated by this
        // point.
        setMessageResource(messageId);
    }

    @Override
    protected View createBodyView(Context context, ViewGroup parent) {
        contentView = View.inflate(context, ResourceIds.LayoutRes.dialog_body_waiting, null);
        progressView = (ImageView) contentView.findViewById(ResourceIds.IdRes.waiting_progress);
        messageView = (TextView) contentView.findViewById(ResourceIds.IdRes.waiting_message);
        rotateAnimation = AnimationUtils.loadAnimation(context, ResourceIds.AnimRes.rotate);
        return contentView;
    }

    public void setImageResource(int imageId) {
        progressView.setImageResource(imageId);
    }

    public void setImageDrawable(Drawable drawable) {
        progressView.setImageDrawable(drawable);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessageResource(int messageId) {
        messageView.setText(messageId);
    }

    @Override
    public void show() {
        super.show();
        // Started only after super.show() has displayed the dialog. rotateAnimation comes from
        // createBodyView.
        progressView.startAnimation(rotateAnimation);
    }

    protected WaitingDialog getSelf() {
        return this;
    }
}
