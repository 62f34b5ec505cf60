/*
 * Shows the items for one tag as a paged two-column grid. instantiate stores the tag and type id
 * as arguments, and onReloadData reads them back to request each page through
 * TrendApi.listTrendsByTagV2. onReloadResult hands the code, item list and extra to the paging
 * base class. TrendTagGridCallback supplies the column count, the margin and a
 * TrendTagItemViewHolder for each cell, and opens the detail screen when a cell is clicked. As a
 * parallax handler, the fragment lets its container scroll down only while the list is at its top.
 */
package com.yd.android.ydz.fragment.find.tag;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.request.RequestExtra;
import com.yd.android.common.widget.StateView;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.common.widget.parallax.ParallaxFrameLayout;
import com.yd.android.common.widget.parallax.ParallaxScrollHandler;
import com.yd.android.common.widget.parallax.ParallaxUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.UserGridAdapter;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.fragment.base.PagingListFragment;
import com.yd.android.ydz.fragment.find.FindDetailCommentFragment;
import com.yd.android.ydz.framework.cloudapi.api.TrendApi;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;
import com.yd.android.ydz.framework.cloudapi.data.ListByTagData;
import com.yd.android.ydz.framework.cloudapi.result.ListByTagDataResult;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.util.List;

public class TrendTagListFragment extends PagingListFragment<FindInfo> implements ParallaxScrollHandler {


    /**
     * The keys "key_tag" and "key_type_id" must match those read in onReloadData. A fragment built
     * without these arguments would request with a null tag and a type id of 0.
     */
    public static TrendTagListFragment instantiate(String tag, int typeId) {
        TrendTagListFragment fragment = new TrendTagListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("key_tag", tag);
        arguments.putInt("key_type_id", typeId);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Each list row holds a whole row of grid cells rather than one selectable item. So the row
     * selector is transparent, there are no dividers and the background is white.
     */
    @Override
    protected DataListAdapter<FindInfo> onCreateAdapter(DragUpdateListView listView, Context context) {
        listView.setSelector(R.drawable.transparent);
        listView.setDivider(null);
        listView.setBackgroundColor(Color.WHITE);
        return new UserGridAdapter<>(context, new TrendTagGridCallback());
    }

    /**
     * Clicks are handled per cell by TrendTagGridCallback.onGridItemClicked. onListItemClick only
     * shows a toast if it is ever reached.
     */
    @Override
    protected boolean needItemClickEvent() {
        return false;
    }

    @Override
    protected void onListItemClick(int position, long itemId, FindInfo entity, View view) {
        ToastUtils.showText(getActivity(), "不该调用onListItemClick");
    }

    @Override
    protected boolean needNoMoreDataFooterText() {
        return false;
    }

    @Override
    protected String lastPageFooterText(int pageSize) {
        return null;
    }

    /**
     * The parallax container may take a downward scroll only once the list can no longer scroll
     * up, that is, when its first row is fully shown.
     */
    @Override
    public boolean canScrollDown(ParallaxFrameLayout parallaxView, View child, View target) {
        return !ParallaxUtils.canScrollUp(getListView());
    }

    /**
     * Returning null means no cached page is shown before the first network result arrives.
     */
    @Override
    protected List<FindInfo> onReloadCacheData() {
        return null;
    }

    /**
     * pageIndex comes from the paging base class. The response is delivered to onReloadResult
     * while this fragment is subscribed.
     */
    @Override
    protected void onReloadData(int pageIndex) {
        Bundle args = getArguments();
        DataFetcher.subscribeTo((Fragment) this, TrendApi.listTrendsByTagV2(
                args.getString("key_tag"),
                args.getInt("key_type_id"),
                pageIndex), this::onReloadResult);
    }

    /**
     * With data present and code 1, the list is updated and the state view is set to SUCCESS. With
     * data and any other code, updateDataList still gets that code, but the state view is left as
     * it is. A null result or null data passes code 0 with a null list and extra.
     */
    final void onReloadResult(ListByTagDataResult result) {
        if (result != null && result.getData() != null) {
            ListByTagData data = result.getData();
            RequestExtra extra = data.getExtra();
            updateDataList(result.getCode(), data.getFindInfoList(), extra);
            if (result.getCode() == 1) {
                setStateViewState(StateView.ViewState.SUCCESS);
            }
        } else {
            updateDataList(0, null, null);
        }
    }


    /**
     * This is a non-static inner class, so openDetail can call the enclosing fragment's
     * launchFragment.
     */
    public class TrendTagGridCallback implements UserGridAdapter.OnGridItemClickListener {

        @Override
        public UserGridAdapter.GridItemViewHolder onCreateGridItemViewHolder() {
            return new TrendTagItemViewHolder();
        }

        @Override
        public void onGridItemClicked(Object entity) {
            FindInfo findInfo = (FindInfo) entity;
            openDetail(findInfo);
        }

        @Override
        public void configRowView(View rowView) {

        }

        @Override
        public int gridColumnNumber() {
            // This value must agree with the half-screen image size used in
            // TrendTagItemViewHolder.bindItem.
            return 2;
        }

        @Override
        public int horizontalMargin() {
            return DisplayUtils.dipToPx(8);
        }

        public void openDetail(FindInfo findInfo) {
            // Opens the detail fragment for the clicked item's id, with both flags set to true.
            launchFragment(FindDetailCommentFragment.instantiate(findInfo.getId(), true, true));
        }

    }

    public static class TrendTagItemViewHolder extends UserGridAdapter.GridItemViewHolder<FindInfo> {

        private ImageView picImage;
        private TextView likeText;
        private TextView commentText;
        private TextView tweetText;
        private ImageView topFlagImage;
        private UserAvatarView avatarView;

        @Override
        protected int getLayoutId() {
            return R.layout.find_tag_detail_grid_item;
        }

        @Override
        protected void initViews(View view) {
            picImage = ViewUtils.findImageView(view, R.id.iv_pic);
            tweetText = ViewUtils.findTextView(view, R.id.tv_tweet);
            likeText = ViewUtils.findTextView(view, R.id.tv_like);
            commentText = ViewUtils.findTextView(view, R.id.tv_comment);
            topFlagImage = ViewUtils.findImageView(view, R.id.iv_flag_top);
            avatarView = ViewUtils.findUserAvatarView(view, R.id.uav_avatar);
            avatarView.setSmallVFlag(true);
        }

        @Override
        protected void bindItem(FindInfo info) {
            // Each picture is requested as a square of half the screen width, one of the two
            // columns. For example, a 1080px-wide screen gives 540x540.
            int size = DisplayUtils.getScreenWidth() / 2;
            ImageCacheUtils.showImage(picImage, info.getFirstImgUrl(), size, size, R.drawable.ic_picture_loading);
            likeText.setText(String.valueOf(info.getLoveCount()));
            commentText.setText(String.valueOf(info.getCommentCount()));
            tweetText.setText(info.getDesc());
            // GONE removes the flag from the layout, so items that are not marked top leave no
            // empty space.
            topFlagImage.setVisibility(info.isTop() ? View.VISIBLE : View.GONE);
            AvatarBinder.bind(info.getUserInfo(), avatarView, null);
        }
    }
}
