/*
 * Binds each reminder Message to a recycled row and routes taps on the avatar, accept and follow
 * views to the RemindActionListener. All three views share one click listener, which finds the
 * message through a view tag rather than the row position. Each bind decides which controls show:
 * the accept view by isPending, the follow view by whether there is a sender, and the picture by
 * whether there is an image URL.
 */
package com.yd.android.ydz.adapter.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.TimeUtils;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.Message;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

/**
 * 提醒消息列表: 发送人头像和昵称, 关注按钮, 提醒内容, 时间和图片; 待处理的入团申请, 转让和邀请带"处理"按钮
 */
public class RemindAdapter extends DataListAdapter2<Message> {

    public interface RemindActionListener {
        void onClickAvatarEvent(User user);

        void onClickAcceptButton(Message message);

        void onClickAttentionButton(User user);
    }

    private final RemindActionListener listener;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is rewritten on every bind, so a recycled row reports the message it shows
            // now; a view that was never bound has no tag, and the tap is ignored.
            Message message = (Message) v.getTag(R.id.tag_bind_data);
            if (message == null) {
                return;
            }
            // Picks the action by which view was tapped; avatar and follow taps pass the sender,
            // which may be null, while accept passes the whole message.
            int id = v.getId();
            if (id == R.id.uav_avatar) {
                listener.onClickAvatarEvent(message.getFromUser());
            } else if (id == R.id.tv_accept) {
                listener.onClickAcceptButton(message);
            } else if (id == R.id.tv_attention) {
                listener.onClickAttentionButton(message.getFromUser());
            }
        }
    };

    public RemindAdapter(Context context, RemindActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // The message's own id, not the position, identifies the row.
        return getItem(position).getId();
    }

    /**
     * Join requests (1002), transfers (1008) and invitations (1014) wait for an answer while the
     * request's status is still ASK_APPLICATION.
     */
    private static boolean isPending(Message message) {
        int actionType = message.getActionType();
        Message.Owner owner = message.getOwner();
        // A message with no owner is never pending, whatever its type.
        return (actionType == GlobalType.MSG_ADD_GROUP || actionType == GlobalType.MSG_TRANSFER_GROUP || actionType == GlobalType.MSG_INVITE_YOU_ADD_GROUP)
                && owner != null && owner.getGroupAskStatus() == Message.ASK_APPLICATION;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Listeners are attached only when a row is first inflated; recycled rows keep them.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.remind_item, parent, false);
            convertView.findViewById(R.id.uav_avatar).setOnClickListener(clickListener);
            convertView.findViewById(R.id.tv_accept).setOnClickListener(clickListener);
            convertView.findViewById(R.id.tv_attention).setOnClickListener(clickListener);
        }
        Message message = getItem(position);
        UserAvatarView avatarView = (UserAvatarView) convertView.findViewById(R.id.uav_avatar);
        TextView nicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);
        AvatarBinder.bind(message.getFromUser(), avatarView, nicknameView);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(message.getTips());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(TimeUtils.formatRecent(message.getCreateTime()));
        ImageView picView = (ImageView) convertView.findViewById(R.id.iv_pic);
        // Only a null URL hides the picture; the image is still requested at the 50dp square size
        // either way.
        picView.setVisibility(message.getImgUrl() != null ? View.VISIBLE : View.GONE);
        int picSize = DisplayUtils.dipToPx(50);
        ImageCacheUtils.showImage(picView, message.getImgUrl(), picSize, picSize, R.drawable.ic_picture_loading);
        View acceptView = convertView.findViewById(R.id.tv_accept);
        // Hidden rather than disabled, so the row's layout closes up when no answer is needed.
        acceptView.setVisibility(isPending(message) ? View.VISIBLE : View.GONE);
        avatarView.setTag(R.id.tag_bind_data, message);
        acceptView.setTag(R.id.tag_bind_data, message);
        // The follow view shows only when there is a sender, and its text tells whether that
        // sender is already followed.
        TextView attentionView = (TextView) convertView.findViewById(R.id.tv_attention);
        User fromUser = message.getFromUser();
        attentionView.setVisibility(fromUser != null ? View.VISIBLE : View.GONE);
        attentionView.setText(fromUser != null && fromUser.isFollowed() ? "已关注" : "+关注");
        attentionView.setTag(R.id.tag_bind_data, message);
        return convertView;
    }
}
