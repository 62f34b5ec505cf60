/*
 * Shows one image that spans the screen width by default, with a height of half that width unless
 * the item gives its own sizes. bind works out the layout width and the size to request, then
 * shows either a local drawable or an image loaded through ImageCacheUtils.
 */
package com.yd.android.ydz.multitype.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.image.ImageCacheUtils;
import com.yd.android.ydz.multitype.model.PageQuery;

/**
 * 显示图片，约定宽度充满屏幕，高度为宽度的一半，除非设置了高度
 *
 */
public class ImageProvider extends BaseHolder<PageQuery> {

    private ImageView imageView;

    public ImageProvider(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        super(inflater.inflate(R.layout.provider_image, parent, false));
        initViews();
    }

    @Override
    public void bind(PageQuery image) {
        super.bind(image);

        int width = DisplayUtils.getScreenWidth();
        // Default request size, for example a 1080 px wide screen gives 1080 × 540.
        int height = width >> 1;

        // 设置了高度
        if (image.height != 0) {
            itemView.getLayoutParams().width = image.pageSize;
            if (image.pageSize > 0) {
                width = image.pageSize;
            }
        } else {
            itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        // Only a positive height overrides the half-width default; a negative one still switches
        // the layout width above.
        if (image.height > 0) {
            height = image.height;
        }

        // A positive pageIndex is treated as a drawable resource id. Otherwise the title field is
        // loaded as the image source, sized to width × height, with a loading placeholder.
        if (image.pageIndex > 0) {
            imageView.setImageResource(image.pageIndex);
        } else {
            ImageCacheUtils.showImage(imageView, image.title, width, height, R.drawable.ic_picture_loading);
        }
    }

    private void initViews() {
        imageView = ViewUtils.findImageView(itemView, R.id.iv_pic);
    }
}
