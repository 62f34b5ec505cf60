/*
 * Fills a group-buy item view with its cover image, title, member limit and price, taken either
 * from a GroupInfo or from separate values.
 */
package com.yd.android.ydz.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

public class GroupInfoViewHolder {
    private View itemView;
    private ImageView coverView;
    private TextView nameView;
    private TextView fullLimitView;
    private TextView priceView;

    public GroupInfoViewHolder(View itemView) {
        this.itemView = itemView;
        this.coverView = (ImageView) itemView.findViewById(R.id.iv_group_cover);
        this.nameView = (TextView) itemView.findViewById(R.id.tv_group_name);
        this.fullLimitView = (TextView) itemView.findViewById(R.id.tv_full_limit);
        this.priceView = (TextView) itemView.findViewById(R.id.tv_price);
    }

    public void bind(GroupInfo groupInfo) {
        // Reads the paid details, so the GroupInfo must carry a non-null PaidInfo.
        GroupInfo.PaidInfo paidInfo = groupInfo.getPaidInfo();
        bindDetails(groupInfo.getBkgPicUrl(), groupInfo.getTitle(), paidInfo.getFullLimit(), paidInfo.getGroupPriceOrFavour());
    }

    public void bindDetails(String picUrl, String title, int fullLimit, int groupPriceOrFavour) {
        // The cover is loaded square at 40 percent of screen width, e.g. 432px on a 1080px screen.
        int size = (int) (DisplayUtils.getScreenWidth() / 2.5);
        ImageCacheUtils.showImage(coverView, picUrl, size, size, R.drawable.ic_picture_loading);
        nameView.setText(title);
        fullLimitView.setText(String.format("%d人团购", fullLimit));
        priceView.setText(Integer.toString(groupPriceOrFavour));
    }
}
