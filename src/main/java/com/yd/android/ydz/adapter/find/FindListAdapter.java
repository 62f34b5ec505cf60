/*
 * Renders discovery feed entries, each of which can mix a text post, location, route, departure
 * dates, tags, a linked group, a video, an image set and a live-stream card. FindListAdapter
 * inflates find_list_whole_item once per row and keeps a FindItemHolder in the view tag. The
 * holder, which FindItemAdapter also reuses, looks up its subviews once, registers the shared
 * click listener and tags clickable views with itself. Its bind stores the FindInfo and then runs
 * the section binders, each of which shows or hides its own layout for the new item. The listener
 * reads the holder and the index or data tags back from the clicked view.
 */
package com.yd.android.ydz.adapter.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.TimeUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.widget.SimpleGridView;
import com.yd.android.common.widget.SquareImageView;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.component.ImageUrls;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.framework.image.ImageCacheUtils;
import com.yd.android.ydz.fragment.base.BaseGroupHomeFragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.data.VideoInfo;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FindListAdapter extends DataListAdapter2<FindInfo> {

    private View.OnClickListener clickListener;
    /**
     * Passed to each holder and on to ImageUrls.appendSizeSuffixIf for every image URL the holder
     * loads.
     */
    private boolean compact;

    public FindListAdapter(Context context, View.OnClickListener listener,boolean compact) {
        super(context);
        this.compact=compact;
        this.clickListener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Stable ids come from the feed item's own id, so getItem(position) must be non-null for
        // every position the list asks about.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.find_list_whole_item, parent, false);
            // Holders are created only for freshly inflated rows; a recycled convertView already
            // carries one under R.id.tag_view_holder.
            convertView.setTag(R.id.tag_view_holder, new FindItemHolder(convertView, clickListener,compact));
        }

        FindItemHolder holder = (FindItemHolder) convertView.getTag(R.id.tag_view_holder);
        holder.bind(getItem(position));
        return convertView;
    }

    /**
     * Owns the views of one feed row and the FindInfo last bound to it. The public getters expose
     * that item and the live layout to callers such as the click handler.
     */
    public static class FindItemHolder {
        /**
         * Three avatar slots for the first users who liked the item, filled by bindLike.
         */
        private List<UserAvatarView> topLoveAvatars = new ArrayList<>();
        /**
         * Three tag chips, filled by JourneyHomeV3Fragment.flushTagView.
         */
        private List<TextView> tagViews = new ArrayList<>();

        private ViewGroup rootView;
        private View.OnClickListener listener;

        private UserAvatarView avatarView;
        private TextView nicknameView;
        private TextView timeView;
        private TextView attentionView;
        private TextView addressView;
        private TextView arrivePlaceView;
        private TextView tweetView;
        private View moreLikeView;
        private TextView likeView;
        private TextView commentView;

        private View fromLayout;
        private TextView fromTypeView;
        private TextView topicTagView;
        private ViewGroup multiTagLayout;
        private TextView departureView;
        private ViewGroup groupLayout;
        private ImageView groupCoverView;
        private TextView groupNameView;
        private TextView planLineView;
        private TextView priceView;

        private ViewGroup imagesLayout;
        private ImageView singleImageView;
        private SimpleGridView gridImagesView;
        private ViewGroup threeImagesLayout;
        private ImageView image1View;
        private ImageView image2View;
        private ImageView image3View;

        private ViewGroup liveLayout;
        private ImageView liveCoverView;
        private TextView liveStatusView;
        private TextView liveTitleView;
        private TextView liveCountView;

        private ViewGroup videoLayout;
        private ImageView videoPreviewView;
        private ImageView videoPlayView;

        /**
         * Off by default, so the "from" strip stays hidden unless setShowFrom(true) is called
         * before bind.
         */
        private boolean showFrom = false;

        public void setTweetSingleLine(boolean singleLine) {
            if (singleLine) {
                tweetView.setSingleLine(true);
            } else {
                tweetView.setSingleLine(false);
            }
        }

        public FindInfo getInfo() {
            return info;
        }

        public ViewGroup getLiveLayout() {
            return liveLayout;
        }

        /**
         * Set at the start of bind and read by every section binder and, through getInfo, by the
         * click listener.
         */
        private FindInfo info;
        private boolean compact;

        public FindItemHolder(View itemView, View.OnClickListener l, boolean compact) {
            this.compact=compact;
            rootView = (ViewGroup) itemView;
            listener = l;
            avatarView = ViewUtils.findUserAvatarView(itemView, R.id.uav_avatar);
            nicknameView = ViewUtils.findTextView(itemView, R.id.tv_nickname);
            timeView = ViewUtils.findTextView(itemView, R.id.tv_time);
            attentionView = ViewUtils.findTextView(itemView, R.id.tv_attention);
            addressView = ViewUtils.findTextView(itemView, R.id.tv_address);
            arrivePlaceView = ViewUtils.findTextView(itemView, R.id.tv_arrive_place);
            tweetView = ViewUtils.findTextView(itemView, R.id.tv_tweet);

            topLoveAvatars.add(ViewUtils.findUserAvatarView(itemView, R.id.uav_avatar1));
            topLoveAvatars.add(ViewUtils.findUserAvatarView(itemView, R.id.uav_avatar2));
            topLoveAvatars.add(ViewUtils.findUserAvatarView(itemView, R.id.uav_avatar3));

            moreLikeView = ViewUtils.findView(itemView, R.id.tv_more_like);
            likeView = ViewUtils.findTextView(itemView, R.id.tv_like);
            commentView = ViewUtils.findTextView(itemView, R.id.tv_comment);

            fromLayout = itemView.findViewById(R.id.layout_from);
            fromTypeView = (TextView) fromLayout.findViewById(R.id.tv_from_type);
            topicTagView = (TextView) fromLayout.findViewById(R.id.tv_topic_tag);
            multiTagLayout = ViewUtils.findViewGroup(itemView, R.id.layout_multi_tag);
            tagViews.add(ViewUtils.findTextView(multiTagLayout, R.id.tv_geek_tag1));
            tagViews.add(ViewUtils.findTextView(multiTagLayout, R.id.tv_geek_tag2));
            tagViews.add(ViewUtils.findTextView(multiTagLayout, R.id.tv_geek_tag3));
            // Tag chips get the listener but no holder tag, unlike the image and header views
            // below.
            ViewUtils.setClickListenerAll(l, tagViews.toArray(new TextView[tagViews.size()]));
            departureView = ViewUtils.findTextView(itemView, R.id.tv_departure);
            groupLayout = ViewUtils.findViewGroup(itemView, R.id.layout_group_want_to);
            groupCoverView = ViewUtils.findImageView(groupLayout, R.id.iv_group_cover);
            groupNameView = ViewUtils.findTextView(groupLayout, R.id.tv_group_name);
            planLineView = ViewUtils.findTextView(groupLayout, R.id.tv_plan_line);
            priceView = ViewUtils.findTextView(groupLayout, R.id.tv_price_group);

            imagesLayout = ViewUtils.findViewGroup(itemView, R.id.layout_images);
            singleImageView = ViewUtils.findImageView(imagesLayout, R.id.iv_image);
            gridImagesView = ViewUtils.findSimpleGridView(imagesLayout, R.id.sgv_image);
            // Two columns are fixed here, so the counts the grid handles (2, or 4 and more) lay
            // out in rows of two; for example, 5 images give three rows.
            gridImagesView.setNumColumns(2);
            gridImagesView.setMargin(DisplayUtils.dipToPx(6));
            threeImagesLayout = ViewUtils.findViewGroup(imagesLayout, R.id.rl_image);
            image1View = ViewUtils.findImageView(threeImagesLayout, R.id.iv_image1);
            image2View = ViewUtils.findImageView(threeImagesLayout, R.id.iv_image2);
            image3View = ViewUtils.findImageView(threeImagesLayout, R.id.iv_image3);

            // These image views carry this holder so the click handler can find the item.
            // bindImages also sets a bind index on them that tells which picture was tapped.
            ViewUtils.setClickAndTagAll(l, R.id.tag_view_holder, this,
                    singleImageView, image1View, image2View, image3View);

            liveLayout = ViewUtils.findViewGroup(itemView, R.id.layout_video_info);
            liveCoverView = ViewUtils.findImageView(liveLayout, R.id.iv_live_cover);
            liveStatusView = ViewUtils.findTextView(liveLayout, R.id.tv_live_status);
            liveTitleView = ViewUtils.findTextView(liveLayout, R.id.tv_live_title);
            liveCountView = ViewUtils.findTextView(liveLayout, R.id.tv_live_watch_like_count);

            videoLayout = ViewUtils.findViewGroup(itemView, R.id.layout_video);
            videoPreviewView = ViewUtils.findImageView(videoLayout, R.id.iv_video_preview);
            videoPlayView = ViewUtils.findImageView(videoLayout, R.id.iv_video_play);

            ViewUtils.setClickAndTagAll(l, R.id.tag_view_holder, this,
                    avatarView, nicknameView, timeView, likeView, commentView, moreLikeView,
                    attentionView, videoPlayView, groupLayout, topicTagView, liveLayout);
            // The like avatars get the listener but no holder tag.
            for (UserAvatarView view : topLoveAvatars) {
                view.setOnClickListener(l);
            }
        }

        public void setShowFrom(boolean showFrom) {
            this.showFrom = showFrom;
        }

        /**
         * Every section is rebound on each call because the holder is reused across items. The
         * section binders read info rather than item, so info must be assigned first.
         */
        public void bind(FindInfo item) {
            this.info = item;

            User user = item.getUserInfo();
            AvatarBinder.bind(user, avatarView, nicknameView);
            AvatarBinder.bindAttention(attentionView, user);
            // A modify time of 0 or less means none, so the creation time is shown instead.
            long modifyTime = item.getModifyTime() > 0 ? item.getModifyTime() : item.getCreateTime();
            timeView.setText(TimeUtils.formatRecent(modifyTime));
            // Hands the user to the click handler when the time view is tapped.
            timeView.setTag(R.id.tag_bind_data, user);
            if (StringUtils.isNotEmpty(item.getDesc())) {
                tweetView.setText(item.getDesc());
                tweetView.setVisibility(View.VISIBLE);
            } else {
                tweetView.setVisibility(View.GONE);
            }

            FindInfo.Location location = item.getLocation();
            if (location != null && StringUtils.isNotEmpty(location.getName())) {
                addressView.setText(location.getName());
                addressView.setVisibility(View.VISIBLE);
            } else {
                addressView.setVisibility(View.GONE);
            }
            String start = info.getDepPlace();
            String end = info.getArrivePlace();
            // Route text works three ways: both ends empty hides the view; one empty shows the
            // other alone; both present gives "start - end", so Beijing and Lhasa give "Beijing -
            // Lhasa".
            if (StringUtils.isEmpty(start) && StringUtils.isEmpty(end)) {
                arrivePlaceView.setVisibility(View.GONE);
            } else {
                arrivePlaceView.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(start)) {
                    arrivePlaceView.setText(end);
                } else if (StringUtils.isEmpty(end)) {
                    arrivePlaceView.setText(start);
                } else {
                    arrivePlaceView.setText(start + " - " + end);
                }
            }

            FindInfo.Departure departure = info.getDeparture();
            // A departure window wins when either bound is positive, and a missing bound is
            // printed as a placeholder word. The single departure time is tried only when no
            // window bound is set.
            if (null != departure && (departure.getBeginAt() > 0 || departure.getEndAt() > 0)) {
                departureView.setVisibility(View.VISIBLE);
                String format = "预定出发日期: %s 至 %s";
                String start1 = departure.getBeginAt() > 0 ?
                        TimeUtils2.formatDay(departure.getBeginAt()) : "未知";
                String end1 = departure.getEndAt() > 0 ?
                        TimeUtils2.formatDay(departure.getEndAt()) : "未知";
                departureView.setText(String.format(format, start1, end1));
            } else {
                long time = info.getDepTime();
                departureView.setVisibility(time > 0 ? View.VISIBLE : View.GONE);
                if (time > 0) {
                    // depTime is scaled by 1000 before formatting, so 1500000000 becomes
                    // 1500000000000, whereas beginAt and endAt go to formatDay as they are.
                    departureView.setText("出发日期: " + TimeUtils2.formatYearMonth(time * 1000));
                }
            }

            // Both the holder flag and the item must ask for the strip. The topic chip shows only
            // the first comma-separated tag: "sea,island" shows "#sea" and stores "sea" for the
            // click handler.
            if (showFrom && item.needShowFrom()) {
                fromLayout.setVisibility(View.VISIBLE);
                fromTypeView.setText(item.getShowFromStr());
                List<String> array = StringUtils.split(item.getTags(), ",");
                int size = array == null ? 0 : array.size();
                if (size > 0) {
                    topicTagView.setText("#" + array.get(0));
                    topicTagView.setTag(R.id.tag_bind_data, array.get(0));
                } else {
                    // Clearing both text and tag keeps a recycled row from showing or reporting
                    // the previous item's topic.
                    topicTagView.setText(null);
                    topicTagView.setTag(R.id.tag_bind_data, null);
                }
            } else {
                fromLayout.setVisibility(View.GONE);
            }
            JourneyHomeV3Fragment.flushTagView(item.getTags(), tagViews, multiTagLayout, false);
            bindLike();
            bindCommentCount();
            bindGroup();
            bindVideo();
            bindImages();
            bindLive();
        }

        /**
         * Live items get a square cover sized to the screen width. Status 3 selects the playback
         * label, 2 the live label, and any other value blank text. Non-live items hide the layout
         * and drop the cover drawable.
         */
        private void bindLive() {
            if (!info.isLiveItem()) {
                liveLayout.setVisibility(View.GONE);
                liveCoverView.setImageDrawable(null);
                return;
            }
            liveLayout.setVisibility(View.VISIBLE);

            LiveIntroItem liveItem = info.getLiveIntroItem();
            final int width = DisplayUtils.getScreenWidth();
            final int height = width;

            ImageCacheUtils.showImage(liveCoverView, ImageUrls.appendSizeSuffixIf(liveItem.getImgUrl(), 3,compact),
                    width, height, R.drawable.ic_picture_loading);

            if (liveItem.getStatus() == 3) {
                liveStatusView.setText(R.string.live_type_playback);
            } else if (liveItem.getStatus() == 2) {
                liveStatusView.setText(R.string.live_type_live);
            } else {
                liveStatusView.setText("");
            }
            liveTitleView.setText(liveItem.getTitle());
            liveCountView.setText(String.format(Locale.getDefault(),
                    "观众: %d    获赞: %d", liveItem.getViewerCount(), liveItem.getLoveCount()));
        }

        private void bindVideo() {
            VideoInfo videoInfo = info.getVideoInfo();
            // Without a video link the section is hidden, the preview drawable is dropped, and the
            // play button's data tag is cleared so a tap carries no stale VideoInfo.
            if (videoInfo == null || !StringUtils.isNotEmpty(videoInfo.getLink())) {
                videoPlayView.setTag(R.id.tag_bind_data, null);
                videoPreviewView.setImageDrawable(null);
                videoLayout.setVisibility(View.GONE);
            } else {
                videoLayout.setVisibility(View.VISIBLE);

                final int width = DisplayUtils.getScreenWidth();
                final int height = width / 2; //高度只占宽度一半
                ImageCacheUtils.showImage(videoPreviewView, videoInfo.getImgUrl(), width, height,
                        R.drawable.ic_picture_loading);
                videoPlayView.setTag(R.id.tag_bind_data, videoInfo);
            }
        }

        /**
         * Picks the layout by image count: 1 uses the single view, 3 the three-image layout, and
         * every other non-zero count the two-column grid.
         */
        private void bindImages() {
            List<FindInfo.Img> array = info.getImgList();

            // Live entries show their cover in the live section, so their image list is ignored
            // here.
            if (info.isLiveItem()) array = null;

            // The empty case also drops every drawable and the grid's children, so a recycled row
            // lets go of old images.
            if (ListUtils.isEmpty(array)) {
                imagesLayout.setVisibility(View.GONE);
                singleImageView.setImageDrawable(null);
                image1View.setImageDrawable(null);
                image2View.setImageDrawable(null);
                image3View.setImageDrawable(null);
                gridImagesView.removeAllViews();
                return;
            } else {
                imagesLayout.setVisibility(View.VISIBLE);
                // All three containers start hidden, and each branch below turns exactly one of
                // them back on.
                singleImageView.setVisibility(View.GONE);
                gridImagesView.setVisibility(View.GONE);
                threeImagesLayout.setVisibility(View.GONE);
            }
            final int screenWidth = DisplayUtils.getScreenWidth();
            int size = array.size();
            if (size == 1) {
                singleImageView.setVisibility(View.VISIBLE);
                ImageCacheUtils.showImage(singleImageView, ImageUrls.appendSizeSuffixIf(array.get(0).getImg(), 2,compact),
                        screenWidth, screenWidth, R.drawable.ic_picture_loading);
                singleImageView.setTag(R.id.tag_bind_data, array.get(0));
                singleImageView.setTag(R.id.tag_bind_index, 0);
            } else if (size == 3) {
                threeImagesLayout.setVisibility(View.VISIBLE);

                // The first two of the three images are requested at half the screen width, and
                // the third at full width.
                ImageCacheUtils.showImage(image1View, ImageUrls.appendSizeSuffixIf(array.get(0).getImg(), 3,compact),
                        screenWidth >> 1, screenWidth >> 1,
                        R.drawable.ic_picture_loading);
                ImageCacheUtils.showImage(image2View, ImageUrls.appendSizeSuffixIf(array.get(1).getImg(), 3,compact),
                        screenWidth >> 1, screenWidth >> 1,
                        R.drawable.ic_picture_loading);
                ImageCacheUtils.showImage(image3View, ImageUrls.appendSizeSuffixIf(array.get(2).getImg(), 3,compact),
                        screenWidth, screenWidth,
                        R.drawable.ic_picture_loading);
                image1View.setTag(R.id.tag_bind_index, 0);
                image2View.setTag(R.id.tag_bind_index, 1);
                image3View.setTag(R.id.tag_bind_index, 2);
            } else {
                gridImagesView.setVisibility(View.VISIBLE);
                // The loop below casts getChildAt(i) for every i below size, so after this call
                // the grid must hold at least size ImageView children built by imageFactory.
                ViewUtils.setChildCount(size, gridImagesView, imageFactory);

                for (int i = 0; i < size; ++i) {
                    ImageView view = (ImageView) gridImagesView.getChildAt(i);
                    // Views made by the factory only get the listener, so the holder tag is set
                    // here on each bind.
                    view.setTag(R.id.tag_view_holder, this);
                    ImageCacheUtils.showImage(view, ImageUrls.appendSizeSuffixIf(array.get(i).getImg(), 3,compact),
                            screenWidth >> 1, screenWidth >> 1,
                            R.drawable.ic_picture_loading);
                    view.setTag(R.id.tag_bind_index, i);
                }
            }
        }

        private void bindGroup() {
            GroupInfo groupInfo = info.getGroupInfo();
            // A group id of 0 or less is treated as no group.
            if (null == groupInfo || groupInfo.getId() <= 0) {
                groupLayout.setVisibility(View.GONE);
            } else {
                groupLayout.setVisibility(View.VISIBLE);
                int price = groupInfo.getJourneyFavorPriceOrNormal();
                // A price of 0 or less shows the free label; anything else is prefixed with the
                // yuan sign, so 299 gives "¥299".
                priceView.setText(price <= 0 ? "免费" : "¥" + price);
                BaseGroupHomeFragment.flushGroupCover(groupInfo, groupCoverView, groupNameView,
                        planLineView, null);
            }
        }

        /**
         * Public so the count can be refreshed after a comment without rebinding the whole row.
         */
        public void bindCommentCount() {
            commentView.setText(String.format("评论%d", info.getCommentCount()));
        }

        /**
         * moreLikeView appears only when likes outnumber the three avatar slots. With 4 likes it
         * is shown; with 3 it stays INVISIBLE and still holds its space.
         */
        public void bindLike() {
            likeView.setText(String.format("赞%d", info.getLoveCount()));
            int res = info.isHasLove() ? R.drawable.ic_home_find_like :
                    R.drawable.ic_home_find_unlike;
            likeView.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
            moreLikeView.setVisibility(info.getLoveCount() > 3 ? View.VISIBLE : View.INVISIBLE);
            AvatarBinder.bindAvatars(topLoveAvatars, info.getTopLoveMembers(), 0L);
        }

        /**
         * Makes square, center-cropped grid cells wired to the shared listener. makeView reads
         * gridImagesView only when it is called later, by which point the constructor has set it.
         */
        private ViewSwitcher.ViewFactory imageFactory = new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                SquareImageView imageView = new SquareImageView(gridImagesView.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(listener);
                return imageView;
            }
        };
    }
}
