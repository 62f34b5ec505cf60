/*
 * Wraps a content adapter and adds one extra row after its items, whose view is the given footer
 * group. Positions 0..n-1 pass straight to the wrapped adapter, because the offset is zero.
 * Position n is the footer and has a reserved view type. The wrapped adapter's change events reach
 * the RecyclerView through an observer registered in the constructor. On grid and staggered-grid
 * layouts the footer is stretched across the whole row.
 */
package com.yd.android.ydz.recycler;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 外加的自定义的底部加载的Adapter
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used directly as the footer holder's itemView. It is never inflated here and never passed to
     * the wrapped adapter.
     */
    private final ViewGroup footerParent;

    // Footer区域的ViewType
    private static final int VIEW_TYPE_FOOTER = Integer.MAX_VALUE;

    // 数据index在列表item中的偏移量
    private static final int POSITION_OFFSET = 0;

    // 真正的内容Adapter
    private final RecyclerView.Adapter wrappedAdapter;

    /**
     * Relays the wrapped adapter's notifications, shifted by POSITION_OFFSET. The footer sits
     * after the data, so data positions need no other shift. Moves are reported as a full refresh
     * rather than as a move.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + POSITION_OFFSET, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + POSITION_OFFSET, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + POSITION_OFFSET, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    public LoadMoreAdapter(RecyclerView.Adapter wrappedAdapter, ViewGroup footerParent) {
        this.wrappedAdapter = wrappedAdapter;
        this.footerParent = footerParent;
        this.wrappedAdapter.registerAdapterDataObserver(dataObserver);
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // 判断是否使用的是网格布局GridLayoutManager
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only GridLayoutManager needs a span override here. Staggered grids are handled per view
        // in onViewAttachedToWindow.
        if (layoutManager instanceof GridLayoutManager) {
            // 获取布局、刷新真正的展示的SpanSize的类
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The previous lookup is kept so that non-footer rows keep their own spans.
            final GridLayoutManager.SpanSizeLookup spanSizeLookup =
                    gridLayoutManager.getSpanSizeLookup();
            // Footer占满整行，其余沿用原有的SpanSizeLookup
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // This cast assumes the RecyclerView's current adapter is a LoadMoreAdapter.
                    LoadMoreAdapter adapter = (LoadMoreAdapter) recyclerView.getAdapter();
                    int viewType = adapter.getItemViewType(position);
                    if (isFooterViewType(viewType)) {
                        // Example: with spanCount 3, the footer reports a span of 3 and fills a
                        // whole row.
                        return gridLayoutManager.getSpanCount();
                    }
                    // If no lookup was set, each data item takes one span.
                    return spanSizeLookup == null ? 1 : spanSizeLookup.getSpanSize(
                            position + POSITION_OFFSET);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The type is read from the holder's current adapter position. Only footer rows are
        // changed.
        int position = holder.getAdapterPosition();
        int viewType = getItemViewType(position);
        if (isFooterViewType(viewType)) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // StaggeredGridLayoutManager has no span lookup, so the footer's own layout params are
            // marked full-span when it attaches.
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams sgLayoutParams =
                        (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                // 占满整行宽度
                sgLayoutParams.setFullSpan(true);
            }
        }
    }

    private boolean isFooterViewType(int viewType) {
        return viewType == VIEW_TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        // One more than the wrapped count. With 0 data items, the list still holds the footer at
        // position 0.
        return wrappedAdapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the data count is the footer; with 10 items, that is position 10.
        if (position == wrappedAdapter.getItemCount())
            return VIEW_TYPE_FOOTER;
        return wrappedAdapter.getItemViewType(position);
    }

    /**
     * 创建item的时候，如果是Footer就返回FooterViewHolder,否则执行对应的创建Holder的方法
     *
     * @see RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The wrapped adapter must not use Integer.MAX_VALUE as a type, or its rows would be built
        // as footers.
        if (viewType == VIEW_TYPE_FOOTER) {
            return new FooterViewHolder(footerParent);
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer row is never bound, so it shows whatever the footer view currently holds.
        if (position < wrappedAdapter.getItemCount()) {
            wrappedAdapter.onBindViewHolder(holder, position + POSITION_OFFSET);
        }
    }

    /**
     * A plain subclass is needed because RecyclerView.ViewHolder is abstract.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
