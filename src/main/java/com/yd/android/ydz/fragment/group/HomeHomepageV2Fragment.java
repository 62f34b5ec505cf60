/*
 * Shows the discovery home as a list of groups under a header that holds an auto-scrolling banner
 * and a horizontal hot-tag strip. A search bar switches between two forms as the header scrolls.
 * onReloadData fetches the V2 recommend result, and onRecommendLoaded fills the banner, hot tags
 * and group list from that single response, or empties the list on failure. onCreateHeaderView
 * builds the header and registers the fragment as the list's scroll listener. Each onScroll checks
 * the header's window position against a fixed threshold to flip the ViewSwitcher.
 */
package com.yd.android.ydz.fragment.group;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.AutoScrollViewPager;
import com.yd.android.common.widget.CirclePageIndicator;
import com.yd.android.common.widget.StateView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.component.ColorItemDecoration;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.image.ImageCacheUtils;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.fragment.base.GroupIntroFragment;
import com.yd.android.ydz.fragment.search.OnlineSearchFragment;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.data.FoundHomeDataItem;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.result.FoundRecommendListV2Result;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的发现
 * 头部只显示两类内容：热门标签和banner
 */
public class HomeHomepageV2Fragment extends GroupIntroFragment<GroupInfo> implements AbsListView.OnScrollListener {

    /**
     * Negative, so the header's top must sit more than 60 dp above the window top. At density 3
     * this is -180 px: the bar goes short at y = -200 and returns to long at y = -100. At exactly
     * -180 neither branch switches.
     */
    private static final int CHANGE_STATUS_THRESHOLD = -DisplayUtils.dipToPx(60);

    public static HomeHomepageV2Fragment instantiate() {
        return new HomeHomepageV2Fragment();
    }

    /**
     * Dispatches by view id: "look all" opens the hot page, the search text and the search icon
     * both open search, and any other id does nothing.
     */
    final void onHeaderButtonClick(View v) {
        switch (v.getId()) {
            case R.id.tv_look_all:
                HomeHotFragment hotFragment = new HomeHotFragment();
                launchFragment(hotFragment);
                break;
            case R.id.tv_search_something:
            case R.id.iv_search_something:
                launchFragment(new OnlineSearchFragment());
                break;
        }
    }

    /**
     * Field initializers run during construction, so this listener exists before
     * onContentViewInflated and onCreateHeaderView register it.
     */
    private View.OnClickListener mOnClickListener = this::onHeaderButtonClick;
    /** 搜索按钮与搜索框切换 */
    private ViewSwitcher mVsSearchSomething;
    /** 搜索按钮状态 */
    private boolean mLongStatus = true;
    /** 头部在窗口中的位置，用于切换上方搜索栏的样式 */
    private int[] mHeaderPos = new int[2];

    @Override
    protected int listViewLayoutId() {
        // This layout must supply the switcher and the two search views looked up in
        // onContentViewInflated.
        return R.layout.fragment_homepage_listview;
    }

    @Override
    protected void onContentViewInflated(View contentView) {
        super.onContentViewInflated(contentView);
        // mLongStatus starts true, so the switcher's first child is treated as the long form.
        mVsSearchSomething = (ViewSwitcher) contentView.findViewById(R.id.vs_search_something);
        ViewUtils.setClickListenerForIds(contentView,
                mOnClickListener,
                R.id.tv_search_something,
                R.id.iv_search_something);
    }

    //region 用于生成header的
    private View mHeaderView;
    private AutoScrollViewPager mVpBanner;
    private CirclePageIndicator mPiBanner;
    private BannerPagerAdapter mBannerPagerAdapter;
    private View mLayoutHotRecommend;
    private RecyclerView mRvHotRecommend;
    private HotRecommendAdapter mHotRecommendAdapter;
    //endregion

    @Override
    protected View onCreateHeaderView(LayoutInflater inflater, ListView listView) {
        // Inflated against the list for its layout params but not attached; it is returned to the
        // base class instead.
        mHeaderView = inflater.inflate(R.layout.home_homepagev2_header, listView, false);
        //banner
        mVpBanner = (AutoScrollViewPager) mHeaderView.findViewById(R.id.vp_hot_tag);
        // The banner advances every 5000 ms after startAutoScroll.
        mVpBanner.setInterval(5000);
        mPiBanner = (CirclePageIndicator) mHeaderView.findViewById(R.id.pi_indicator);
        mBannerPagerAdapter = new BannerPagerAdapter(this);
        mVpBanner.setAdapter(mBannerPagerAdapter);
        //hot_recommend
        mLayoutHotRecommend = mHeaderView.findViewById(R.id.layout_whole_hot_recommend);
        mRvHotRecommend = (RecyclerView) mHeaderView.findViewById(R.id.rv_hot_recommend);
        // Horizontal and not reversed, so hot tags run left to right.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRvHotRecommend.setLayoutManager(layoutManager);
        mRvHotRecommend.addItemDecoration(new ColorItemDecoration(0, DisplayUtils.dipToPx(12), 0));
        // Starts empty until updateHotTagList supplies items.
        mHotRecommendAdapter = new HotRecommendAdapter(this);
        mRvHotRecommend.setAdapter(mHotRecommendAdapter);
        //全部点击
        ViewUtils.setClickListenerForIds(mHeaderView, mOnClickListener, R.id.tv_look_all);
        //滚动时切换搜索栏状态
        getListView().addOnScrollListener(this);
        return mHeaderView;
    }

    @Override
    protected String lastPageFooterText(int totalCount) {
        // Puts the route count into the footer sentence, for example 8.
        return String.format("共有%d条精选路线", totalCount);
    }

    //region 重写GroupIntroFragment的数据加载
    @Override
    protected List<GroupInfo> onReloadCacheData() {
        // No cache is kept; null is returned in place of cached groups.
        return null;
    }

    /**
     * Static so the supplier captures no fragment state; execute() returns the response directly.
     */
    static FoundRecommendListV2Result loadRecommendV2Result() {
        return ApiRequests.getRecommendV2().execute();
    }

    @Override
    protected void onReloadData(int page) {
        // The page argument is unused, so each reload requests the same full result.
        DataFetcher.fetchInto(this, HomeHomepageV2Fragment::loadRecommendV2Result, this::onRecommendLoaded);
    }
    //endregion

    final void onRecommendLoaded(FoundRecommendListV2Result result) {
        // On a null, unsuccessful or data-less result, only the list is emptied with code 0, and
        // the banner and hot tags keep their earlier content. On success, the banner and tags are
        // filled before the list, and the state view is then forced to SUCCESS.
        if (result == null || !result.isSuccess() || result.getData() == null) {
            updateDataList(0, null, null);
        } else {
            FoundRecommendListV2Result.RecommendData data = result.getData();
            updateBannerList(data.getBannerList());
            updateHotTagList(data.getHotTagList());
            updateDataList(result.getCode(), data.getGroupInfoList(), null);
            setStateViewState(StateView.ViewState.SUCCESS);
        }
    }

    //region 更新Banner与热门逻辑
    private void updateBannerList(ArrayList<FoundHomeDataItem> bannerList) {
        // A single banner hides the indicator; two or more show it.
        if (bannerList != null && bannerList.size() > 0) {
            mBannerPagerAdapter.setItems(bannerList);
            mPiBanner.setViewPager(mVpBanner);
            mVpBanner.startAutoScroll();
            mVpBanner.setVisibility(View.VISIBLE);
            mPiBanner.setVisibility(bannerList.size() > 1 ? View.VISIBLE : View.GONE);
        } else {
            mVpBanner.setVisibility(View.GONE);
            mPiBanner.setVisibility(View.GONE);
        }
    }

    private void updateHotTagList(ArrayList<FoundHomeDataItem> hotTagList) {
        // The strip is cleared even for null input, and its container is hidden whenever the list
        // is null or empty.
        mHotRecommendAdapter.setItems(hotTagList);
        if (hotTagList != null && hotTagList.size() > 0) {
            mLayoutHotRecommend.setVisibility(View.VISIBLE);
        } else {
            mLayoutHotRecommend.setVisibility(View.GONE);
        }
    }
    //endregion

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    private void notifyHeaderScroll() {
        // Writes the header's window x and y into the reused array, so each scroll callback
        // allocates nothing; only the y value at index 1 is compared.
        mHeaderView.getLocationInWindow(mHeaderPos);
        // showNext toggles between the two children, and mLongStatus records which one is showing.
        // Each threshold crossing therefore triggers exactly one switch, however many scroll
        // callbacks occur.
        if (mLongStatus && mHeaderPos[1] < CHANGE_STATUS_THRESHOLD) {//显示的是长的状态,比较的是实际view的位置
            mVsSearchSomething.showNext();
            mLongStatus = false;
        } else if (!mLongStatus && mHeaderPos[1] > CHANGE_STATUS_THRESHOLD) {
            mVsSearchSomething.showNext();
            mLongStatus = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on every scroll callback, so the bar form follows the header position continuously.
        notifyHeaderScroll();
    }

    //region 用于热门的推荐的RecyclerView
    public static class HotRecommendHolder extends RecyclerView.ViewHolder {
        /**
         * Read once when the class loads; each picture is requested as a square of this height.
         */
        private static final int itemHeight = DisplayUtils.getDimenPixelSize(R.dimen.homepage_hot_recommend_item_height);

        private ImageView picView;
        private TextView nameView;

        public HotRecommendHolder(View itemView) {
            super(itemView);
            picView = ViewUtils.findImageView(itemView, R.id.iv_pic);
            nameView = ViewUtils.findTextView(itemView, R.id.tv_name);
        }

        public void bind(FoundHomeDataItem data) {
            // The click listener reads this tag back, so a recycled view always opens the item it
            // currently shows.
            itemView.setTag(R.id.tag_bind_data, data);
            ImageCacheUtils.showImage(picView,
                    data.getImgUrl(),
                    itemHeight,
                    itemHeight,
                    R.drawable.ic_picture_loading);
            nameView.setText(data.getTitle());
        }
    }

    final static class HotRecommendAdapter extends RecyclerView.Adapter<HotRecommendHolder> {

        /**
         * Owned by the adapter; setItems copies into it, so later changes to the caller's list do
         * not reach the strip until setItems runs again.
         */
        private ArrayList<FoundHomeDataItem> items = new ArrayList<>();
        private BaseFragment fragment;
        /**
         * A static method reference, so each item view shares one listener that captures nothing.
         */
        private View.OnClickListener clickListener = HotRecommendAdapter::openItemFromTag;

        public HotRecommendAdapter(BaseFragment fragment) {
            this.fragment = fragment;
        }

        public void setItems(List<FoundHomeDataItem> data) {
            items.clear();
            if (data != null) {
                items.addAll(data);
            }
            notifyDataSetChanged();
        }

        static void openItemFromTag(View view) {
            final FoundHomeDataItem item = (FoundHomeDataItem) view.getTag(R.id.tag_bind_data);
            EntryNavigator.handleFoundItemClick(item);
        }

        @Override
        public HotRecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_homepagev2_header_hot_recommend_item, parent, false);
            // The listener is attached once when the view is created; bind updates the tag on each
            // reuse.
            itemView.setOnClickListener(clickListener);
            return new HotRecommendHolder(itemView);
        }

        @Override
        public void onBindViewHolder(HotRecommendHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
    //endregion

    //region 用于生成Banner的PagerAdapter
    final static class BannerPagerAdapter extends PagerAdapter {
        private BaseFragment fragment;
        private ArrayList<FoundHomeDataItem> items;
        private View.OnClickListener clickListener = BannerPagerAdapter::openItemFromTag;

        public BannerPagerAdapter(BaseFragment fragment) {
            this.fragment = fragment;
        }

        public void setItems(ArrayList<FoundHomeDataItem> items) {
            // Stored as given; a null list yields zero pages.
            this.items = items;
            notifyDataSetChanged();
        }

        static void openItemFromTag(View view) {
            final FoundHomeDataItem item = (FoundHomeDataItem) view.getTag(R.id.tag_bind_data);
            EntryNavigator.handleFoundItemClick(item);
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces every page to be rebuilt on notifyDataSetChanged, so replaced banners appear
            // even at unchanged positions.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is an ImageView that also serves as the key object, hence the identity
            // check in isViewFromObject and removal of the key in destroyItem.
            // The image is requested as a screen-width square, e.g. 720 x 720 on a 720 px wide
            // screen, and center-cropped.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The pager asks only for positions below getCount, so the index is valid.
            FoundHomeDataItem item = items.get(position);
            imageView.setTag(R.id.tag_bind_data, item);
            int screenWidth = DisplayUtils.getScreenWidth();
            ImageCacheUtils.showImage(imageView, item.getImgUrl(), screenWidth, screenWidth,
                    R.drawable.img_default_group_cover);
            imageView.setOnClickListener(clickListener);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the ImageView returned as this page's key.
            container.removeView((View) object);
        }
    }
    //endregion
}
