/*
 * Fills a recommendation card that shows either a plain recommended item or a group. bindRecommend
 * takes a RecommendRow and, when it carries no group, draws a square full-width image with a title
 * and a subtitle chosen by the item's type; otherwise it hands off to bindGroup, which draws a
 * half-height cover, the day count and the owner's avatar. Every branch sets the visibility of
 * each view it uses, so a recycled card does not keep the other mode's views shown or hidden.
 */
package com.yd.android.ydz.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.HomeFindRecommendItem;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

public class RecommendItemHolder {

    private View itemView;
    private ImageView image;
    private UserAvatarView avatar;
    private TextView title;
    private TextView subtitle;
    private ImageView bottomImage;

    public RecommendItemHolder(View contentView, View.OnClickListener avatarListener) {
        itemView = contentView;
        image = (ImageView)contentView.findViewById(R.id.iv_pic);
        avatar = (UserAvatarView)contentView.findViewById(R.id.uav_avatar);
        title = (TextView)contentView.findViewById(R.id.tv_title);
        subtitle = (TextView)contentView.findViewById(R.id.tv_subtitle);
        avatar.setOnClickListener(avatarListener);
        bottomImage = ViewUtils.findImageView(contentView, R.id.iv_bottom);
    }

    public void bindRecommend(RecommendRow recommendRow) {
        HomeFindRecommendItem recommendItem = recommendRow.recommendItem;
        GroupInfo groupInfo = recommendRow.groupInfo;
        int picSize = DisplayUtils.getScreenWidth();
        // No group means a plain item: the image is requested square at screen width, and the
        // avatar is hidden with its tag_bind_data cleared.
        if(groupInfo == null) {
            ImageCacheUtils.showImage(image, recommendItem.getImg(), picSize, picSize, R.drawable.img_default_group_cover);
            avatar.setImageDrawable(null);
            avatar.setVisibility(View.GONE);
            avatar.setTag(R.id.tag_bind_data, null);
            title.setText(recommendItem.getTitle());
            title.setVisibility(View.VISIBLE);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)subtitle.getLayoutParams();
            int topId = recommendItem.getTypeId();
            // 1700: 热门目的地, 1704: VR
            if(topId == GlobalType.FIRST_PAGE_HOT_DESTINATION) {
                subtitle.setVisibility(View.VISIBLE);
                subtitle.setText("热门目的地");
                bottomImage.setVisibility(View.GONE);
                // The hot destination case keeps the title and sets a 12 dp gap above the
                // subtitle.
                layoutParams.topMargin = DisplayUtils.dipToPx(12);
            } else if(topId == GlobalType.FIRST_PAGE_VIDEO) {
                subtitle.setVisibility(View.VISIBLE);
                subtitle.setText("#前所未有的方式品位世界的美#");
                // The video case hides the title, pushes the subtitle 30 dp down and shows the
                // enter image at the bottom.
                layoutParams.topMargin = DisplayUtils.dipToPx(30);
                title.setVisibility(View.GONE);
                bottomImage.setVisibility(View.VISIBLE);
                bottomImage.setImageResource(R.drawable.ic_vr_enter);
            } else {
                // Other types hide both the subtitle and the bottom image; the subtitle's top
                // margin is left as it was.
                subtitle.setVisibility(View.GONE);
                subtitle.setText(null);
                bottomImage.setVisibility(View.GONE);
            }

            // Reapplying the params is what makes the margin change take effect.
            subtitle.setLayoutParams(layoutParams);
        } else {
            bindGroup(groupInfo);
        }
    }

    public void bindGroup(GroupInfo groupInfo) {
        // Example: at 1080 px wide the cover is requested at 1080 by 540, half as tall as the
        // square image of a plain item.
        int picSize = DisplayUtils.getScreenWidth();
        int picHeight = picSize / 2;
        ImageCacheUtils.showImage(image, groupInfo.getBkgPicUrl(), picSize, picHeight, R.drawable.img_default_group_cover);
        title.setText(groupInfo.getTitle());
        title.setVisibility(View.VISIBLE);
        bottomImage.setVisibility(View.GONE);
        subtitle.setVisibility(View.VISIBLE);
        subtitle.setText(String.format("%d days", groupInfo.getDayCount()));
        // The avatar is made visible here because the plain-item branch hides it.
        avatar.setVisibility(View.VISIBLE);
        AvatarBinder.bind(groupInfo.getUserOrGeekUser(), avatar, null);
    }
}
