/*
 * Shows hot tags as title rows in a RecyclerView, reusing the destination item layout, and sends
 * taps to one caller-supplied listener. addAll replaces the whole list rather than appending, then
 * redraws; a null list shows no rows.
 */
package com.yd.android.ydz.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.HotTag;

import java.util.List;

public class HotTagAdapter extends RecyclerView.Adapter<HotTagAdapter.HotTagHolder> {

    private List<HotTag> tags;
    private View.OnClickListener clickListener;

    public HotTagAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void addAll(List<HotTag> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    @Override
    public HotTagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.choose_destination_item, parent, false);
        return new HotTagHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(HotTagHolder holder, int position) {
        holder.bind(tags.get(position));
    }

    @Override
    public int getItemCount() {
        return tags != null ? tags.size() : 0;
    }

    /**
     * Tags itself on its item view so the shared listener can read the tapped tag through getTag,
     * which returns the HotTag, not a view tag.
     */
    public static class HotTagHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private HotTag tag;

        public HotTagHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);
            itemView.setOnClickListener(clickListener);
            itemView.setTag(R.id.tag_view_holder, this);

            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }

        public void bind(HotTag tag) {
            this.tag = tag;
            this.nameView.setText(tag.getTitle());
        }

        public HotTag getTag() {
            return tag;
        }
    }
}
