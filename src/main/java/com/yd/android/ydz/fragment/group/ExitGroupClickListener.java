/*
 * Handles clicks on the exit button of the group settings page. It compares the signed-in user's
 * id with the group's leader id and opens a confirmation dialog: the leader is asked about
 * deleting the group, and anyone else is asked about quitting it. confirmDeleteGroup hands off to
 * the fragment's disband request. confirmQuitGroup shows a progress message and posts a QUIT_GROUP
 * command with the group id on EventBus2.
 */
package com.yd.android.ydz.fragment.group;

import android.view.View;

import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.constant.RequestType;

class ExitGroupClickListener implements View.OnClickListener {
	
	/**
	 * Owning settings page; mGroupInfo is read from it only when a click or confirmation happens,
	 * after the fragment has loaded it.
	 */
	final GroupSettingFragment fragment;
	
	ExitGroupClickListener(GroupSettingFragment groupSettingFragment) {
		fragment = groupSettingFragment;
	}

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exit:
                if (UserSession.getTokenInfo().getNewId() == fragment.mGroupInfo.getLeaderId()) {
                    new MessageDialog(v.getContext(), "确定要删除该团吗?",
                            DeleteGroupConfirmCallback.create(this), null).show();
                } else {
                    new MessageDialog(v.getContext(), "确定要退出该团吗?",
                            QuitGroupConfirmCallback.create(this), null).show();
                }
                break;
        }
    }

    final void confirmDeleteGroup(MessageDialog param) {
        fragment.delineGroup();
    }

    final void confirmQuitGroup(MessageDialog param) {
        // This progress popup is closed by GroupSettingFragment.updateQuitGroup, which calls
        // PopupsUtils.dismissDialog when the quit result arrives.
        PopupsUtils.showMessage(fragment.getActivity(), "正在退出团...");
        EventBus2.getInstance().post(
                new CommandRequest(RequestType.QUIT_GROUP, Long.valueOf(fragment.mGroupInfo.getId())));
    }
}
