/*
 * Shows a paged list of finished live sessions as a two-column grid of playback cards. Each reload
 * fetches the closing list from LiveApi at the given start offset and hands the result to
 * LiveGridResultCallback; no cached data is offered, so the list fills only from the network.
 * List-level row clicks are off, and taps are handled per grid cell by PlaybackGridClickListener,
 * which opens the live entry for that item. PlaybackGridItemHolder fills each cell with image,
 * title, avatar, city, start time and viewer count.
 */
package com.yd.android.ydz.fragment.live;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.TimeUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.UserGridAdapter;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.fragment.base.PagingListFragment;
import com.yd.android.ydz.framework.cloudapi.api.LiveApi;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.util.List;
import java.util.Locale;

public class LiveGridPlaybackFragment extends PagingListFragment<LiveIntroItem> {

    @Override
    protected boolean needItemClickEvent() {
        return false;
    }

    @Override
    protected String lastPageFooterText(int totalCount) {
        // Footer shown after the last page, formatted in the default locale; for example
        // totalCount 12 gives 共12个回放.
        return String.format(Locale.getDefault(), "共%d个回放", totalCount);
    }

    @Override
    protected DataListAdapter<LiveIntroItem> onCreateAdapter(DragUpdateListView lv, Context context) {
        // The list row gets no highlight and no divider; taps are taken by the grid cells through
        // PlaybackGridClickListener instead.
        lv.setSelector(R.drawable.transparent);
        lv.setDivider(null);
        lv.setBackgroundColor(Color.WHITE);

        return new UserGridAdapter<>(context, new PlaybackGridClickListener());
    }

    @Override
    protected void onListItemClick(int position, long id, LiveIntroItem data, View view) {
        // do nothing
    }

    public class PlaybackGridClickListener implements UserGridAdapter.OnGridItemClickListener {

        @Override
        public void onGridItemClicked(Object data) {
            openPlayback((LiveIntroItem) data);
        }

        @Override
        public int gridColumnNumber() {
            // Two cells per row; bindItem requests each image at half the screen width to match.
            return 2;
        }

        @Override
        public void configRowView(View rowView) {
        }

        @Override
        public int horizontalMargin() {
            // An 8 dp margin converted to pixels for the current display density.
            return DisplayUtils.dipToPx(8);
        }

        public void openPlayback(LiveIntroItem item) {
            EntryNavigator.openLiveFromItem(item);
        }

        @Override
        public UserGridAdapter.GridItemViewHolder onCreateGridItemViewHolder() {
            return new PlaybackGridItemHolder();
        }
    }

    public static class PlaybackGridItemHolder extends UserGridAdapter.GridItemViewHolder<LiveIntroItem> {

        private TextView watchCountView;
        private ImageView picView;
        private TextView titleView;
        private UserAvatarView avatarView;
        private TextView cityView;
        private TextView timeView;

        @Override
        protected int getLayoutId() {
            return R.layout.live_playback_grid_item;
        }

        @Override
        protected void initViews(View itemView) {
            picView = ViewUtils.findImageView(itemView, R.id.iv_pic);
            titleView = ViewUtils.findTextView(itemView, R.id.tv_tweet);
            cityView = ViewUtils.findTextView(itemView, R.id.tv_city);
            timeView = ViewUtils.findTextView(itemView, R.id.tv_time);
            watchCountView = ViewUtils.findTextView(itemView, R.id.tv_watch_count);
            avatarView = ViewUtils.findUserAvatarView(itemView, R.id.uav_avatar);
        }

        @Override
        protected void bindItem(LiveIntroItem item) {
            // The image is requested as a square of half the screen width, for example 540 by 540
            // on a 1080 pixel wide screen.
            int width = DisplayUtils.getScreenWidth() / 2;
            ImageCacheUtils.showImage(picView, item.getImgUrl(), width, width, R.drawable.ic_picture_loading);
            watchCountView.setText(item.getViewerCount() + "人看过");
            titleView.setText(item.getTitle());
            AvatarBinder.bind(item.getUser(), avatarView, null);
            avatarView.setVFlagVisible(false);
            // Falls back to 未知 when the item has no location.
            cityView.setText(item.getLocation() != null ? item.getLocation().getName() : "未知");
            timeView.setText(TimeUtils.formatRecent(item.getBeginAt()));
        }
    }

    @Override
    protected List<LiveIntroItem> onReloadCacheData() {
        // No cached list, so the first display waits for the network fetch.
        return null;
    }

    @Override
    protected void onReloadData(int startPosition) {
        // startPosition is the paging offset supplied by PagingListFragment; the fetched page is
        // delivered to LiveGridResultCallback.
        DataFetcher.execute((Fragment) this, LiveApi.fetchLiveClosingList(startPosition),
                LiveGridResultCallback.create(this));
    }
}
