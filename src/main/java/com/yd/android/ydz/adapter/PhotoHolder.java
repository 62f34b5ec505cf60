/*
 * Holds one photo slot that shows a remote image with a remove button, a placeholder cover without
 * one, or nothing at all. The item and the remove button share one listener, and both carry this
 * holder under tag_view_holder so the listener can tell which slot and which view was tapped.
 */
package com.yd.android.ydz.adapter;

import android.view.View;
import android.widget.ImageView;

import com.yd.android.common.util.StringUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

public class PhotoHolder {
    private View itemView;
    private ImageView image;
    private View removeButton;
    private int width;
    private int height;

    public PhotoHolder(View contentView, View.OnClickListener listener, int width, int height) {
        this.itemView = contentView;
        image = (ImageView)contentView.findViewById(R.id.iv_pic);
        removeButton = contentView.findViewById(R.id.iv_remove);
        this.itemView.setOnClickListener(listener);
        removeButton.setOnClickListener(listener);
        this.itemView.setTag(R.id.tag_view_holder, this);
        removeButton.setTag(R.id.tag_view_holder, this);
        this.width = width;
        this.height = height;
    }

    public String imageUrl;

    public void setImage(String imageUrl) {
        // Rebinding the same URL does nothing, so the image is not reloaded; showPlaceholder and
        // clear reset the URL to null, so the next setImage always loads.
        if(!StringUtils.isEqual(imageUrl, this.imageUrl)) {
            itemView.setVisibility(View.VISIBLE);
            this.imageUrl = imageUrl;
            ImageCacheUtils.showImage(image, imageUrl, width, height, R.drawable.ic_picture_loading);
            removeButton.setVisibility(View.VISIBLE);
        }
    }

    public void showPlaceholder() {
        imageUrl = null;
        itemView.setVisibility(View.VISIBLE);
        image.setImageResource(R.drawable.img_group_edit_cover);
        removeButton.setVisibility(View.INVISIBLE);
    }

    public void clear() {
        imageUrl = null;
        image.setImageDrawable(null);
        itemView.setVisibility(View.INVISIBLE);
    }
}
