/*
 * Shows a paged list of hot live rooms with an auto-scrolling banner pager in the list header.
 * Reloads fetch the hot list from LiveApi at the given offset; LiveIntroReloadCallback receives
 * the result, and handleReloadResult fills the list and then resets the banner. The static
 * sFlushFromNet flag requests a refresh: onResume and onNewResume reload when it is set and then
 * clear it, and building the header also clears it.
 */
package com.yd.android.ydz.fragment.live;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.widget.AutoScrollViewPager;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.fragment.base.PagingListFragment;
import com.yd.android.ydz.framework.cloudapi.api.LiveApi;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.framework.cloudapi.result.LiveIntroItemListResult;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.util.List;
import java.util.Locale;

public class LiveIntroListFragment extends PagingListFragment<LiveIntroItem> {

    /**
     * Static, so shared by every instance; when true at resume it triggers reloadData, and
     * resetSDate clears it.
     */
    public static boolean sFlushFromNet;

    private AutoScrollViewPager mVpHotLive;

    private HotBannerPagerAdapter mHotLivePagerAdapter;

    @Override
    protected View onCreateHeaderView(LayoutInflater inflater, ListView lv) {
        // Clears any pending refresh request while the header view is being created.
        resetSDate();
        View headerView = inflater.inflate(R.layout.live_intro_list_header, lv, false);

        mVpHotLive = (AutoScrollViewPager) headerView.findViewById(R.id.vp_hot_live);
        // The banner advances every 5000 ms, and up to 9 pages on each side stay attached so
        // swiping does not inflate them again.
        mVpHotLive.setInterval(5000L);
        mVpHotLive.setOffscreenPageLimit(9);
        mHotLivePagerAdapter = new HotBannerPagerAdapter();
        mVpHotLive.setAdapter(mHotLivePagerAdapter);

        return headerView;
    }

    @Override
    protected String lastPageFooterText(int totalCount) {
        return String.format(Locale.getDefault(), "共%d个直播室", totalCount);
    }

    @Override
    protected DataListAdapter<LiveIntroItem> onCreateAdapter(DragUpdateListView lv, Context context) {
        lv.setSelector(R.drawable.transparent);
        lv.setDividerHeight(0);

        return new LiveIntroAdapter(context);
    }

    @Override
    protected void onListItemClick(int position, long id, LiveIntroItem data, View view) {
        EntryNavigator.openLiveFromItem(data);
    }

    @Override
    protected List<LiveIntroItem> onReloadCacheData() {
        return null;
    }

    @Override
    protected void onReloadData(int startPosition) {
        DataFetcher.execute((DataFetcher.ReceiveTarget) this, LiveApi.fetchLiveHotList(startPosition),
                LiveIntroReloadCallback.create(this));
    }

    final void handleReloadResult(LiveIntroItemListResult result) {
        updateDataListWithResult(result);
        // Passing null takes the hide branch of updateBannerList, so the banner is emptied and
        // hidden after each reload.
        updateBannerList(null);
    }

    static final class HotBannerPagerAdapter extends PagerAdapter {

        private List<LiveIntroItem> items;

        private HotBannerPagerAdapter() {
        }

        public void setItems(List<LiveIntroItem> tags) {
            items = tags;
            notifyDataSetChanged();
        }

        /**
         * One listener is shared by every banner image; each image carries its item under
         * tag_bind_data, so the listener does not need a per-page item.
         */
        private View.OnClickListener itemClickListener = LiveIntroClickListener.getInstance();

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager destroy and recreate every page on
            // notifyDataSetChanged, so setItems always refreshes the pages on screen.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.live_hot_banner_item, container, false);
            container.addView(itemView);
            ImageView ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);

            // items is non-null here because getCount returns 0 when it is null, and then
            // ViewPager requests no pages.
            LiveIntroItem item = items.get(position);
            ivPic.setTag(R.id.tag_bind_data, item);
            int screenWidth = DisplayUtils.getScreenWidth();
            // Requested at full screen width and half that height, for example 1080 by 540.
            ImageCacheUtils.showImage(ivPic, item.getImgUrl(), screenWidth, screenWidth / 2, R.drawable.ic_picture_loading);
            ivPic.setOnClickListener(itemClickListener);

            return itemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself as the page key, so an identity
            // check is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        static void onBannerClick(View view) {
            LiveIntroItem item = (LiveIntroItem) view.getTag(R.id.tag_bind_data);
            EntryNavigator.openLiveFromItem(item);
        }
    }

    private void updateBannerList(List<LiveIntroItem> items) {
        // Null and empty lists both clear the adapter and hide the pager.
        if (items != null && items.size() > 0) {
            mHotLivePagerAdapter.setItems(items);
            mVpHotLive.startAutoScroll();
            mVpHotLive.setVisibility(View.VISIBLE);
        }
        else {
            mHotLivePagerAdapter.setItems(null);
            mVpHotLive.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // Reloads only when a refresh was requested; the flag is then cleared so the next resume
        // does not reload again.
        if (sFlushFromNet) {
            reloadData();
        }
        resetSDate();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sFlushFromNet) {
            reloadData();
        }
        resetSDate();
    }

    protected void resetSDate() {
        sFlushFromNet = false;
    }
}
