/*
 * Holds the views of one live item row, which are looked up once in the constructor, and fills
 * them from a LiveIntroItem in bind. bind also keeps the item, so getItem returns what the row
 * currently shows. Every text, label and picture is rewritten on each call, so a recycled row
 * keeps nothing from its previous item. resetMargins zeroes the inner layout's margins.
 */
package com.yd.android.ydz.fragment.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

/**
 * 表示列表项的ViewHolder类
 */
public class LiveIntroViewHolder {

    private View itemView;
    private UserAvatarView avatarView;
    private TextView nicknameView;
    private TextView cityView;
    private TextView watchCountView;
    private View innerLayout;
    private ImageView picView;
    private TextView statusView;
    private TextView tweetView;

    /**
     * The item from the latest bind; it is null until bind is first called.
     */
    private LiveIntroItem item;

    public LiveIntroViewHolder(View itemView) {
        this.itemView = itemView;
        innerLayout = itemView.findViewById(R.id.layout_inner_layout);
        avatarView = (UserAvatarView) itemView.findViewById(R.id.uav_avatar);
        nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
        cityView = (TextView) itemView.findViewById(R.id.tv_city);
        watchCountView = (TextView) itemView.findViewById(R.id.tv_watch_count);
        picView = (ImageView) itemView.findViewById(R.id.iv_pic);
        statusView = (TextView) itemView.findViewById(R.id.tv_live_status);
        tweetView = (TextView) itemView.findViewById(R.id.tv_tweet);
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
        AvatarBinder.bind(item.getUser(), avatarView, nicknameView);
        LiveIntroItem.LocationEntity locationEntity = item.getLocation();
        // A missing location clears the city text instead of leaving the previous row's value.
        cityView.setText(locationEntity != null ? locationEntity.getName() : null);
        watchCountView.setText(String.valueOf(item.getViewerCount()));
        // Status 3 shows the playback label and status 2 the live label. Any other value blanks
        // the label, so a reused row does not keep a stale one.
        if (item.getStatus() == 3) {
            statusView.setText(R.string.live_type_playback);
        } else if (item.getStatus() == 2) {
            statusView.setText(R.string.live_type_live);
        } else {
            statusView.setText("");
        }

        int screenWidth = DisplayUtils.getScreenWidth();
        int imageWidth = screenWidth;
        // The cover is requested at full screen width and half that height. For example, 1080
        // gives 1080 by 540; integer division rounds down, so 1081 also gives 540.
        int imageHeight = imageWidth / 2;
        ImageCacheUtils.showImage(picView, item.getImgUrl(),
                imageWidth, imageHeight, R.drawable.ic_picture_loading);

        tweetView.setText(item.getTitle());
    }

    public void resetMargins() {
        // This cast requires the inner layout to carry MarginLayoutParams, or it throws.
        // setLayoutParams is called again so that the changed margins take effect.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) innerLayout.getLayoutParams();
        params.rightMargin = 0;
        params.leftMargin = 0;
        params.bottomMargin = 0;
        params.topMargin = 0;
        innerLayout.setLayoutParams(params);
    }
}
