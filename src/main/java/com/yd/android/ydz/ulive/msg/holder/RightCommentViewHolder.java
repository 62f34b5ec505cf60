/*
 * Follows the same flow as CommentViewHolder but inflates live_living_msg_item_comment_right. bind
 * sets the avatar, nickname and content and keeps the stream id for the avatar click. Unlike the
 * other comment holder, it never sets the content color, so that color comes from the layout.
 */
package com.yd.android.ydz.ulive.msg.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.framework.cloudapi.data.IUser;
import com.yd.android.ydz.ulive.UserInfoDialog;
import com.yd.android.ydz.ulive.msg.vm.MsgVM;

public class RightCommentViewHolder implements View.OnClickListener, MsgBinder<MsgVM> {

    protected UserAvatarView avatarView;
    protected TextView nicknameView;
    protected TextView contentView;
    protected View itemView;
    private long streamId;

    public RightCommentViewHolder(View itemView) {
        this.itemView = itemView;
        bindViews(itemView);
    }

    public static View makeView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.live_living_msg_item_comment_right, null);
        view.setTag(R.id.tag_view_holder, new RightCommentViewHolder(view));
        return view;
    }

    @Override
    public void bind(MsgVM vm, int position, long streamId) {
        // Stored because onClick runs later and has no other way to get the stream id.
        this.streamId = streamId;
        AvatarBinder.bind(vm.getUser(), avatarView, null);
        nicknameView.setText(vm.getUser().getNickname());
        contentView.setText(vm.getContent());
    }

    private void bindViews(View view) {
        this.avatarView = view.findViewById(R.id.uav_avatar);
        this.nicknameView = view.findViewById(R.id.tv_nickname);
        this.contentView = view.findViewById(R.id.tv_msg);
        this.avatarView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.uav_avatar) {
            // The user comes from the avatar's tag_bind_data tag, not from the last bound MsgVM.
            IUser user = (IUser) view.getTag(R.id.tag_bind_data);
            new UserInfoDialog(view.getContext(), streamId, user.getUserId()).show();
        }
    }
}
