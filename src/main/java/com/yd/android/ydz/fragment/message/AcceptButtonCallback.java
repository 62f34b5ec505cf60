/*
 * Connects a dialog result back to one message. onResult casts the result to MessageDialog and
 * passes it to the fragment's onAcceptChoice, along with the message captured by create.
 */
package com.yd.android.ydz.fragment.message;

import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.ydz.framework.cloudapi.data.Message;

/**
 * 响应接受按钮点击
 */
final class AcceptButtonCallback implements BaseDialog.Callback {

    private final RemindV2Fragment fragment;
    private final Message message;

    private AcceptButtonCallback(RemindV2Fragment fragment, Message message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onResult(Object result) {
        // A result that is not a MessageDialog throws ClassCastException here. A null passes the
        // cast and reaches onAcceptChoice as null.
        MessageDialog messageDialog = (MessageDialog) result;
        fragment.onAcceptChoice(message, messageDialog);
    }

    public static BaseDialog.Callback create(RemindV2Fragment fragment, Message message) {
        return new AcceptButtonCallback(fragment, message);
    }
}
