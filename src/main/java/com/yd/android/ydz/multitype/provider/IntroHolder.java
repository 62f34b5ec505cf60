/*
 * Binds an ActivityDetail into an intro card that has two layouts, chosen by level. Level 0 shows
 * the count as a price, the summary aligned right, and a 158x106dp picture. Any other level clears
 * the price, shows coverUrl aligned left, and uses a 101dp square picture. Either way the image
 * from model.subtitle is requested at the chosen picture size. Tapping the card opens detailUrl
 * when it is non-empty.
 */
package com.yd.android.ydz.multitype.provider;

import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.image.ImageCacheUtils;
import com.yd.android.ydz.multitype.model.ActivityDetail;
import com.yd.android.ydz.navigation.NavigatorJump;

public class IntroHolder extends multitype.ItemViewHolder<ActivityDetail> {

    private ViewGroup picLayout;
    private ImageView ImageView_picView;
    private TextView tagView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView priceView;
    private TextView distanceView;

    public IntroHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        super(inflater.inflate(R.layout.provider_activity_intro, parent, false));
        bindViews();
    }

    @Override
    public void bindModel(ActivityDetail model) {
        super.bindModel(model);
        // The date goes into the title view, the author into the subtitle view, and the title into
        // the tag shown over the picture.
        titleView.setText(model.date);
        subtitleView.setText(model.author);
        tagView.setText(model.title);
        // An empty title hides the tag entirely instead of showing a blank label.
        tagView.setVisibility(StringUtils.isEmpty(model.title) ? View.GONE : View.VISIBLE);
        int width;
        int height;
        if (model.level == 0) {
            // The price is the count followed by the yuan sign: a count of 25 shows "25元".
            priceView.setText(model.count + "元");
            distanceView.setText(model.summary);
            distanceView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            width = DisplayUtils.dipToPx(158);
            height = DisplayUtils.dipToPx(106);
        } else {
            priceView.setText(null);
            distanceView.setText(model.coverUrl);
            distanceView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // Both dimensions are 101dp, so the picture becomes a square.
            width = height = DisplayUtils.dipToPx(101);
        }
        // The picture frame is resized on every bind, so a reused card switches correctly between
        // the 158x106 and 101x101 shapes.
        ViewGroup.LayoutParams params = picLayout.getLayoutParams();
        params.width = width;
        params.height = height;
        picLayout.setLayoutParams(params);
        // The image is requested at the same pixel size as the frame just set.
        ImageCacheUtils.showImage(ImageView_picView, model.subtitle, width, height, R.drawable.ic_picture_loading);
    }

    private void bindViews() {
        picLayout = (ViewGroup) itemView.findViewById(R.id.layout_pic);
        // The picture and tag views are looked up inside picLayout rather than the whole item.
        ImageView_picView = (ImageView) picLayout.findViewById(R.id.iv_pic);
        tagView = (TextView) picLayout.findViewById(R.id.tv_tag);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        subtitleView = (TextView) itemView.findViewById(R.id.tv_subtitle);
        priceView = (TextView) itemView.findViewById(R.id.tv_price);
        distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
        itemView.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An empty detailUrl makes the tap do nothing.
            if (StringUtils.isNotEmpty(model.detailUrl)) {
                NavigatorJump.launchUrl(model.detailUrl);
            }
        }
    };
}
