/*
 * Pages through the videos of one topic and lists them as cards showing a preview image, a view
 * count, a title, the tags and a VR flag. Tapping a card opens the journey home for that video's
 * plan id. Paging comes from PagingListFragment: onReloadData hands DataFetcher a loader for the
 * requested page and routes the result to updateDataListWithResult. onReloadCacheData returns
 * null, so no cached list is supplied.
 */
package com.yd.android.ydz.fragment.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.base.PagingListFragment;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.VideoInfo;
import com.yd.android.ydz.framework.cloudapi.result.VideoInfoListResult;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.util.List;

public class VideoGroupIntroFragment extends PagingListFragment<VideoInfo> {
    @Override
    protected void onListItemClick(int position, long itemId, VideoInfo videoInfo, View view) {
        launchFragment(JourneyHomeV3Fragment.instantiate(videoInfo.getPlanId()));
    }

    @Override
    protected String lastPageFooterText(int itemCount) {
        // The footer on the last page reports the total; 12 items gives 共12个行程.
        return String.format("共%d个行程", itemCount);
    }

    @Override
    protected DataListAdapter<VideoInfo> onCreateAdapter(DragUpdateListView listView, Context context) {
        // The height is set after the divider is cleared, because ListView.setDivider also resets
        // the divider height. The result is an empty 6 dp gap between cards.
        listView.setDivider(null);
        listView.setDividerHeight(DisplayUtils.dipToPx(6));
        return new VideoGroupAdapter(context);
    }

    @Override
    protected List<VideoInfo> onReloadCacheData() {
        return null;
    }

    @Override
    protected void onReloadData(int page) {
        // topic id is read now, the request itself runs later in the fetcher
        int topicId = getArguments().getInt("key_topic_id");
        // The first lambda holds only topicId and page, since loadTopicVideos is static. The
        // fragment is used only when updateDataListWithResult gets the result.
        DataFetcher.fetch(this, () -> loadTopicVideos(topicId, page), this::updateDataListWithResult);
    }

    static VideoInfoListResult loadTopicVideos(int topicId, int page) {
        // execute blocks until the response for this topic and page is returned.
        return ApiRequests.getTopicVideos(topicId, page).execute();
    }

    @Override
    protected void configNoDataView(ImageView imageView, TextView textView) {
        super.configNoDataView(imageView, textView);
        // Replaces the empty-state image and text set by super with ones specific to videos.
        imageView.setImageResource(R.drawable.img_no_data_can_watch_video);
        textView.setText(R.string.no_data_can_watch_video);
    }

    public static class VideoGroupViewHolder {
        private View itemView;
        private ImageView previewView;
        private View vrFlagView;
        private TextView lookCountView;
        private TextView titleView;
        private TextView subtitleView;
        private VideoInfo videoInfo;

        public VideoGroupViewHolder(View itemView) {
            this.itemView = itemView;
            previewView = ViewUtils.findImageView(itemView, R.id.iv_video_preview);
            lookCountView = ViewUtils.findTextView(itemView, R.id.tv_look_count);
            titleView = ViewUtils.findTextView(itemView, R.id.tv_title);
            subtitleView = ViewUtils.findTextView(itemView, R.id.tv_subtitle);
            vrFlagView = ViewUtils.findView(itemView, R.id.iv_flag_vr);
        }

        public void bind(VideoInfo videoInfo) {
            this.videoInfo = videoInfo;
            // Holders are reused, so the flag is reset first and shown again only for VR videos.
            vrFlagView.setVisibility(View.GONE);
            if (videoInfo != null) {
                int screenWidth = DisplayUtils.getScreenWidth();
                // The image is requested at the full screen width and half that as height; a
                // 1080-wide screen asks for 1080 by 540.
                ImageCacheUtils.showImage(previewView, videoInfo.getImgUrl(), screenWidth, screenWidth / 2, R.drawable.ic_picture_loading);
                lookCountView.setText(String.format("%d人看过", videoInfo.getViewCount()));
                titleView.setText(videoInfo.getTitle());
                // The tags are wrapped in hash signs, so tags of x show as #x#.
                subtitleView.setText(String.format("#%s#", videoInfo.getTags()));
                if (videoInfo.isVr()) {
                    vrFlagView.setVisibility(View.VISIBLE);
                }
            } else {
                // A null item clears every field, so a recycled row shows no stale content.
                previewView.setImageDrawable(null);
                lookCountView.setText(null);
                titleView.setText(null);
                subtitleView.setText(null);
            }
        }
    }

    public static class VideoGroupAdapter extends DataListAdapter2<VideoInfo> {
        public VideoGroupAdapter(Context context) {
            super(context);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the video's own id.
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows already carry their holder under tag_view_holder; only a newly
            // inflated row builds one.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.video_group_intro_item, parent, false);
                convertView.setTag(R.id.tag_view_holder, new VideoGroupViewHolder(convertView));
            }
            ((VideoGroupViewHolder) convertView.getTag(R.id.tag_view_holder)).bind(getItem(position));
            return convertView;
        }
    }
}
