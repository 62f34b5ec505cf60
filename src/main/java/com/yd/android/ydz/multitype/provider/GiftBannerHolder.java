/*
 * Uses the same banner layout as the image banner and looks up its pager and indicator. bindModel
 * only passes the StringList to the base class. The nested GridAdapter is a pager adapter whose
 * pages are four-column SimpleGridView grids with a 10dp margin. It acts as each grid's item-click
 * listener and forwards every tap to its own click listener.
 */
package com.yd.android.ydz.multitype.provider;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.widget.CirclePageIndicator;
import com.yd.android.common.widget.SimpleGridView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.live.GiftInfo;
import com.yd.android.ydz.multitype.model.StringList;

import java.util.List;

public class GiftBannerHolder extends multitype.ItemViewHolder<StringList> {

    private ViewPager pager;
    private CirclePageIndicator indicator;

    public GiftBannerHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        super(inflater.inflate(R.layout.provider_banner, parent, false));
        bindViews();
    }

    @Override
    public void bindModel(StringList model) {
        super.bindModel(model);
    }

    private void bindViews() {
        pager = (ViewPager) itemView.findViewById(R.id.vp_banner);
        indicator = (CirclePageIndicator) itemView.findViewById(R.id.pi_indicator);
    }

    /**
     * Page count is driven by data, and grid taps are forwarded unchanged to clickListener.
     */
    private static final class GridAdapter extends PagerAdapter implements SimpleGridView.OnItemClickListener {
        private StringList data;
        private View.OnClickListener clickListener;

        public GridAdapter(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void setGifts(List<GiftInfo> data) {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // With null data there are zero pages.
            return data != null ? data.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new grid with four columns and a 10dp margin. The grid is added to
            // the container before it is returned as the page key.
            SimpleGridView gridView = new SimpleGridView(container.getContext());
            gridView.setNumColumns(4);
            gridView.setMargin(DisplayUtils.dipToPx(10));
            container.addView(gridView);
            gridView.setOnItemClickListener(this);
            return gridView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the grid view itself, so identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void onItemClick(SimpleGridView parent, View view, int position) {
            // The tapped cell view, not the grid, is passed on to the listener.
            clickListener.onClick(view);
        }
    }

}
