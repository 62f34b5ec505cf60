/*
 * Shows a list of strings, one guide_most_want_to_item row per entry. Each row view holds a
 * StringItemHolder in its tag; the holder remembers the row's text and owns a flag image that
 * callers can toggle. setItems replaces the whole list and refreshes the view.
 */
package com.yd.android.ydz.guidewant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.ydz.R;

import java.util.List;

public class StringListAdapter extends BaseAdapter {
    private Context context;

    public StringListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null until setItems is called; getCount treats null as an empty list.
     */
    private List<String> items;

    public void setItems(List<String> items) {
        // Keeps the caller's list itself, so later changes to that list appear on the next
        // refresh.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public String getItemAt(int position) {
        // No null or range check; only call this with a position below getCount().
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.guide_most_want_to_item, parent, false);
            // The holder is created once per inflated view and reused when the view is recycled.
            convertView.setTag(new StringItemHolder(convertView));
        }
        StringItemHolder holder = (StringItemHolder) convertView.getTag();
        holder.setText(getItemAt(position));
        return convertView;
    }

    /**
     * The flag starts hidden and changes only through toggleFlag; setText leaves it alone, so a
     * recycled row keeps its flag state.
     */
    public static class StringItemHolder {
        private TextView nameView;
        private ImageView flagView;
        private ImageView cityIconView;

        public String getText() {
            return text;
        }

        /**
         * Mirrors the text shown in nameView so getText can return it.
         */
        private String text;

        public StringItemHolder(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            flagView = (ImageView) itemView.findViewById(R.id.iv_flag);
            cityIconView = ((ImageView) itemView.findViewById(R.id.iv_city));
            flagView.setVisibility(View.GONE);
        }

        public void setText(String text) {
            this.text = text;
            nameView.setText(text);
        }

        public void toggleFlag() {
            if (flagView.getVisibility() == View.VISIBLE) {
                flagView.setVisibility(View.GONE);
            } else {
                flagView.setVisibility(View.VISIBLE);
            }
        }

        public boolean isFlagVisible() {
            return flagView.getVisibility() == View.VISIBLE;
        }
    }
}
