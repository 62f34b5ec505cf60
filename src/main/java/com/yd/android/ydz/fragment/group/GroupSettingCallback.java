package com.yd.android.ydz.fragment.group;

import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;

/**
 * Dialog callback that hands the finished dialog to the owner's confirmQuitGroup.
 */
final class GroupSettingCallback implements BaseDialog.Callback {
    public static BaseDialog.Callback create(GroupSettingFragment$1 owner) {
        return new GroupSettingCallback(owner);
    }

    private static BaseDialog.Callback wrap(GroupSettingFragment$1 owner) {
        return new GroupSettingCallback(owner);
    }

    private final GroupSettingFragment$1 owner;

    private GroupSettingCallback(GroupSettingFragment$1 owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object dialog) {
        // The dialog must be a MessageDialog. Any other type throws ClassCastException, and null
        // passes through unchanged.
        this.owner.confirmQuitGroup((MessageDialog) dialog);
    }
}
