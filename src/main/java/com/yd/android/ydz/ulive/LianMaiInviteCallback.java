/*
 * Handles the accept button of the lian-mai invite dialog. It requests a stream id for the current
 * live item. On a positive id it stores the id on the live item, tells the host, broadcasts a type
 * 16 message carrying the id and shows the close button. Any failure only shows a toast.
 */
package com.yd.android.ydz.ulive;

import android.view.View;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.framework.cloudapi.api.LiveApi;
import com.yd.android.ydz.framework.cloudapi.result.StreamIdResult;
import com.yd.android.ydz.ulive.msg.vm.MsgVM;

/** 同意连麦邀请后获取连麦流id并开始连麦 */
class LianMaiInviteCallback implements BaseDialog.Callback<MessageDialog> {
  final PlayLiveViewManager owner;
  final MsgVM vm;

  LianMaiInviteCallback(PlayLiveViewManager owner,
                        MsgVM vm) {
    this.owner = owner;
    this.vm = vm;
  }

  @Override
  public void onResult(MessageDialog dialog) {
    DataFetcher.subscribeTo(owner.host.getBaseActivity(),
        LiveApi.fetchStreamId(owner.liveItem.getId()),
        result -> onStreamIdResult(vm, result));
  }

  final void onStreamIdResult(MsgVM vm, StreamIdResult result) {
    // A null result, a failed call and a stream id of zero or less all take the toast branch, so
    // nothing is stored. The lian-mai user id is taken from the invite message, which
    // onLianMaiInvite only accepts when it names the local user.
    if (result != null && result.isSuccess() && result.getStreamId() > 0) {
      long streamId = result.getStreamId();
      owner.liveItem.setLianMaiStreamId(streamId);
      owner.host.notifyLmInvite(streamId);

      MsgVM msg = new MsgVM();
      msg.setTypeId(16);
      msg.setLmStreamId(streamId);
      owner.msgSender.handleMessage2(msg);
      LiveRoomState.getInstance().setLianMaiUserId(vm.getLmUserId());
      owner.lianMaiCloseButton.setVisibility(View.VISIBLE);
    } else {
      ToastUtils.showText(owner.host.getBaseActivity(), "获取连麦流id失败");
    }
  }
}
