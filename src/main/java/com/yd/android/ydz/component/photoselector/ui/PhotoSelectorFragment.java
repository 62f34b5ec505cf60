/*
 * Shows the device's images in a grid, newest first, and lets the user tick photos up to a limit
 * taken from the fragment arguments. loadPhotos fills mPhotos from MediaStore. A tap on the grid
 * uses its position to index mPhotos, and toggle adds or removes that item in mSelected, then
 * refreshes the adapter and the "使用(n)" button. Pressing the button hands the selection to a
 * parent fragment that implements Callback; without one, the selection becomes the activity's
 * result.
 */
package com.yd.android.ydz.component.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.component.photoselector.model.PhotoItem;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.util.ArrayList;

/**
 * 相册照片网格: 点击选中或取消, 最多key_max张(0为不限), "使用"交出所选照片
 */
public class PhotoSelectorFragment extends BaseFragment {

    /**
     * Argument key for the most photos that may be selected; 0 or an absent key means no limit.
     */
    public static final String KEY_MAX = "key_max";

    /**
     * A parent page that takes the chosen pictures itself; without one the result goes back to the
     * activity that opened the selector.
     */
    public interface Callback {
        void notifySelectedPics(ArrayList<String> picList);
    }

    private final ArrayList<PhotoItem> mPhotos = new ArrayList<>();

    /**
     * Holds the same instances as mPhotos, kept in tap order and matched by identity because
     * PhotoItem does not override equals.
     */
    private final ArrayList<PhotoItem> mSelected = new ArrayList<>();

    private PhotoAdapter mAdapter;

    private TextView mTvUse;

    public static PhotoSelectorFragment instantiate(int max) {
        PhotoSelectorFragment fragment = new PhotoSelectorFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_MAX, max);
        fragment.setArguments(args);
        return fragment;
    }

    private int getMax() {
        Bundle args = getArguments();
        // Without arguments, or without the key, the limit is 0, which toggle treats as unlimited.
        return args != null ? args.getInt(KEY_MAX) : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_photoselector, container, false);
        ((TextView) view.findViewById(R.id.tv_album_ar)).setText(R.string.recent_photos);
        mTvUse = (TextView) view.findViewById(R.id.tv_use);
        mTvUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUseClick();
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside a parent page the close button finishes that page; standing alone it
                // finishes the hosting activity.
                BaseFragment parent = (BaseFragment) getParentFragment();
                if (parent != null) {
                    parent.finish();
                } else {
                    getActivity().finish();
                }
            }
        });
        GridView gridView = (GridView) view.findViewById(R.id.gv_photos_ar);
        mAdapter = new PhotoAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                toggle(mPhotos.get(position));
            }
        });
        // Runs last because loadPhotos uses mAdapter and mTvUse, which must already be set.
        loadPhotos();
        return view;
    }

    /**
     * 最近的照片在前
     */
    private void loadPhotos() {
        mPhotos.clear();
        Cursor cursor = null;
        try {
            // Asks only for the file path column, so getString(0) reads it; rows are sorted by
            // when each image was added, newest first.
            cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                mPhotos.add(new PhotoItem(cursor.getString(0)));
            }
        } catch (Exception e) {
            // If the query fails, the grid shows whatever rows were read before the failure,
            // possibly none.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        mAdapter.notifyDataSetChanged();
        updateUseText();
    }

    private void toggle(PhotoItem item) {
        // A tap on a selected photo always deselects it, even when the limit has been reached.
        if (mSelected.contains(item)) {
            mSelected.remove(item);
        } else if (getMax() > 0 && mSelected.size() >= getMax()) {
            // With a limit of 9 and 9 chosen, a tenth tap only shows the toast and returns,
            // leaving the list and the views untouched.
            ToastUtils.showText(getActivity(), getString(R.string.max_img_limit_reached, getMax()));
            return;
        } else {
            mSelected.add(item);
        }
        mAdapter.notifyDataSetChanged();
        updateUseText();
    }

    private void updateUseText() {
        // The button is disabled while nothing is selected and shows the count, for example
        // "使用(3)" for three photos.
        mTvUse.setEnabled(!mSelected.isEmpty());
        mTvUse.setText("使用(" + mSelected.size() + ")");
    }

    private void onUseClick() {
        if (mSelected.isEmpty()) {
            return;
        }
        // A parent that implements Callback gets plain paths in selection order, and this page
        // stays open; otherwise the activity finishes with RESULT_OK and a copy of the items under
        // "photos".
        if (getParentFragment() instanceof Callback) {
            ArrayList<String> paths = new ArrayList<>();
            for (PhotoItem item : mSelected) {
                paths.add(item.getPath());
            }
            ((Callback) getParentFragment()).notifySelectedPics(paths);
        } else {
            Intent data = new Intent();
            data.putExtra("photos", new ArrayList<>(mSelected));
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public PhotoItem getItem(int position) {
            return mPhotos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled, so the image and the selected state are both set on every call;
            // a reused cell therefore never shows another photo's state.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_photoitem, parent, false);
            }
            PhotoItem item = getItem(position);
            int size = DisplayUtils.getScreenWidth() / 3;
            ImageCacheUtils.showImage((ImageView) convertView.findViewById(R.id.iv_photo_lpsi), item.getPath(),
                    size, size, R.drawable.ic_picture_loading);
            convertView.findViewById(R.id.cb_photo_lpsi).setSelected(mSelected.contains(item));
            return convertView;
        }
    }
}
