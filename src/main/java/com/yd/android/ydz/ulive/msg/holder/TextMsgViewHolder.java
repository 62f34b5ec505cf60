/*
 * Base row for short text notices. The constructor inflates live_living_msg_item_text and finds
 * the nickname and text views. Subclasses restyle those views in their constructors and fill them
 * in their own bind.
 */
package com.yd.android.ydz.ulive.msg.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yd.android.ydz.R;
import com.yd.android.ydz.ulive.msg.vm.MsgVM;

public class TextMsgViewHolder implements MsgBinder<MsgVM> {

    protected TextView nicknameView;
    protected TextView contentView;
    protected View itemView;

    public TextMsgViewHolder(LayoutInflater inflater) {
        this.itemView = inflater.inflate(R.layout.live_living_msg_item_text, null);
        this.nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
        this.contentView = (TextView) itemView.findViewById(R.id.tv_text);
    }

    public static View makeView(LayoutInflater inflater) {
        TextMsgViewHolder holder = new TextMsgViewHolder(inflater);
        holder.itemView.setTag(R.id.tag_view_holder, holder);
        return holder.itemView;
    }

    @Override
    public void bind(MsgVM vm, int position, long streamId) {
        // Only the content is set here, so the nickname view keeps whatever the layout or an
        // earlier bind left in it.
        contentView.setText(vm.getContent());
    }
}
