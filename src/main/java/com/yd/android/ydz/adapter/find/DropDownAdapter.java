/*
 * Shows a list of PopupItem titles as drop-down rows and marks one row as selected by its text
 * color. getView reuses rows through a holder kept in the view tag, and bindDropDownView colors
 * each title by comparing its position with selectedPosition. setSelectedPosition changes that
 * field and asks the list to redraw.
 */
package com.yd.android.ydz.adapter.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yd.android.common.loading.PopupItem;
import com.yd.android.ydz.R;

import java.util.List;

/**
 * 下拉列表的适配器
 */
public class DropDownAdapter extends BaseAdapter {

    private Context context;
    private List<PopupItem> items;
    /**
     * Starts at 0 as an int field default, so the first row is colored as selected until
     * setSelectedPosition is called; -1 turns the coloring off.
     */
    private int selectedPosition;

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public DropDownAdapter(Context context, List<PopupItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list does not ask getEntryAt for any position in
        // that case.
        return items != null ? items.size() : 0;
    }

    public PopupItem getEntryAt(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getEntryAt(position);
    }

    @Override
    public long getItemId(int position) {
        return getEntryAt(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DropDownHolder holder;
        if (convertView != null) {
            holder = (DropDownHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_drop_down, parent, false);
            holder = new DropDownHolder(convertView);
            convertView.setTag(holder);
        }

        bindDropDownView(position, holder);
        return convertView;
    }

    private void bindDropDownView(int position, DropDownHolder holder) {
        holder.label.setText(items.get(position).getTitle());
        // With -1 no color is set, so a row keeps whatever color its inflated or recycled view
        // already had.
        if (selectedPosition != -1) {
            if (selectedPosition == position) {
                holder.label.setTextColor(context.getResources().getColor(R.color.orange));
            } else {
                holder.label.setTextColor(context.getResources().getColor(R.color.darker_gray_text));
            }
        }
    }

    static class DropDownHolder {

        TextView label;

        DropDownHolder(View v) {
            label = v.findViewById(R.id.tv_text);
        }
    }
}
