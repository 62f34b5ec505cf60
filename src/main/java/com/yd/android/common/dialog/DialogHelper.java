/*
 * Builds common dialogs on EditTextDialog and hands their result to a plain listener.
 */
package com.yd.android.common.dialog;

import android.content.Context;

/**
 * 常用对话框：输入一行文字。
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /**
     * Gets the text that was entered.
     */
    public interface TagSelectListener {
        void onTagSelected(String text);
    }

    /**
     * A dialog callback that takes any dialog as its result.
     */
    public interface Callback extends BaseDialog.Callback<Object> {
    }

    /**
     * Shows a dialog with one input line; ok hands the text as it stands to the listener.
     */
    public static void showInputDialog(Context context, String title, String text, String hint,
                                                 final TagSelectListener listener) {
        // The same id names the field when it is built and when the ok callback reads it back, so
        // the two must stay equal.
        final int inputId = 0;
        // The last argument is null, so no callback is given for cancel.
        EditTextDialog dialog = new EditTextDialog(context,
                new EditTextDialog.InputField[]{new EditTextDialog.InputField(inputId, null, text, hint)},
                new BaseDialog.Callback<EditTextDialog>() {
                    @Override
                    public void onResult(EditTextDialog result) {
                        listener.onTagSelected(result.getInputField(inputId).getText().toString());
                    }
                }, null);
        dialog.setTitle(title);
        dialog.show();
    }
}
