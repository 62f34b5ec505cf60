/*
 * Feeds a ViewPager with one banner page per FoundHomeDataItem in the list given to setItems. Each
 * page binds its item to the image view's tag, and the shared BannerItemClickListener sends clicks
 * back to openItem, which reads that tag and passes the item to EntryNavigator.
 */
package com.yd.android.ydz.fragment.group;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.data.FoundHomeDataItem;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.util.List;

/** 横幅翻页适配器 */
public final class BannerPagerAdapter extends PagerAdapter {
    private BaseFragment fragment;
    private List<FoundHomeDataItem> items;
    /**
     * One stateless listener serves all pages, because the item comes from the view tag rather
     * than from the listener.
     */
    private final View.OnClickListener itemClickListener = BannerItemClickListener.get();

    public BannerPagerAdapter(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void setItems(List<FoundHomeDataItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    static void openItem(View view) {
        FoundHomeDataItem item = (FoundHomeDataItem) view.getTag(R.id.tag_bind_data);
        EntryNavigator.handleFoundItemClick(item);
    }

    @Override
    public int getCount() {
        // A null list, as before the first setItems call, means zero pages.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so pages pick
        // up the new list.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.homepage_banner_item, container, false);
        container.addView(view);
        ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        FoundHomeDataItem item = items.get(position);

        iv_pic.setTag(R.id.tag_bind_data, item);
        int width = DisplayUtils.getScreenWidth();
        // The image is requested at full screen width by 180 dp converted to pixels.
        int height = DisplayUtils.dipToPx(180);
        ImageCacheUtils.showImage(iv_pic, item.getImgUrl(), width, height, R.drawable.img_default_group_cover);
        iv_pic.setOnClickListener(itemClickListener);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the page view itself as its key object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
