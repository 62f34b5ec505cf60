package com.yd.android.ydz.fragment.group;

import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;

/**
 * Dialog callback for ExitGroupClickListener.
 */
final class GroupSettingTaskResultCallback implements BaseDialog.Callback {

    private final ExitGroupClickListener fragment;

    private GroupSettingTaskResultCallback(ExitGroupClickListener fragment) {
        this.fragment = fragment;
    }

    public static BaseDialog.Callback create(ExitGroupClickListener fragment) {
        return new GroupSettingTaskResultCallback(fragment);
    }

    private static BaseDialog.Callback createInternal(ExitGroupClickListener fragment) {
        return new GroupSettingTaskResultCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // The dialog result must be a MessageDialog, or the cast throws before confirmDeleteGroup
        // runs.
        fragment.confirmDeleteGroup((MessageDialog) result);
    }
}
