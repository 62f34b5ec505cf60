/*
 * Shows a "hot" discovery screen inside a StateView. The view starts in the loading state and
 * moves to success or failed once data arrives. The content has a pager of hot tags, four per page
 * with a circle indicator, and two three-column grids filled from getDomesticList and
 * getExternalList. Data is requested by posting a FOUND_HOME CommandRequest on EventBus2, both
 * after onLoadFinished and on retry. The reply reaches updateFoundHome through the command map
 * entry registered under UPDATE_FOUND_HOME. Every item view is tagged with its FoundHomeDataItem,
 * and a single shared listener passes that tag to EntryNavigator.handleFoundItemClick.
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

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.CirclePageIndicator;
import com.yd.android.common.widget.SimpleGridView;
import com.yd.android.common.widget.StateView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.fragment.base.ListItemHolder;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.image.ImageLoader;
import com.yd.android.ydz.framework.cloudapi.data.FoundHomeData;
import com.yd.android.ydz.framework.cloudapi.data.FoundHomeDataItem;
import com.yd.android.ydz.framework.cloudapi.result.FoundHomeResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class HomeFoundFragment extends ActionBarFragment {

    private static final String TAG = "HomeFoundFragment";

    private StateView mStateView;

    private static final int COLUMN_NUMBER = 3;

    /**
     * Makes grid cells on demand for ViewUtils.setChildCount. Each root stores its FoundItemHolder
     * under tag_view_holder, and flushHotGroup reads that holder back.
     */
    private final ViewSwitcher.ViewFactory mHotGroupViewFactory = new ViewSwitcher.ViewFactory() {
        @Override
        public View makeView() {
            View root = LayoutInflater.from(getActivity()).inflate(R.layout.found_hot_group, null);
            FoundItemHolder holder = new FoundItemHolder(root, mOnClickListener);
            root.setTag(R.id.tag_view_holder, holder);
            return root;
        }
    };

    /**
     * Cells get width 0 and weight 1, so they share a horizontal LinearLayout's width equally.
     * Like the grid factory, it stores its holder under tag_view_holder.
     */
    private final ViewSwitcher.ViewFactory mHotTagViewFactory = new ViewSwitcher.ViewFactory() {
        @Override
        public View makeView() {
            View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main_bottom_item, null);
            ListItemHolder holder = new ListItemHolder(root, mOnClickListener);
            root.setTag(R.id.tag_view_holder, holder);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            root.setLayoutParams(layoutParams);
            return root;
        }
    };

    private ViewPager mVpHotTag;
    private CirclePageIndicator mPageIndicator;
    private SimpleGridView mDaluHotLayout;
    private SimpleGridView mHaiwaiHotLayout;
    /**
     * Shared by tag tiles and grid cells. It casts tag_bind_data to FoundHomeDataItem, so any view
     * given this listener must carry that tag type.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FoundHomeDataItem item = (FoundHomeDataItem) v.getTag(R.id.tag_bind_data);
            EntryNavigator.handleFoundItemClick(item);
        }
    };
    private HotTagAdapter mHotTagAdapter;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.hot);
        // The StateView is the whole content view. It stays in the loading state until
        // updateFoundHome sets success or failed, and its retry callback re-requests the data.
        mStateView = (StateView) inflater.inflate(R.layout.home_found_stateview, container, false);
        mStateView.setState(StateView.ViewState.LOADING);
        mStateView.setOnRetryRequestListener(this::onRetryRequest);
        return mStateView;
    }

    /**
     * Goes back to the loading state before posting the request again, so a failed screen shows
     * progress during the retry.
     */
    final void onRetryRequest() {
        mStateView.setState(StateView.ViewState.LOADING);
        reloadDataFromNet();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mVpHotTag = (ViewPager) view.findViewById(R.id.vp_hot_tag);
        mHotTagAdapter = new HotTagAdapter();
        mVpHotTag.setAdapter(mHotTagAdapter);
        mDaluHotLayout = (SimpleGridView) view.findViewById(R.id.layout_dalu_hot);
        mHaiwaiHotLayout = (SimpleGridView) view.findViewById(R.id.layout_haiwai_hot);
        mPageIndicator = (CirclePageIndicator) view.findViewById(R.id.pi_indicator);
        mDaluHotLayout.setNumColumns(COLUMN_NUMBER);
        mHaiwaiHotLayout.setNumColumns(COLUMN_NUMBER);
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> mapper) throws NoSuchMethodException {
        super.onLoadCommandMap(mapper);
        // updateFoundHome is found by reflection, so its name and its single FoundHomeResult
        // parameter must match this lookup.
        mapper.put(RequestType.UPDATE_FOUND_HOME, ReflectUtils.getMethod(getClass(), "updateFoundHome", FoundHomeResult.class));
    }

    /**
     * result must be non-null, because getData is called before any check. Success needs both
     * isSuccess and non-null data. The indicator is bound after the adapter update so it sees the
     * new page count.
     */
    public void updateFoundHome(FoundHomeResult result) {
        FoundHomeData foundHomeData = result.getData();
        if (result.isSuccess() && foundHomeData != null) {
            mStateView.setState(StateView.ViewState.SUCCESS);
            mHotTagAdapter.setItems(foundHomeData.getGroupTagList());
            flushHotGroup(mDaluHotLayout, foundHomeData.getDomesticList());
            flushHotGroup(mHaiwaiHotLayout, foundHomeData.getExternalList());
            mPageIndicator.setViewPager(mVpHotTag);
        } else {
            mStateView.setState(StateView.ViewState.FAILED);
        }
    }

    /**
     * Holds one tile's root, image and title, and gives the root the shared click listener.
     */
    private final static class FoundItemHolder {
        private View itemView;
        private ImageView imageView;
        private TextView titleView;

        private FoundItemHolder(View root, View.OnClickListener listener) {
            itemView = root;
            root.setOnClickListener(listener);
            imageView = (ImageView) root.findViewById(R.id.iv_pic);
            titleView = (TextView) root.findViewById(R.id.tv_title);
        }

        public void bind(FoundHomeDataItem data) {
            if (data == null) {
                // INVISIBLE rather than GONE keeps an empty slot's space, so a partly filled last
                // tag page keeps its layout.
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
                itemView.setTag(R.id.tag_bind_data, data);
                titleView.setText(data.getTitle());
                // A square at half the screen width, for example 540px on a 1080px screen, with no
                // placeholder image.
                int imageItemSize = DisplayUtils.getScreenWidth() / 2;
                ImageLoader.display(imageView, data.getImgUrl(), imageItemSize, imageItemSize, 0);
            }
        }
    }

    /**
     * Resizes the grid to the item count, then binds each child's stored holder to the matching
     * item. With 5 items, for example, the container ends with 5 children bound to items 0 through
     * 4.
     */
    private void flushHotGroup(SimpleGridView container, ArrayList<FoundHomeDataItem> items) {
        // A null list counts as empty. The loop assumes the container holds at least count
        // children after ViewUtils.setChildCount, each built by mHotGroupViewFactory.
        int count = items != null ? items.size() : 0;
        ViewUtils.setChildCount(count, container, mHotGroupViewFactory);
        for (int i = 0; i < count; i++) {
            FoundHomeDataItem item = items.get(i);
            View root = container.getChildAt(i);
            FoundItemHolder holder = (FoundItemHolder) root.getTag(R.id.tag_view_holder);
            root.setTag(R.id.tag_bind_data, item);
            holder.bind(item);
        }
    }

    /**
     * The reply is handled by updateFoundHome through the UPDATE_FOUND_HOME entry in the command
     * map.
     */
    private void reloadDataFromNet() {
        EventBus2.getInstance().post(new CommandRequest(RequestType.FOUND_HOME));
    }

    private class HotTagAdapter extends PagerAdapter {

        private ArrayList<FoundHomeDataItem> items;

        // four tags per page
        @Override
        public int getCount() {
            int itemsCount = items != null ? items.size() : 0;
            // Ceiling division by 4: 0 items give 0 pages, 4 give 1, 5 give 2 and 9 give 3.
            return (itemsCount + 4 - 1) / 4;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        public void setItems(ArrayList<FoundHomeDataItem> newItems) {
            items = newItems;
            // Logs the page count, not the item count.
            Logger.d(TAG, "flushData size=%d", getCount());
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Logger.d(TAG, "instantiateItem position=%d", position);
            View rootView =
                    LayoutInflater.from(container.getContext()).inflate(R.layout.found_hot_tag, container, false);
            container.addView(rootView);

            FoundItemHolder holder1 = new FoundItemHolder(rootView.findViewById(R.id.layout_tag1), mOnClickListener);
            FoundItemHolder holder2 = new FoundItemHolder(rootView.findViewById(R.id.layout_tag2), mOnClickListener);
            FoundItemHolder holder3 = new FoundItemHolder(rootView.findViewById(R.id.layout_tag3), mOnClickListener);
            FoundItemHolder holder4 = new FoundItemHolder(rootView.findViewById(R.id.layout_tag4), mOnClickListener);

            // getCount guarantees that position*4 is below the item count, so the first slot needs
            // no bounds check. The other three slots get null past the end. For example, 6 items
            // on page 1 bind items 4 and 5 and hide slots 3 and 4.
            int currentPos = position * 4;
            holder1.bind(items.get(currentPos));

            int itemSize = items.size();
            currentPos++;
            holder2.bind(currentPos < itemSize ? items.get(currentPos) : null);

            currentPos++;
            holder3.bind(currentPos < itemSize ? items.get(currentPos) : null);

            currentPos++;
            holder4.bind(currentPos < itemSize ? items.get(currentPos) : null);
            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    protected void onLoadFinished() {
        // The first request is posted once the base class reports that loading has finished.
        super.onLoadFinished();
        reloadDataFromNet();
    }
}
