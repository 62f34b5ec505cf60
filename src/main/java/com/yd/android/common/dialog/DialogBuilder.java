/*
 * A holder with no instances for the listener type that the dialogs take for their buttons.
 */
package com.yd.android.common.dialog;

/**
 * 对话框的按钮动作。
 */
public final class DialogBuilder {

    private DialogBuilder() {
    }

    /**
     * Runs when its button is pressed, with the dialog; the dialog closes afterwards.
     */
    public interface DialogActionListener<T> {
        void onAction(T dialog);
    }
}
