/*
 * Lists reminder messages page by page and lets the user open the page a message points to, or
 * answer a pending group request. Loading and answering both go through the event bus:
 * onReloadData and doChoice post command requests. The replies are handled by the methods that
 * onLoadCommandMap registers by name. doChoice stores the message being answered in mDealMessage,
 * and each reply handler clears it when it runs with an attached activity. The accept button opens
 * a dialog whose two buttons call doChoice with true or false.
 */
package com.yd.android.ydz.fragment.message;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.message.RemindAdapter;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.PagingListFragment;
import com.yd.android.ydz.fragment.journey.JourneyCardDetailFragment;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.Message;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.MessageListResult;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class RemindFragment extends PagingListFragment<Message> implements RemindAdapter.RemindActionListener{
    private static final String TAG = "RemindFragment";

    /**
     * Message whose join, transfer or invite answer is pending. It is set in doChoice and reset to
     * null by the three reply handlers.
     */
    private Message mDealMessage;

    /**
     * Confirm messages open the group home only for join, transfer and invite-you actions. Detail
     * and remind messages also cover the outcomes of those requests, journey votes and group
     * comments. Any other type or action combination does nothing.
     */
    @Override
    protected void onListItemClick(int position, long id, Message dataItem, View row) {
        int typeId = dataItem.getTypeId();
        int actionType = dataItem.getActionType();
        Message.Owner owner = dataItem.getOwner();
        // open the page that matches the message's type and action
        if (typeId == GlobalType.MSG_CONFIRM) {
            if (actionType == GlobalType.MSG_ADD_GROUP ||
                    actionType == GlobalType.MSG_TRANSFER_GROUP ||
                    actionType == GlobalType.MSG_INVITE_YOU_ADD_GROUP) {
                launchFragment(GroupHomeV3Fragment.instantiate(owner.getGroupId()));
            }
        } else if (typeId == GlobalType.MSG_DETAIL ||
                typeId == GlobalType.MSG_REMIND) {
            switch (actionType) {
                case GlobalType.MSG_ADD_GROUP:
                case GlobalType.MSG_ADD_GROUP_REJECT:
                case GlobalType.MSG_ADD_GROUP_PASS:
                case GlobalType.MSG_TRANSFER_GROUP:
                case GlobalType.MSG_TRANSFER_GROUP_PASS:
                case GlobalType.MSG_TRANSFER_GROUP_REJECT:
                case GlobalType.MSG_INVITE_ADD_GROUP:
                case GlobalType.MSG_NEW_GROUP_MEMBER:
                case GlobalType.MSG_INVITE_YOU_ADD_GROUP:
                    launchFragment(GroupHomeV3Fragment.instantiate(owner.getGroupId()));
                    break;
                case GlobalType.MSG_JOURNEY_VOTE:
                    launchFragment(JourneyCardDetailFragment.instantiate(
                            owner.getGroupId(), owner.getPlanId(),
                            owner.getGroupName()));
                    break;
                case GlobalType.MSG_COMMENT_GROUP:
                    // Group comments pass the owner's own id, not getGroupId(), to the group home.
                    launchFragment(GroupHomeV3Fragment.instantiate(owner.getId()));
                    break;
            }
        }
    }

    @Override
    protected String lastPageFooterText(int dataSize) {
        // Text for the footer after the last page; for example, 12 loaded items put 12 into the
        // count text.
        return String.format("共有%d条提醒", dataSize);
    }

    @Override
    protected DataListAdapter<Message> onCreateAdapter(DragUpdateListView listView, Context context) {
        return new RemindAdapter(context, this);
    }

    @Override
    protected List<Message> onReloadCacheData() {
        // No cached list is offered, so the list is filled only through updateQueryMessage
        // results.
        return null;
    }

    @Override
    protected void onReloadData(int requestPage) {
        // Only the page number travels with the QUERY_MESSAGE command. Results are handled by
        // updateQueryMessage when an UPDATE_QUERY_MESSAGE command arrives.
        EventBus2.getInstance().post(new CommandRequest(RequestType.QUERY_MESSAGE, requestPage));
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> cmdMap) throws NoSuchMethodException {
        super.onLoadCommandMap(cmdMap);
        cmdMap.put(RequestType.UPDATE_QUERY_MESSAGE,
                ReflectUtils.getMethod(getClass(), "updateQueryMessage", MessageListResult.class));
        cmdMap.put(RequestType.UPDATE_DEAL_JOIN,
                ReflectUtils.getMethod(getClass(), "updateDealJoin", BaseResult.class));
        cmdMap.put(RequestType.UPDATE_DEAL_TRANSFER,
                ReflectUtils.getMethod(getClass(), "updateDealTransfer", BaseResult.class));
        cmdMap.put(RequestType.UPDATE_DEAL_INVITE,
                ReflectUtils.getMethod(getClass(), "updateDealInvite", BaseResult.class));
    }

    public void updateQueryMessage(MessageListResult result) {
        // Passes the result code, this page's items and the extra value to the paging base's
        // updateDataList.
        updateDataList(result.getCode(), result.getInnerDataList(), result.getExtra());
    }

    @Override
    public void onClickAvatarEvent(User userInfo) {
        launchFragment(UserHomeFragment.instantiate(userInfo));
    }
    @Override
    public void onClickAcceptButton(final Message message) {
        // Only join requests, transfer requests and invitations get a dialog; any other action
        // returns without showing anything. The prompt joins the sender's nickname and the group
        // name.
        int actionType = message.getActionType();
        String text;
        if (actionType == GlobalType.MSG_ADD_GROUP) {
            text = String.format("%s 申请加入 %s", message.getFromUser().getNickname(), message.getOwner().getGroupName());
        } else if (actionType == GlobalType.MSG_TRANSFER_GROUP) {
            text = String.format("%s 请求转让团给你 %s", message.getFromUser().getNickname(), message.getOwner().getGroupName());
        }else if (actionType == GlobalType.MSG_INVITE_YOU_ADD_GROUP){
            text = String.format("%s 邀请你加入 %s", message.getFromUser().getNickname(), message.getOwner().getGroupName());
        }else {
            return;
        }
        MessageDialog dialog = new MessageDialog(getActivity(),
                text,
                R.string.action_agree, new BaseDialog.Callback<MessageDialog>() {
            @Override
            public void onResult(MessageDialog dialog) {
                //同意加入/申请团
                doChoice(true,message);
            }
        }, R.string.action_reject, new BaseDialog.Callback<MessageDialog>() {
            @Override
            public void onResult(MessageDialog dialog) {
                //拒绝申请加入团
                doChoice(false,message);
            }
        });

        dialog.setCancelEnabled(false);
        dialog.setTitle(R.string.title_warm_prompt);
        dialog.show();
    }

    @Override
    public void onClickAttentionButton(User user) {
    }

    /**
     * Does nothing when the fragment has no activity, and then mDealMessage stays set. Success
     * refetches the list. Failure shows a toast and hands the result to ActivityHelper for further
     * handling.
     */
    public void updateDealJoin(BaseResult result){
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (result.isSuccess()) {
                reloadData();
            } else {
                ToastUtils.showText(activity, "处理入团申请失败，请重试");
                ActivityHelper.handleBaseResult(activity,result);
            }
            mDealMessage = null;
        }
    }
    /**
     * Same flow as updateDealJoin, for replies to a transfer answer, with its own failure toast.
     */
    public void updateDealTransfer(BaseResult result){
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (result.isSuccess()) {
                reloadData();
            } else {
                ToastUtils.showText(activity, "处理团长转移申请失败，请重试");
                ActivityHelper.handleBaseResult(activity,result);
            }
            mDealMessage = null;
        }
    }

    /**
     * Same flow as updateDealJoin, for replies to an invitation answer, with its own failure
     * toast.
     */
    public void updateDealInvite(BaseResult result){
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (result.isSuccess()) {
                reloadData();
            } else {
                ToastUtils.showText(activity, "处理邀请加团失败，请重试");
                ActivityHelper.handleBaseResult(activity,result);
            }
            mDealMessage = null;
        }
    }

    /**
     * Posts a DEAL_JOIN, DEAL_TRANSFER or DEAL_INVITE command carrying the owner's group ask id
     * and the choice; the matching update handler receives the reply. For any other action type,
     * only mDealMessage is set and nothing is posted.
     */
    private void doChoice(boolean isAccepted,Message message){
        //这里接受|拒绝 的结果都做显示反馈
        mDealMessage = message;

        int actionType = message.getActionType();
        if (actionType == GlobalType.MSG_ADD_GROUP) {
            EventBus2.getInstance().post(new CommandRequest(RequestType.DEAL_JOIN,message.getOwner().getGroupAskId(),
                    isAccepted));
        } else if (actionType == GlobalType.MSG_TRANSFER_GROUP) {
            EventBus2.getInstance().post(new CommandRequest(RequestType.DEAL_TRANSFER,message.getOwner().getGroupAskId(),
                    isAccepted));
        }else if (actionType == GlobalType.MSG_INVITE_YOU_ADD_GROUP){
            EventBus2.getInstance().post(new CommandRequest(RequestType.DEAL_INVITE,message.getOwner().getGroupAskId(),
                    isAccepted));
        }
    }
}
