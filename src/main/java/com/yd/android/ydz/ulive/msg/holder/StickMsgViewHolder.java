/*
 * Shows the pin and unpin notices for a comment in the TextMsgViewHolder layout. The content text
 * is orange, and bind writes the nickname and one of two fixed texts chosen by type id.
 */
package com.yd.android.ydz.ulive.msg.holder;

import android.view.LayoutInflater;
import android.view.View;

import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.IUser;
import com.yd.android.ydz.ulive.msg.vm.MsgVM;

public class StickMsgViewHolder extends TextMsgViewHolder {

    public StickMsgViewHolder(LayoutInflater inflater) {
        super(inflater);
        this.contentView.setTextColor(inflater.getContext().getResources().getColor(R.color.orange));
    }

    public static View makeView(LayoutInflater inflater) {
        StickMsgViewHolder holder = new StickMsgViewHolder(inflater);
        holder.itemView.setTag(R.id.tag_view_holder, holder);
        return holder.itemView;
    }

    @Override
    public void bind(MsgVM vm, int position, long streamId) {
        IUser user = vm.getUser();
        this.nicknameView.setText(user.getNickname());
        // TYPE_COMMENT_STICK (12) picks the first text and any other id picks the second. 13 is
        // the only other id that MsgVM's tables map to this holder.
        this.contentView.setText(vm.getTypeId() == MsgVM.TYPE_COMMENT_STICK ? "被主播置顶" : "被取消置顶");
    }
}
