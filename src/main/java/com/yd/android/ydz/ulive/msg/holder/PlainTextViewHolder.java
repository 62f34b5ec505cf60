/*
 * Builds a bare orange TextView in code, with no layout file, that shows only the message content.
 * makeView stores the holder in the TextView's tag and returns the TextView as the row.
 */
package com.yd.android.ydz.ulive.msg.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yd.android.ydz.R;
import com.yd.android.ydz.ulive.msg.vm.MsgVM;

public class PlainTextViewHolder implements MsgBinder<MsgVM> {

    protected TextView textView;
    protected View itemView;

    public PlainTextViewHolder(LayoutInflater inflater) {
        this.textView = new TextView(inflater.getContext());
        // The TextView is itself the row, so itemView and textView are the same object.
        this.itemView = this.textView;
        this.textView.setTextColor(inflater.getContext().getResources().getColor(R.color.orange));
    }

    public static View makeView(LayoutInflater inflater) {
        PlainTextViewHolder holder = new PlainTextViewHolder(inflater);
        holder.itemView.setTag(R.id.tag_view_holder, holder);
        return holder.itemView;
    }

    @Override
    public void bind(MsgVM vm, int position, long streamId) {
        textView.setText(vm.getContent());
    }
}
