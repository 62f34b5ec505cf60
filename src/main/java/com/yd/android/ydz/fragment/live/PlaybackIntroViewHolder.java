/*
 * Holds and fills the views of one playback row from a LiveIntroItem: owner avatar and name,
 * address, status label, cover picture, title, start time, and a multi-line block of length and
 * counts. The delete view is tagged with this holder and given the listener passed in, so a click
 * can read back the bound item through getItem. That view is shown only when the item's owner is
 * the signed-in user.
 */
package com.yd.android.ydz.fragment.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.TimeUtils;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.cloudapi.data.IUser;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.util.Locale;

/**
 * 表示直播回放列表项的ViewHolder类
 */
public class PlaybackIntroViewHolder {

    private View itemView;
    private UserAvatarView avatarView;
    private TextView nicknameView;
    private TextView timeView;
    private LinearLayout innerLayout;
    private ImageView picView;
    private TextView statusView;
    private TextView infoView;
    private TextView whereView;
    private TextView tweetView;
    private View deleteView;

    /**
     * The item from the latest bind; the delete handler reads it when the delete view is tapped.
     */
    private LiveIntroItem item;

    public PlaybackIntroViewHolder(View itemView, View.OnClickListener deleteListener) {
        this.itemView = itemView;
        innerLayout = (LinearLayout) itemView.findViewById(R.id.layout_inner_layout);
        avatarView = (UserAvatarView) itemView.findViewById(R.id.uav_avatar);
        nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
        picView = (ImageView) itemView.findViewById(R.id.iv_pic);
        statusView = (TextView) itemView.findViewById(R.id.tv_live_status);
        infoView = (TextView) itemView.findViewById(R.id.tv_live_info);
        whereView = (TextView) itemView.findViewById(R.id.tv_where);
        tweetView = (TextView) itemView.findViewById(R.id.tv_tweet);

        deleteView = this.itemView.findViewById(R.id.iv_delete_playback);
        // The tag holds the holder rather than the item, so it stays valid across rebinds: getItem
        // always returns the current item.
        deleteView.setTag(R.id.tag_view_holder, this);
        deleteView.setOnClickListener(deleteListener);
    }

    public View getItemView() {
        return itemView;
    }

    public UserAvatarView getAvatarView() {
        return avatarView;
    }

    public LiveIntroItem getItem() {
        return item;
    }

    public void bind(LiveIntroItem item) {
        this.item = item;
        User author = item.getUser();
        AvatarBinder.bind(author, avatarView, nicknameView);

        LiveIntroItem.LocationEntity locationEntity = item.getLocation();
        // The address is shown here, not the city name used in the live rows; a missing location
        // clears the text.
        whereView.setText(locationEntity != null ? locationEntity.getAddress() : null);
        // The info block is visible only for status 3. Status 2 and any other value hide it, and
        // unknown values show the literal label Unknown.
        if (item.getStatus() == 3) {
            statusView.setText(R.string.live_type_playback);
            infoView.setVisibility(View.VISIBLE);
        } else if (item.getStatus() == 2) {
            statusView.setText(R.string.live_type_live);
            infoView.setVisibility(View.GONE);
        } else {
            statusView.setText("Unknown");
            infoView.setVisibility(View.GONE);
        }

        int screenWidth = DisplayUtils.getScreenWidth();
        int imageWidth = screenWidth;
        // Half the screen width. For example, 720 requests a 720 by 360 cover.
        int imageHeight = imageWidth / 2;
        ImageCacheUtils.showImage(picView, item.getImgUrl(),
                imageWidth, imageHeight, R.drawable.ic_picture_loading);

        tweetView.setText(item.getTitle());

        timeView.setText(TimeUtils.formatRecent(item.getBeginAt()));
        // The length (end less begin) and the viewer, comment and like counts, in the default locale.
        String info = String.format(Locale.getDefault(), "时长: %s\n" +
                "观众: %d\n" +
                "评论: %d\n" +
                "获赞: %d", TimeUtils.formatHms(item.getEndAt() - item.getBeginAt()),
                item.getViewerCount(), item.getCommentCount(), item.getLoveCount());
        // The info text is set for every status, even while hidden, so it is already correct if
        // the row later becomes visible.
        infoView.setText(info);

        // This is recomputed on each bind, so a recycled row never offers delete on another user's
        // recording.
        deleteView.setVisibility(UserSession.isCurrentUser((IUser) author) ? View.VISIBLE : View.GONE);
    }
}
