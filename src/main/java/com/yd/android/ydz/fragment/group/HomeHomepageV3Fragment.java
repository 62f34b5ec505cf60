/*
 * Shows a home page list of GroupInfo rows under a header that holds two two-column grids of
 * FoundHomeDataItem tiles, one for hot recommendations and one for hot destinations. onReloadData
 * makes one recommend request, and handleRecommendResult then fills both grids and hands the group
 * list to updateDataList. The header views are stored in fields by onCreateHeaderView, and
 * handleRecommendResult writes into them, so the header must be built before a result is handled.
 * Header links open HomeHotFragment with a matching display type, or open the search page. A tap
 * on a grid tile reads the item stored on that tile's view and passes it to EntryNavigator.
 */
package com.yd.android.ydz.fragment.group;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.SimpleGridView;
import com.yd.android.common.widget.SimpleLinearGridAdapter;
import com.yd.android.common.widget.StateView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.fragment.base.GroupIntroFragment;
import com.yd.android.ydz.fragment.search.OnlineSearchFragment;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.FoundHomeDataItem;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.result.FoundRecommendListV2Result;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeHomepageV3Fragment extends GroupIntroFragment<GroupInfo> implements AbsListView.OnScrollListener {
    public static HomeHomepageV3Fragment instantiate() {
        return new HomeHomepageV3Fragment();
    }

    /*package*/ final void onHeaderButtonClick(View v) {
        // Dispatches on the clicked view's id, so one listener can serve every header and content
        // button; an id that matches none of the three does nothing.
        int vId = v.getId();
        if (vId == R.id.tv_look_all_hot_recommend) {
            launchFragment(HomeHotFragment.instantiate(HomeHotFragment.DISPLAY_TYPE_HOT_TAG));
        } else if (vId == R.id.tv_look_all_hot_destination) {
            launchFragment(HomeHotFragment.instantiate(HomeHotFragment.DISPLAY_TYPE_HOT_DESTINATION));
        } else if (vId == R.id.tv_search_something) {
            launchFragment(new OnlineSearchFragment());
        }
    }

    /**
     * One bound listener instance is shared by the search button and both "look all" links, so
     * onHeaderButtonClick sees every click from them.
     */
    private View.OnClickListener mOnClickListener = this::onHeaderButtonClick;
    private SimpleGridView mSgvHotRecommend;
    private View mLayoutHotDestination;
    private View mHeaderView;
    private View mLayoutHotRecommend;
    private SimpleGridView mSgvHotDestination;

    @Override
    protected int listViewLayoutId() {
        return R.layout.fragment_homepage_listview_v3;
    }

    @Override
    protected void onContentViewInflated(View view) {
        super.onContentViewInflated(view);
        // Only the search button is wired here; the two "look all" links live in the header and
        // are wired in onCreateHeaderView.
        ViewUtils.setClickListenerForIds(view, mOnClickListener,
                R.id.tv_search_something);
    }

    @Override
    protected View onCreateHeaderView(LayoutInflater inflater, ListView lv) {
        // Inflated against the list view with attachToRoot false, so the header is returned
        // unattached for the caller to place.
        mHeaderView = inflater.inflate(R.layout.home_homepagev3_header, lv, false);

        mLayoutHotRecommend = mHeaderView.findViewById(R.id.layout_whole_hot_recommend);
        mSgvHotRecommend = (SimpleGridView) mHeaderView.findViewById(R.id.sgv_hot_recommend);
        // Two columns per row; HotItemHolder asks for images half the screen width so that two
        // tiles fill a row.
        mSgvHotRecommend.setNumColumns(2);

        mLayoutHotDestination = mHeaderView.findViewById(R.id.layout_whole_hot_destination);
        mSgvHotDestination = (SimpleGridView) mHeaderView.findViewById(R.id.sgv_hot_destination);
        mSgvHotDestination.setNumColumns(2);

        ViewUtils.setClickListenerForIds(mHeaderView, mOnClickListener, R.id.tv_look_all_hot_recommend,
                R.id.tv_look_all_hot_destination);

        getListView().addOnScrollListener(this);
        return mHeaderView;
    }

    @Override
    protected String lastPageFooterText(int countOnThisPage) {
        // The footer text embeds the count, so a last page of 12 rows shows 12 in the sentence.
        return String.format("共有%d条精选路线", countOnThisPage);
    }

    @Override
    protected List<GroupInfo> onReloadCacheData() {
        // Returns null, so there is no cached list to show before the network result arrives.
        return null;
    }

    /*package*/ static FoundRecommendListV2Result fetchRecommendResult() {
        // Static, so the method reference passed to DataFetcher holds no reference to the
        // fragment; it returns the result of executing the recommend request.
        return ApiRequests.getRecommendV2().execute();
    }

    @Override
    protected void onReloadData(int page) {
        // The page argument is ignored, so every reload requests the same recommend result.
        DataFetcher.fetchInto(this, HomeHomepageV3Fragment::fetchRecommendResult, this::handleRecommendResult);
    }

    /*package*/ final void handleRecommendResult(FoundRecommendListV2Result result) {
        // A null result, a failed result or missing data all take the else branch, which passes
        // code 0 and a null list.
        if (result != null && result.isSuccess() && result.getData() != null) {
            FoundRecommendListV2Result.RecommendData recomData = result.getData();
            updateHotRecommendList(recomData.getHotTagList());
            updateHotDestinationList(recomData.getHotDestList());
            // The result code and group list go to the base list; both grids are already refreshed
            // at this point.
            updateDataList(result.getCode(), recomData.getGroupInfoList(), null);
            setStateViewState(StateView.ViewState.SUCCESS);
        } else {
            updateDataList(0, null, null);
        }
    }

    private void updateHotRecommendList(ArrayList<FoundHomeDataItem> hotTagList) {
        // A new adapter is set even for a null or empty list, so tiles from an earlier result are
        // replaced rather than kept.
        mSgvHotRecommend.setSimpleLinearGridAdapter(new HotRecommendAdapter(hotTagList));
        if (hotTagList != null && hotTagList.size() > 0) {
            mLayoutHotRecommend.setVisibility(View.VISIBLE);
        } else {
            mLayoutHotRecommend.setVisibility(View.GONE);
        }
    }

    private void updateHotDestinationList(ArrayList<FoundHomeDataItem> hotDestList) {
        mSgvHotDestination.setSimpleLinearGridAdapter(new HotRecommendAdapter(hotDestList));
        if (hotDestList != null && hotDestList.size() > 0) {
            mLayoutHotDestination.setVisibility(View.VISIBLE);
        } else {
            mLayoutHotDestination.setVisibility(View.GONE);
        }
    }

    /**
     * Static nested class with no fragment reference; clicks go through the static onItemClick.
     */
    static final class HotRecommendAdapter extends SimpleLinearGridAdapter<FoundHomeDataItem> {
        private View.OnClickListener clickListener = HotRecommendAdapter::onItemClick;

        public HotRecommendAdapter(List<FoundHomeDataItem> items) {
            super(items, R.layout.home_homepagev2_header_hot_recommend_item);
        }

        static void onItemClick(View v) {
            // Reads the item that HotItemHolder.bind stored on this tile's view under
            // tag_bind_data.
            FoundHomeDataItem dataItem = (FoundHomeDataItem) v.getTag(R.id.tag_bind_data);
            EntryNavigator.handleFoundItemClick(dataItem);
        }

        @Override
        protected void bindView(View view, FoundHomeDataItem item) {
            view.setOnClickListener(clickListener);
            // A fresh holder is built for each bind and sets the tag that onItemClick reads later.
            new HotItemHolder(view).bind(item);
        }
    }

    public static class HotItemHolder {
        private View itemView;
        private ImageView imageView;
        private TextView titleView;

        public HotItemHolder(View itemView) {
            this.itemView = itemView;
            imageView = ViewUtils.findImageView(itemView, R.id.iv_pic);
            titleView = ViewUtils.findTextView(itemView, R.id.tv_name);
        }

        public void bind(FoundHomeDataItem foundHomeDataItem) {
            itemView.setTag(R.id.tag_bind_data, foundHomeDataItem);
            // The image is requested at half the screen width by 112 dp; on a 1080 px wide screen
            // that is 540 px wide.
            ImageCacheUtils.showImage(imageView, foundHomeDataItem.getImgUrl(),
                    DisplayUtils.getScreenWidth() / 2,
                    DisplayUtils.dipToPx(112), R.drawable.ic_picture_loading);
            titleView.setText(foundHomeDataItem.getTitle());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
