/*
 * Reports rows instead of items: getCount rounds the item count up to whole rows, and getView
 * fills row n starting from item n times the column count. Each row is a horizontal LinearLayout
 * built once by createRow, which stores one holder per column in the row's tag. Recycled rows are
 * rebound by giving each holder its item or null. Taps on every cell go through one shared
 * listener that reads the item the holder tagged onto its view.
 */
package com.yd.android.ydz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

/**
 * Lays the items out as a grid: each list row shows gridColumnNumber consecutive items, one cell
 * each, built by the listener's GridItemViewHolder. getItem returns the first item of a row.
 */
public class UserGridAdapter<T> extends DataListAdapter2<T> {

    private final OnGridItemClickListener<T> listener;

    private final View.OnClickListener cellClickListener = new View.OnClickListener() {
        @Override
        @SuppressWarnings("unchecked")
        public void onClick(View v) {
            Object item = v.getTag(R.id.tag_bind_data);
            // Empty cells of the last row carry no item.
            if (item != null) {
                listener.onGridItemClicked((T) item);
            }
        }
    };

    public UserGridAdapter(Context context, OnGridItemClickListener<T> listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * The listener is asked on every call, and zero or a negative count becomes 1, so the
     * divisions in getCount and createRow never divide by zero.
     */
    private int columns() {
        return Math.max(1, listener.gridColumnNumber());
    }

    @Override
    public int getCount() {
        // For example, 7 items in 3 columns give 3 rows.
        int size = getDataCount();
        return size > 0 ? (size - 1) / columns() + 1 : 0;
    }

    @Override
    public T getItem(int position) {
        // In 3 columns, row 2 returns items.get(6), the leftmost item of that row.
        return items.get(position * columns());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        int columns = columns();
        if (convertView == null) {
            convertView = createRow(parent, columns);
        }
        // A reused row keeps the holders it was built with, one per column.
        GridItemViewHolder<T>[] holders = (GridItemViewHolder<T>[]) convertView.getTag(R.id.tag_view_holder);
        int start = position * columns;
        for (int i = 0; i < columns; i++) {
            int index = start + i;
            // With 7 items in 3 columns, row 2 binds index 6 and then null twice, so the last two
            // cells turn invisible but keep their width.
            holders[i].bind(index < getDataCount() ? items.get(index) : null);
        }
        return convertView;
    }

    private View createRow(ViewGroup parent, int columns) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        int margin = listener.horizontalMargin();
        row.setPadding(margin, margin / 2, margin, margin / 2);
        // Only loadImage uses this size, because the cells themselves are sized by weight; a
        // 1080-pixel screen with a 24-pixel margin and 3 columns gives (1080 - 96) / 3 = 328.
        int cellSize = (DisplayUtils.getScreenWidth() - margin * (columns + 1)) / columns;
        GridItemViewHolder[] holders = new GridItemViewHolder[columns];
        for (int i = 0; i < columns; i++) {
            GridItemViewHolder holder = listener.onCreateGridItemViewHolder();
            // Set before createView, so the holder knows its size by the time initViews runs.
            holder.cellSize = cellSize;
            View cell = holder.createView(row);
            cell.setOnClickListener(cellClickListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            // Gaps go between cells only; the row padding supplies the space at both ends.
            params.leftMargin = i > 0 ? margin : 0;
            row.addView(cell, params);
            holders[i] = holder;
        }
        row.setTag(R.id.tag_view_holder, holders);
        listener.configRowView(row);
        return row;
    }

    public interface OnGridItemClickListener<T> {

        void onGridItemClicked(T item);

        int gridColumnNumber();

        /** Space between the cells and at both ends of a row, in pixels. */
        int horizontalMargin();

        void configRowView(View rowView);

        GridItemViewHolder onCreateGridItemViewHolder();
    }

    /**
     * One grid cell: the layout getLayoutId, its views found in initViews, an item shown by bindItem.
     */
    public abstract static class GridItemViewHolder<T> {

        protected View itemView;

        private int cellSize;

        protected abstract int getLayoutId();

        protected abstract void initViews(View root);

        protected abstract void bindItem(T item);

        View createView(ViewGroup parent) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
            initViews(itemView);
            return itemView;
        }

        /** A null item leaves the cell empty but keeps its place in the row. */
        void bind(T item) {
            // The tag is written even for null, so a tap on an empty cell finds no item and is
            // ignored.
            itemView.setTag(R.id.tag_bind_data, item);
            itemView.setVisibility(item != null ? View.VISIBLE : View.INVISIBLE);
            if (item != null) {
                bindItem(item);
            }
        }

        /** Loads the image at the size of a cell. */
        protected void loadImage(ImageView imageView, String url, int defaultResId) {
            ImageCacheUtils.showImage(imageView, url, cellSize, cellSize, defaultResId);
        }
    }
}
