/*
 * Shows a StringList of image URLs as a swipeable banner with a page indicator. The pager and its
 * adapter are wired together once, in the constructor. Each bindModel call hands the new list to
 * that same adapter, re-attaches the indicator, and hides the indicator when there is only one
 * page or none. The adapter makes one center-cropped ImageView per page. It loads the image at
 * screen width and at the model's bannerHeight, or at 160dp when that height is not positive.
 */
package com.yd.android.ydz.multitype.provider;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.widget.CirclePageIndicator;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.image.ImageCacheUtils;
import com.yd.android.ydz.multitype.model.StringList;

public class BannerHolder extends multitype.ItemViewHolder<StringList> {

    private ViewPager pager;
    private CirclePageIndicator indicator;
    private BannerAdapter adapter;

    public BannerHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        super(inflater.inflate(R.layout.provider_banner, parent, false));
        bindViews();
    }

    @Override
    public void bindModel(StringList model) {
        super.bindModel(model);
        // The indicator's bottom margin is one twentieth of the banner height: a bannerHeight of
        // 400 gives 20. When the height is not positive the margin is left alone, so a reused
        // holder keeps whatever margin an earlier bind set.
        if (model.bannerHeight > 0) {
            ((ViewGroup.MarginLayoutParams) indicator.getLayoutParams()).bottomMargin = model.bannerHeight / 20;
        }
        // The data is set before the visibility check below, so getCount already reflects the new
        // list: 3 URLs show the indicator, 1 URL hides it.
        adapter.setData(model);
        indicator.setViewPager(pager);
        indicator.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);
    }

    private void bindViews() {
        pager = (ViewPager) itemView.findViewById(R.id.vp_banner);
        indicator = (CirclePageIndicator) itemView.findViewById(R.id.pi_indicator);
        // The listener passed here is null, so banner pages get no click handler.
        adapter = new BannerAdapter(null);
        pager.setAdapter(adapter);
    }

    private static final class BannerAdapter extends PagerAdapter {
        private StringList data;

        private View.OnClickListener clickListener;

        public BannerAdapter(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void setData(StringList data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Returns zero pages until the first setData, so instantiateItem is never reached with
            // null data.
            return data != null ? data.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            container.addView(imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(clickListener);
            String imageUrl = data.get(position);
            int height = data.bannerHeight;
            // A non-positive bannerHeight falls back to 160dp for the requested image height.
            if (height <= 0) {
                height = DisplayUtils.dipToPx(160);
            }
            ImageCacheUtils.showImage(imageView, imageUrl, DisplayUtils.getScreenWidth(), height,
                    R.drawable.ic_picture_loading);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the ImageView itself, so plain identity
            // matches a page to its view.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager discard every page on notifyDataSetChanged, so a newly
            // bound list rebuilds every image rather than keeping stale ones.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
