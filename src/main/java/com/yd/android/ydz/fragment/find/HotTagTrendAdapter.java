/*
 * Renders a list of hot tags. Each row shows the tag name, a see-more link and a horizontal
 * RecyclerView of that tag's find items, each with a thumbnail and a like count. Rows are reused
 * through a HotTagViewHolder stored under the tag_view_holder view tag, and each holder owns one
 * TrendItemAdapter. One shared TrendClickListener serves both the see-more link and every trend
 * item, and it calls back into handleClick, which tells the cases apart by view id and by the tags
 * the holders stored.
 */
package com.yd.android.ydz.fragment.find;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.AppContext;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.component.ColorItemDecoration;
import com.yd.android.ydz.fragment.find.tag.TrendTopicActivity;
import com.yd.android.ydz.framework.base.Navigator;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;
import com.yd.android.ydz.framework.cloudapi.data.HotTagTrend;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现的标签数据
 */
public class HotTagTrendAdapter extends DataListAdapter2<HotTagTrend> {

    private View.OnClickListener clickListener;

    public HotTagTrendAdapter(Context context) {
        super(context);
        clickListener = TrendClickListener.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only fresh rows are inflated and given a holder. Recycled rows keep theirs, so a row's
        // nested RecyclerView and adapter are built once and then rebound for each position.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.find_hot_trend_tag_list_item, parent, false);
            convertView.setTag(R.id.tag_view_holder, new HotTagViewHolder(convertView, clickListener));
        }
        HotTagViewHolder viewHolder = (HotTagViewHolder) convertView.getTag(R.id.tag_view_holder);
        viewHolder.bind(getItem(position));
        return convertView;
    }

    /**
     * Backs one tag's horizontal strip. It copies items into its own list, so the strip changes
     * only when setItems is called again.
     */
    private static final class TrendItemAdapter extends RecyclerView.Adapter<TrendItemViewHolder> {
        private ArrayList<FindInfo> items = new ArrayList<>();
        private View.OnClickListener clickListener;

        public TrendItemAdapter(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        /**
         * A null list empties the strip instead of failing, and the whole strip is redrawn.
         */
        public void setItems(List<FindInfo> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public TrendItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.find_hot_trend_tag_trend_item, parent, false);
            // The listener is set once per created view. Which item was clicked is read later from
            // the tag_bind_data tag that bind writes.
            itemView.setOnClickListener(clickListener);
            return new TrendItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(TrendItemViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public static class HotTagViewHolder {
        private final TrendItemAdapter adapter;
        private HotTagTrend tagData;
        private TextView titleView;
        private RecyclerView trendList;

        public HotTagViewHolder(View convertView, View.OnClickListener clickListener) {
            titleView = ViewUtils.findTextView(convertView, R.id.tv_title);
            // Hands the listener, the tag_view_holder key and this holder over for the see-more
            // view. handleClick expects to read this holder back under that key.
            ViewUtils.setClickAndTagForIds(convertView, clickListener, R.id.tag_view_holder, this, new int[]{R.id.tv_see_more});
            trendList = ViewUtils.findRecyclerView(convertView, R.id.rv_trend);
            // The layout manager and decoration are added only here, once per holder, so recycling
            // the row does not stack decorations.
            trendList.setLayoutManager(new LinearLayoutManager(convertView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            trendList.addItemDecoration(new ColorItemDecoration(0, DisplayUtils.dipToPx(8), 0));
            adapter = new TrendItemAdapter(clickListener);
            trendList.setAdapter(adapter);
        }

        /**
         * Stores the tag for handleClick, then sets the title and swaps the strip's items. tag
         * must be non-null because its name is read directly.
         */
        public void bind(HotTagTrend tag) {
            tagData = tag;
            titleView.setText(tagData.getName());
            adapter.setItems(tag.getFindInfoList());
        }
    }

    public static class TrendItemViewHolder extends RecyclerView.ViewHolder {

        private static final int imageSize = DisplayUtils.dipToPx(124);

        private ImageView imageView;
        private TextView loveCountView;

        public TrendItemViewHolder(View itemView) {
            super(itemView);
            imageView = ViewUtils.findImageView(itemView, R.id.iv_pic);
            loveCountView = ViewUtils.findTextView(itemView, R.id.tv_name);
        }

        public void bind(FindInfo v) {
            // Lets the shared listener know which find was tapped. handleClick opens a detail page
            // only when this tag holds a FindInfo.
            itemView.setTag(R.id.tag_bind_data, v);
            ImageCacheUtils.showImage(imageView, v.getFirstImgUrl(), imageSize, imageSize, R.drawable.ic_picture_loading);
            loveCountView.setText(v.getLoveCount() + "赞");
        }
    }

    /**
     * Both tags are read for every click and checked with instanceof, so a view missing one of
     * them skips that branch. On see-more, a null AppContext.tokenInfo shows a login toast;
     * otherwise the tag's topic page opens. A view with id layout_trend_simple_item that carries a
     * FindInfo opens its detail comment page. Any other id does nothing.
     */
    static void handleClick(View v) {
        int id = v.getId();
        Object holderObj = v.getTag(R.id.tag_view_holder);
        HotTagViewHolder viewHolder = null;
        if (holderObj instanceof HotTagViewHolder) {
            viewHolder = (HotTagViewHolder) holderObj;
        }
        Object dataObj = v.getTag(R.id.tag_bind_data);
        FindInfo info = null;
        if (dataObj instanceof FindInfo) {
            info = (FindInfo) dataObj;
        }
        if (id == R.id.tv_see_more && viewHolder != null) {
            if (AppContext.tokenInfo == null) {
                ToastUtils.showResId(AppContext.getContext(), R.string.please_login_first);
            } else {
                TrendTopicActivity.launch(viewHolder.tagData.getName());
            }
        } else if (id == R.id.layout_trend_simple_item && info != null) {
            Navigator.launchFragment(FindDetailCommentFragment.instantiate(info.getId(), true, true));
        }
    }
}
