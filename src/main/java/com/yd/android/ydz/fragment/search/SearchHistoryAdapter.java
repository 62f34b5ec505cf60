/*
 * Shows search history entries in a list, one row per SearchHistory entry, each with a title and a
 * clear icon. getView recycles rows through a view holder kept as the row tag and tags the icon
 * with its entry text. A click on the icon reaches notifyHistoryClicked through the shared
 * SearchHistoryClickListener, which reads that tag and passes it to the registered
 * OnHistoryClickListener, if any.
 */
package com.yd.android.ydz.fragment.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.BaseApplication;
import com.yd.android.ydz.framework.history.SearchHistory;

public class SearchHistoryAdapter extends BaseAdapter {
    /**
     * One listener instance serves every row's icon; the entry comes from the view tag, not from a
     * captured position.
     */
    private View.OnClickListener clickListener = SearchHistoryClickListener.create(this);
    private SearchHistory data;
    private OnHistoryClickListener listener;

    public SearchHistoryAdapter(SearchHistory data) {
        this.data = data;
    }

    public String getHistoryItem(int position) {
        return data.getItems().get(position);
    }

    /**
     * The tag is the entry string set in getView; with no listener registered the click is
     * dropped.
     */
    void notifyHistoryClicked(View view) {
        if (listener != null) {
            listener.onHistorySelected((String) view.getTag());
        }
    }

    public void setOnHistoryClickListener(OnHistoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getItem(int position) {
        return getHistoryItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // A null history reports zero rows, so the list asks getView for no row.
        return data != null ? data.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HistoryViewHolder viewholder;
        if (convertView == null) {
            convertView = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.online_search_history_item, parent, false);
            viewholder = new HistoryViewHolder((ImageView) convertView.findViewById(R.id.search_history_clear_ic),
                    (TextView) convertView.findViewById(R.id.search_history_title));
            convertView.setTag(viewholder);
        } else {
            viewholder = (HistoryViewHolder) convertView.getTag();
        }
        // the clear icon carries its history entry as tag for the click listener
        viewholder.icon.setOnClickListener(clickListener);
        // Set on every bind, because a recycled row's icon still holds the tag of its previous
        // entry.
        viewholder.icon.setTag(data.getItems().get(position));
        viewholder.title.setText(data.getItems().get(position));
        return convertView;
    }

    public interface OnHistoryClickListener {
        void onHistorySelected(String inputWord);
    }

    private final class HistoryViewHolder {
        private ImageView icon;
        private TextView title;

        HistoryViewHolder(ImageView icon, TextView title) {
            this.icon = icon;
            this.title = title;
        }
    }
}
