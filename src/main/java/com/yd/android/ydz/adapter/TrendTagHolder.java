/*
 * Binds a topic tag cell to a TrendTagDetail: a null tag leaves the cell invisible but still
 * taking space, and a present one shows its image as a square of the size given at construction,
 * plus its name wrapped by a string resource.
 */
package com.yd.android.ydz.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.TrendTagDetail;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

/**
 * Topic tag cell. The bound TrendTagDetail sits on the item view under tag_bind_data for the shared
 * click listener, null for an empty slot.
 */
public class TrendTagHolder {
    private int imageSize;
    private View itemView;
    private ImageView image;
    private TextView name;
    public TrendTagHolder(View convertView, int picSize, View.OnClickListener listener) {
        imageSize = picSize;
        itemView = convertView;
        itemView.setOnClickListener(listener);
        image = ViewUtils.findImageView(itemView, R.id.iv_pic);
        name = ViewUtils.findTextView(itemView, R.id.tv_name);
    }

    public void setImageAndName(String imageUrl, String tagName) {
        ImageCacheUtils.showImage(image, imageUrl, imageSize, imageSize, R.drawable.ic_picture_loading);
        name.setText(tagName);
    }

    public void setItemPadding(int left, int top, int right, int bottom) {
        itemView.setPadding(left, top, right, bottom);
    }

    public void setNameTextSize(float size) {
        name.setTextSize(size);
    }

    public void bind(TrendTagDetail trendTag) {
        // The tag is stored before the null check, so an empty slot also overwrites data left from
        // a reused view.
        itemView.setTag(R.id.tag_bind_data, trendTag);
        if(trendTag == null) {
            // INVISIBLE rather than GONE keeps the empty slot's space, so neighbouring cells do
            // not shift.
            itemView.setVisibility(View.INVISIBLE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            setImageAndName(trendTag.getImg(), itemView.getResources().getString(R.string.wrap_topic_text, trendTag.getName()));
        }
    }
}
