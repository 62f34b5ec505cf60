/*
 * Text notice row with white content that shows the sender's nickname and the message content;
 * MsgVM maps TYPE_JOIN to it.
 */
package com.yd.android.ydz.ulive.msg.holder;

import android.view.LayoutInflater;
import android.view.View;

import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.IUser;
import com.yd.android.ydz.ulive.msg.vm.MsgVM;

public class WhiteTextViewHolder extends TextMsgViewHolder {

    public WhiteTextViewHolder(LayoutInflater inflater) {
        super(inflater);
        // 0xFFFFFFFF is opaque white in ARGB. It is set once because bind never changes the color.
        this.contentView.setTextColor(0xFFFFFFFF);
    }

    public static View makeView(LayoutInflater inflater) {
        WhiteTextViewHolder holder = new WhiteTextViewHolder(inflater);
        holder.itemView.setTag(R.id.tag_view_holder, holder);
        return holder.itemView;
    }

    @Override
    public void bind(MsgVM vm, int position, long streamId) {
        // getUser must be non-null here, because its nickname is read without a check.
        IUser user = vm.getUser();
        this.nicknameView.setText(user.getNickname());
        this.contentView.setText(vm.getContent());
    }
}
