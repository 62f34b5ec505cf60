/*
 * Shows a flat list of Photo items as rows of three square cells. getCount and getView treat each
 * list position as a row and take the photos at that row's three flat indices. They hand these to
 * a row holder, whose cell holders show, hide or placeholder each cell. A shared click listener
 * reads the Photo stored in the clicked cell's tag and passes it to the PhotoClickListener.
 */
package com.yd.android.ydz.adapter.journey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.BaseListAdapter;
import com.yd.android.ydz.framework.cloudapi.data.Photo;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

public class PhotoGridAdapter extends BaseListAdapter {

    private static final int COLUMNS = 3;

    private PhotoClickListener callback;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            // A null tag, as set on empty cells, fails this check and the click is ignored.
            if (!(obj instanceof Photo)) return;

            if (callback != null) {
                callback.onPhotoClicked((Photo) obj);
            }
        }
    };

    /**
     * Computed once when the class is initialized, from the screen width at that time; for
     * example, 1080 / 3 = 360 px per cell.
     */
    private static final int CELL_SIZE = DisplayUtils.getScreenWidth() / COLUMNS;

    public PhotoGridAdapter(Context context, PhotoClickListener callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public Object getItem(int position) {
        return getPhoto(position);
    }

    // 每行显示 COLUMNS 张照片, 行数向上取整
    @Override
    public int getCount() {
        // Example: 7 photos give (7 - 1) / 3 + 1 = 3 rows.
        return items != null && items.size() > 0 ? (items.size() - 1) / COLUMNS + 1 : 0;
    }

    public Photo getPhoto(int position) {
        // Returns the first photo of the row, so getItem and getItemId describe a row by its
        // leftmost photo.
        return (Photo) items.get(position * COLUMNS);
    }

    @Override
    public long getItemId(int position) {
        return getPhoto(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.gallery_photo_line, parent, false);
            ViewGroup group = (ViewGroup) convertView;
            PhotoRowHolder holder = new PhotoRowHolder(group, clickListener);
            convertView.setTag(holder);
        }

        PhotoRowHolder holder = (PhotoRowHolder) convertView.getTag();

        int start = position * COLUMNS;
        int size = items.size();
        Photo left = (Photo) items.get(start);
        // Cells past the end get null; for the last row of 7 photos start is 6, so middle and
        // right are null.
        Photo middle = start + 1 < size ? (Photo) items.get(start + 1) : null;
        Photo right = start + 2 < size ? (Photo) items.get(start + 2) : null;
        holder.bindRow(left, middle, right);
        return convertView;
    }

    private static class PhotoRowHolder {

        private PhotoCellHolder leftCell;
        private PhotoCellHolder middleCell;
        private PhotoCellHolder rightCell;

        /**
         * Assumes the row layout's first three children are the cells, from left to right.
         */
        public PhotoRowHolder(ViewGroup root, View.OnClickListener clickListener) {
            this.leftCell = new PhotoCellHolder(root.getChildAt(0), clickListener);
            this.middleCell = new PhotoCellHolder(root.getChildAt(1), clickListener);
            this.rightCell = new PhotoCellHolder(root.getChildAt(2), clickListener);
        }

        public void bindRow(Photo left, Photo middle, Photo right) {
            this.leftCell.bind(left);
            this.middleCell.bind(middle);
            this.rightCell.bind(right);
        }
    }

    private static class PhotoCellHolder {

        private View root;
        private ImageView photoView;

        public PhotoCellHolder(View root, View.OnClickListener clickListener) {
            this.root = root;
            this.root.setOnClickListener(clickListener);
            this.photoView = root.findViewById(R.id.iv_photo);
        }

        public void bind(Photo vo) {
            // The tag is set even when vo is null, so a reused cell never reports a previous
            // photo.
            this.root.setTag(vo);

            if (vo == null) {
                // INVISIBLE keeps the empty cell's space, so partial rows stay aligned with full
                // ones.
                this.root.setVisibility(View.INVISIBLE);
                this.photoView.setImageDrawable(null);
            } else {
                this.root.setVisibility(View.VISIBLE);
                // A negative id shows a fixed centered drawable instead of loading a URL.
                if (vo.getId() < 0) {
                    this.photoView.setScaleType(ImageView.ScaleType.CENTER);
                    this.photoView.setImageResource(R.drawable.img_avatar_photo_with_frame);
                } else {
                    this.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageCacheUtils.showImage(this.photoView, vo.getUrl(), CELL_SIZE, CELL_SIZE, R.drawable.ic_picture_loading);
                }

            }
        }
    }

    public interface PhotoClickListener {
        void onPhotoClicked(Photo photo);
    }
}
