/*
 * Shows a "hot" screen with two parts: a ViewPager of hot tags with four tiles per page, and a
 * destination section made of two three-column grids fed from getDomesticList and getExternalList.
 * instantiate stores a display type in the arguments. onCreateContentView reads it and returns a
 * StateView in LOADING, and onViewCreated finds the section views inside that StateView and hides
 * the section the display type leaves out. onLoadFinished starts the first fetch, and the retry
 * listener starts later ones. Each fetch ends in updateFoundHome, which fills the pager and both
 * grids or switches the StateView to FAILED. Every tile stores its item under tag_bind_data, and
 * the shared mOnClickListener passes that item to EntryNavigator.
 */
package com.yd.android.ydz.fragment.group;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.CirclePageIndicator;
import com.yd.android.common.widget.SimpleGridView;
import com.yd.android.common.widget.StateView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.fragment.base.ListItemHolder;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.FoundHomeData;
import com.yd.android.ydz.framework.cloudapi.data.FoundHomeDataItem;
import com.yd.android.ydz.framework.cloudapi.result.FoundHomeResult;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.util.ArrayList;

public class HomeHotFragment extends ActionBarFragment {
    public static final int DISPLAY_TYPE_HOT_TAG = 1;
    public static final int DISPLAY_TYPE_HOT_DESTINATION = 2;
    /**
     * 0 is also what mDisplayType holds when no arguments were set, so a fragment built without
     * instantiate shows both sections.
     */
    public static final int DISPLAY_TYPE_ALL = 0;
    private static final String TAG = "HomeHotFragment";

    private static final String KEY_DISPLAY_TYPE = "key_display_type";
    /**
     * Column count used for both destination grids.
     */
    private static final int COLUMN_NUMBER = 3;

    private ViewPager mVpHotTag;
    private SimpleGridView mDaluHotLayout;
    private SimpleGridView mHaiwaiHotLayout;
    private HotTagPagerAdapter mHotTagAdapter;

    private View mLayoutWholeHotTag;
    private View mDividerAboveHotDestination;
    private View mLayoutWholeHotDestination;
    private CirclePageIndicator mPageIndicator;
    private StateView mStateView;
    private int mDisplayType;

    public HomeHotFragment() {
    }

    public static HomeHotFragment instantiate(int displayType) {
        Bundle args = new Bundle();
        args.putInt(KEY_DISPLAY_TYPE, displayType);
        HomeHotFragment instance = new HomeHotFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.hot);
        // Bundle.getInt returns 0 for a missing key, which means DISPLAY_TYPE_ALL.
        if (getArguments() != null) {
            mDisplayType = getArguments().getInt(KEY_DISPLAY_TYPE);
        }
        // The StateView is the whole content view; onViewCreated looks up the section views inside
        // it.
        mStateView = (StateView) inflater.inflate(R.layout.home_found_stateview, container, false);
        mStateView.setState(StateView.ViewState.LOADING);
        // A retry puts the view back into LOADING and fetches again through onRetryRequested.
        mStateView.setOnRetryRequestListener(this::onRetryRequested);
        return mStateView;
    }

    /*package*/ final void onRetryRequested() {
        mStateView.setState(StateView.ViewState.LOADING);
        reloadDataFromNet();
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        mLayoutWholeHotTag = contentView.findViewById(R.id.layout_whole_hot_tag);
        mDividerAboveHotDestination = contentView.findViewById(R.id.divider_above_hot_destination);
        mLayoutWholeHotDestination = contentView.findViewById(R.id.layout_whole_hot_destination);

        mPageIndicator = (CirclePageIndicator) mLayoutWholeHotTag.findViewById(R.id.pi_indicator);
        mVpHotTag = (ViewPager) mLayoutWholeHotTag.findViewById(R.id.vp_hot_tag);
        mHotTagAdapter = new HotTagPagerAdapter();
        mVpHotTag.setAdapter(mHotTagAdapter);
        mDaluHotLayout = (SimpleGridView) mLayoutWholeHotDestination.findViewById(R.id.layout_dalu_hot);
        mHaiwaiHotLayout = (SimpleGridView) mLayoutWholeHotDestination.findViewById(R.id.layout_haiwai_hot);

        mDaluHotLayout.setNumColumns(COLUMN_NUMBER);
        mHaiwaiHotLayout.setNumColumns(COLUMN_NUMBER);

        // HOT_TAG hides the destination section and its divider, and HOT_DESTINATION hides the tag
        // section and that divider. Any other value, including 0, leaves everything visible.
        if (mDisplayType == DISPLAY_TYPE_HOT_TAG) {
            mDividerAboveHotDestination.setVisibility(View.GONE);
            mLayoutWholeHotDestination.setVisibility(View.GONE);
        } else if (mDisplayType == DISPLAY_TYPE_HOT_DESTINATION) {
            mDividerAboveHotDestination.setVisibility(View.GONE);
            mLayoutWholeHotTag.setVisibility(View.GONE);
        }
    }

    /*package*/ final void updateFoundHome(FoundHomeResult result) {
        // Success needs both isSuccess and non-null data; any other outcome switches the StateView
        // to FAILED and leaves the previous content in place.
        FoundHomeData foundHomeData = result.getData();
        if (result.isSuccess() && foundHomeData != null) {
            mStateView.setState(StateView.ViewState.SUCCESS);
            mHotTagAdapter.setItems(foundHomeData.getGroupTagList());
            flushHotGroup(mDaluHotLayout, foundHomeData.getDomesticList());
            flushHotGroup(mHaiwaiHotLayout, foundHomeData.getExternalList());
            // The indicator is bound after the adapter has its new items, and it shows only when
            // there is more than one page: 5 tags make 2 pages, so it is visible, while 4 tags
            // make 1 page, so it is hidden.
            mPageIndicator.setViewPager(mVpHotTag);
            mPageIndicator.setVisibility(mHotTagAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
        } else {
            mStateView.setState(StateView.ViewState.FAILED);
        }
    }

    /**
     * Makes each destination grid child and stores a HotGroupHolder on it under tag_view_holder;
     * flushHotGroup reads that holder back by the same key.
     */
    private ViewSwitcher.ViewFactory mHotGroupViewFactory = new ViewSwitcher.ViewFactory() {
        @Override
        public View makeView() {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.found_hot_group, null);
            v.setTag(R.id.tag_view_holder, new HotGroupHolder(v, mOnClickListener));
            return v;
        }
    };

    private ViewSwitcher.ViewFactory mHotTagViewFactory = new ViewSwitcher.ViewFactory() {
        @Override
        public View makeView() {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main_bottom_item, null);
            v.setTag(R.id.tag_view_holder, new ListItemHolder(v, mOnClickListener));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1.0F;
            v.setLayoutParams(params);
            return v;
        }
    };

    /**
     * Resizes the grid to the list size through the factory and then binds each child by index, so
     * child i always shows item i; a null list gives zero children.
     */
    private void flushHotGroup(SimpleGridView gridLayout, ArrayList<FoundHomeDataItem> domesticList) {
        int count = domesticList != null ? domesticList.size() : 0;
        ViewUtils.setChildCount(count, gridLayout, mHotGroupViewFactory);
        for (int i = 0; i < count; ++i) {
            FoundHomeDataItem curData = domesticList.get(i);
            View v = gridLayout.getChildAt(i);
            // The cast depends on each child having come from mHotGroupViewFactory, which attaches
            // a HotGroupHolder.
            HotGroupHolder holder = (HotGroupHolder) v.getTag(R.id.tag_view_holder);
            v.setTag(R.id.tag_bind_data, curData);
            holder.bind(curData);
        }
    }

    private class HotTagPagerAdapter extends PagerAdapter {
        private ArrayList<FoundHomeDataItem> items;
        /**
         * Tiles per pager page; HotTagHolder fills exactly this many slots.
         */
        private static final int PAGE_SIZE = 4;

        public HotTagPagerAdapter() {
        }

        @Override
        public int getCount() {
            int count = items != null ? items.size() : 0;
            // Rounds up, for example 9 items give (9 + 3) / 4 = 2 full pages plus 1 partial page,
            // so 3 pages; 0 items give 0 pages.
            return (count + PAGE_SIZE - 1) / PAGE_SIZE;   // 向上取整
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager drop and rebuild every page after
            // notifyDataSetChanged, so pages that already exist pick up new items.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is its root view, which is what instantiateItem returns.
            return view == o;
        }

        public void setItems(ArrayList<FoundHomeDataItem> items) {
            this.items = items;
            Logger.debug(TAG, "flushData size=%d", getCount());
            // Called after the new list is stored, so the rebuilt pages read the new items.
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Logger.debug(TAG, "instantiateItem position=%d", position);
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            View v = inflater.inflate(R.layout.found_hot_tag, container, false);
            // The page is added to the container before it is returned, as PagerAdapter expects
            // from instantiateItem.
            container.addView(v);

            HotTagHolder holder = new HotTagHolder(v);
            // The first item of a page always exists because position is below getCount. Java
            // evaluates the arguments left to right, so each ++index moves one slot further. For 9
            // items, page 2 starts at index 8 and gets item 8; indexes 9 to 11 are out of range,
            // so the other three slots get null and are hidden.
            int index = position * PAGE_SIZE;
            holder.bind(items.get(index),
                    ++index < items.size() ? items.get(index) : null,
                    ++index < items.size() ? items.get(index) : null,
                    ++index < items.size() ? items.get(index) : null);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        private class HotTagHolder {
            /**
             * One holder per slot, matching layout_tag1 to layout_tag4 in the page layout.
             */
            private HotGroupHolder hotGroupHolders[] = new HotGroupHolder[PAGE_SIZE];

            public HotTagHolder(View view) {
                hotGroupHolders[0] = new HotGroupHolder(view.findViewById(R.id.layout_tag1), mOnClickListener);
                hotGroupHolders[1] = new HotGroupHolder(view.findViewById(R.id.layout_tag2), mOnClickListener);
                hotGroupHolders[2] = new HotGroupHolder(view.findViewById(R.id.layout_tag3), mOnClickListener);
                hotGroupHolders[3] = new HotGroupHolder(view.findViewById(R.id.layout_tag4), mOnClickListener);
            }

            public void bind(FoundHomeDataItem item1, FoundHomeDataItem item2, FoundHomeDataItem item3, FoundHomeDataItem item4) {
                hotGroupHolders[0].bind(item1);
                hotGroupHolders[1].bind(item2);
                hotGroupHolders[2].bind(item3);
                hotGroupHolders[3].bind(item4);
            }
        }
    }

    private static final class HotGroupHolder {
        private View itemView;
        private ImageView imageView;
        private TextView titleView;

        private HotGroupHolder(View v, View.OnClickListener onClickListener) {
            itemView = v;
            // The shared click listener is attached once here; bind only changes the tag it reads.
            itemView.setOnClickListener(onClickListener);
            imageView = (ImageView) v.findViewById(R.id.iv_pic);
            titleView = (TextView) v.findViewById(R.id.tv_title);
        }

        public void bind(FoundHomeDataItem item) {
            if (item == null) {
                // INVISIBLE rather than GONE keeps the empty slot's space, so a partial last page
                // keeps the same tile positions.
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
                itemView.setTag(R.id.tag_bind_data, item);
                titleView.setText(item.getTitle());
                int displayWidth = DisplayUtils.getScreenWidth();
                // Requests a square image with sides of half the screen width, for example 540 by
                // 540 on a 1080 px wide screen.
                int displayHeight = displayWidth / 2;
                ImageCacheUtils.showImage(imageView, item.getImgUrl(),
                        displayHeight, displayHeight, R.drawable.ic_picture_loading);
            }
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the item that bind or flushHotGroup stored on the clicked tile.
            FoundHomeDataItem dataItem = (FoundHomeDataItem) v.getTag(R.id.tag_bind_data);
            EntryNavigator.handleFoundItemClick(dataItem);
        }
    };

    /*package*/
    static FoundHomeResult fetchHomeResult() {
        // Static, so the method reference holds no fragment; it returns the result of executing
        // the found home request.
        return ApiRequests.getFoundHome().execute();
    }

    private void reloadDataFromNet() {
        // The fetched result goes to updateFoundHome, which expects the views set up in
        // onViewCreated.
        DataFetcher.fetchInto(this, HomeHotFragment::fetchHomeResult, this::updateFoundHome);
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        // The first network load starts here; later loads come only from retry.
        reloadDataFromNet();
    }
}
