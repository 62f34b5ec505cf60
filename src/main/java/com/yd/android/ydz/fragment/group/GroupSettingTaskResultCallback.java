package com.yd.android.ydz.fragment.group;

import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;

/**
 * Dialog callback for GroupSettingFragment$1.
 */
final class GroupSettingTaskResultCallback implements BaseDialog.Callback {

    private final GroupSettingFragment$1 fragment;

    private GroupSettingTaskResultCallback(GroupSettingFragment$1 fragment) {
        this.fragment = fragment;
    }

    public static BaseDialog.Callback create(GroupSettingFragment$1 fragment) {
        return new GroupSettingTaskResultCallback(fragment);
    }

    private static BaseDialog.Callback createInternal(GroupSettingFragment$1 fragment) {
        return new GroupSettingTaskResultCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // The dialog result must be a MessageDialog, or the cast throws before confirmDeleteGroup
        // runs.
        fragment.confirmDeleteGroup((MessageDialog) result);
    }
}
