/*
 * Renders one comment row in the live message list. makeView inflates live_living_msg_item_comment
 * and attaches a new holder to it, and bind fills the avatar, nickname and content from a MsgVM.
 * bind also keeps the stream id in a field, so a later tap on the avatar can open UserInfoDialog
 * for that user.
 */
package com.yd.android.ydz.ulive.msg.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.framework.cloudapi.data.IUser;
import com.yd.android.ydz.ulive.LiveRoomState;
import com.yd.android.ydz.ulive.UserInfoDialog;
import com.yd.android.ydz.ulive.msg.vm.MsgVM;
import com.yd.android.ydz.ulive.msg.vm.SimpleLiveUser;

public class CommentViewHolder implements View.OnClickListener, MsgBinder<MsgVM> {

    protected UserAvatarView avatarView;
    protected TextView nicknameView;
    protected TextView contentView;
    protected View itemView;
    /**
     * Holds the stream id from the last bind; it is 0 if the avatar is tapped before any bind.
     */
    private long streamId;

    public CommentViewHolder(View itemView) {
        this.itemView = itemView;
        bindViews(itemView);
    }

    public static View makeView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.live_living_msg_item_comment, null);
        // The holder is stored in the view's tag under tag_view_holder, so code holding only the
        // view can get the holder back with getTag.
        view.setTag(R.id.tag_view_holder, new CommentViewHolder(view));
        return view;
    }

    @Override
    public void bind(MsgVM vm, int position, long streamId) {
        this.streamId = streamId;
        SimpleLiveUser user = vm.getUser();
        AvatarBinder.bind(user, avatarView, null);
        nicknameView.setText(user.getNickname());
        contentView.setText(vm.getContent());
        // Example: room id 1562 with sender id 1562 picks R.color.orange, and any other sender id
        // picks white. The color is set on every bind so that a reused view does not keep the
        // color of its previous row.
        int colorRes = LiveRoomState.getInstance().getRoomId() == user.getUserId() ? R.color.orange : android.R.color.white;
        contentView.setTextColor(itemView.getContext().getResources().getColor(colorRes));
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
            // The user comes from the avatar's tag_bind_data tag, not from the last MsgVM, and the
            // cast expects an IUser to be stored there.
            IUser user = (IUser) view.getTag(R.id.tag_bind_data);
            new UserInfoDialog(view.getContext(), streamId, user.getUserId()).show();
        }
    }
}
