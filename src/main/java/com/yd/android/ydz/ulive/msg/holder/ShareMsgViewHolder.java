/*
 * Uses the TextMsgViewHolder layout to show a share event. The constructor turns the content
 * orange, and bind writes the sender's nickname followed by a fixed text.
 */
package com.yd.android.ydz.ulive.msg.holder;

import android.view.LayoutInflater;
import android.view.View;

import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.IUser;
import com.yd.android.ydz.ulive.msg.vm.MsgVM;

public class ShareMsgViewHolder extends TextMsgViewHolder {

    public ShareMsgViewHolder(LayoutInflater inflater) {
        super(inflater);
        this.contentView.setTextColor(inflater.getContext().getResources().getColor(R.color.orange));
    }

    public static View makeView(LayoutInflater inflater) {
        ShareMsgViewHolder holder = new ShareMsgViewHolder(inflater);
        holder.itemView.setTag(R.id.tag_view_holder, holder);
        return holder.itemView;
    }

    @Override
    public void bind(MsgVM vm, int position, long streamId) {
        IUser user = vm.getUser();
        this.nicknameView.setText(user.getNickname());
        // The view model's content is ignored, so every share row shows the same fixed text.
        this.contentView.setText("分享了直播");
    }
}
