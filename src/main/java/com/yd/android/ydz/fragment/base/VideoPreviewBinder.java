/*
 * Shows a video preview in a container: an image scaled to the screen width, a view-count label
 * and a play button, plus two switch tabs when both a VR and a common video exist. bindView must
 * run before setVideo or setMultiVideo, because it finds every child view they touch. One listener
 * serves the play button and both tabs, and dispatchClick tells them apart by view id.
 */
package com.yd.android.ydz.fragment.base;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.data.MultiVideo;
import com.yd.android.ydz.framework.cloudapi.data.VideoInfo;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

public class VideoPreviewBinder {

    private ViewGroup container;

    private ImageView previewImage;
    private TextView lookCountText;
    private View playButton;

    private View switchLayout;
    private TextView vrTab;
    private TextView normalTab;

    private VideoInfo video;
    private MultiVideo multiVideo;
    private BaseFragment fragment;

    /**
     * Created with the binder itself, so every click comes back to dispatchClick.
     */
    private View.OnClickListener clickListener = VideoTabClickListener.of(this);

    public VideoPreviewBinder(BaseFragment fragment) {
        this.fragment = fragment;
    }

    void dispatchClick(View v) {
        final int id = v.getId();
        // The tag is set only on the play button, by showVideo, and only the play branch reads it.
        Object tag = v.getTag(R.id.tag_bind_data);
        if (id == R.id.iv_video_play) {
            VideoInfo data = (VideoInfo) tag;
            EntryNavigator.playVideo(fragment.getActivity(), data);
        } else if (id == R.id.tv_video_vr) {
            showVrVideo();
        } else if (id == R.id.tv_video_normal) {
            showCommonVideo();
        }
    }

    public void bindView(ViewGroup container) {
        this.container = container;
        previewImage = ViewUtils.findImageView(container, R.id.iv_video_preview);
        lookCountText = ViewUtils.findTextView(this.container, R.id.tv_look_count);
        playButton = ViewUtils.findView(container, R.id.iv_video_play);
        // 初始不显示信息
        this.container.setVisibility(View.GONE);

        // 多视频查询
        switchLayout = container.findViewById(R.id.layout_switch_video);
        vrTab = ViewUtils.findTextView(switchLayout, R.id.tv_video_vr);
        normalTab = ViewUtils.findTextView(switchLayout, R.id.tv_video_normal);
        ViewUtils.setClickListenerAll(clickListener, playButton, vrTab, normalTab);
    }

    public void setVideo(VideoInfo video) {
        this.video = video;
        // The tabs are hidden here; the two-video branch of setMultiVideo shows them again without
        // calling this method.
        switchLayout.setVisibility(View.GONE);
        if (video != null && StringUtils.isNotEmpty(video.getLink())) {
            container.setVisibility(View.VISIBLE);
            showVideo(video);
        } else {
            container.setVisibility(View.GONE);
            // Clearing the drawable keeps a previous video's image from lingering in the hidden
            // view.
            previewImage.setImageDrawable(null);
        }
    }

    private void showVideo(VideoInfo info) {
        int width = DisplayUtils.getScreenWidth();
        // Half the screen width gives a 2:1 preview, so a 1080-pixel-wide screen loads the image
        // at 1080 by 540.
        int height = width / 2;
        ImageCacheUtils.showImage(previewImage, info.getImgUrl(), width, height, R.drawable.ic_picture_loading);
        lookCountText.setText(String.format("%d人看过", info.getViewCount()));
        // 设置数据
        playButton.setTag(R.id.tag_bind_data, info);
    }

    public void setMultiVideo(MultiVideo multiVideo) {
        this.multiVideo = multiVideo;
        if (multiVideo == null) {
            this.setVideo(null);
            return;
        }
        VideoInfo common = multiVideo.getCommonVideo();
        VideoInfo vr = multiVideo.getVrVideo();
        // When one video is missing, the other goes through setVideo, which hides the tabs; when
        // both are null, setVideo(null) hides the whole container.
        if (common == null) {
            this.setVideo(vr);
        } else if (vr == null) {
            this.setVideo(common);
        } else {
            // 两个都有，显示VR视频
            container.setVisibility(View.VISIBLE);
            switchLayout.setVisibility(View.VISIBLE);
            showVrVideo();
        }
    }

    private void showVrVideo() {
        showVideo(multiVideo.getVrVideo());
        highlightTab(vrTab);
        unhighlightTab(normalTab);
    }

    private void showCommonVideo() {
        showVideo(multiVideo.getCommonVideo());
        highlightTab(normalTab);
        unhighlightTab(vrTab);
    }

    private void highlightTab(TextView textView) {
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.color.orange);
    }

    private void unhighlightTab(TextView textView) {
        Resources r = textView.getResources();
        textView.setTextColor(r.getColor(R.color.orange));
        textView.setBackgroundColor(0xffdddddd);
    }

}
