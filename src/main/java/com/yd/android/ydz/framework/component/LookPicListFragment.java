/*
 * Full-screen image viewer that pages through a list of photo paths in a ViewPager, starting at a
 * chosen photo. It shows a "current/total" counter. The arguments built by instantiate fill
 * mPhotoList and mPhoto when the content view is created. onViewCreated attaches the adapter and
 * jumps to the start page. onPageSelected keeps mPhoto and the counter in step with the page
 * shown. Tapping an image closes the fragment.
 */
package com.yd.android.ydz.framework.component;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.async.ThreadUtils;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.FileUtils;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.framework.ResourceIds;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.util.ArrayList;

/**
 * 查看图片组界面
 */
public class LookPicListFragment extends SlidingClosableFragment implements ViewPager.OnPageChangeListener {

    private static final String TAG = "LookPhotoListFragment";
    private static final String KEY_PHOTO_LIST = "key_photo_list";
    private static final String KEY_PHOTO = "key_photo";

    /**
     * Filled once from the arguments in onCreateContentView and read by the adapter, the counter
     * and page selection.
     */
    private ArrayList<String> mPhotoList = new ArrayList<String>();
    /**
     * The photo currently on screen, first the one requested and then updated each time a page is
     * selected.
     */
    private String mPhoto;
    private TextView mTvPicIndexCount;
    private ViewPager mViewPager;
    private PicPagerAdapter mPicPagerAdapter;

    public static LookPicListFragment instantiate(ArrayList<String> photoList, String photo) {
        Bundle bundle = new Bundle();
        // An empty or null list is left out of the arguments, and the viewer then falls back to
        // the single photo.
        if (ListUtils.isNotEmpty(photoList)) {
            bundle.putStringArrayList(KEY_PHOTO_LIST, photoList);
        }
        bundle.putString(KEY_PHOTO, photo);
        LookPicListFragment fragment = new LookPicListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hideActionBar();
        // Only the sliding-close mode value is set here; its effect comes from
        // SlidingClosableFragment.
        setSlidingCloseMode(0);
        Bundle bundle = getArguments();
        ArrayList<String> photoList = bundle.getStringArrayList(KEY_PHOTO_LIST);
        if (photoList != null && !photoList.isEmpty()) {
            mPhotoList.addAll(photoList);
        }
        mPhoto = bundle.getString(KEY_PHOTO);
        // With no list, the viewer shows one page holding the single photo, even when that photo
        // is null.
        if (mPhotoList.isEmpty()) {
            mPhotoList.add(mPhoto);
        }
        View v = inflater.inflate(ResourceIds.Layout2.fragment_look_pic_list, container, false);
        mTvPicIndexCount = (TextView) v.findViewById(ResourceIds.Id.tv_pic_index_count);
        mViewPager = (ViewPager) v.findViewById(ResourceIds.Id.vp_photo);
        // Only views whose id matches the page image id close the viewer, so this listener ends
        // the fragment only if the root carries that id.
        v.setOnClickListener(mOnClickListener);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is attached before setCurrentItem, so the jump to the start page reaches
        // onPageSelected.
        mViewPager.addOnPageChangeListener(this);
        mPicPagerAdapter = new PicPagerAdapter();
        mViewPager.setAdapter(mPicPagerAdapter);

        // indexOf finds the first match, so a duplicated path opens at its first position. A photo
        // not in the list opens at page 0.
        int currentIndex = mPhotoList.indexOf(mPhoto);
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        // The counter is drawn while the pager is still at item 0. Example: five photos starting
        // at index 2 first show "1/5", then setCurrentItem fires onPageSelected(2), which redraws
        // "3/5". When the start is 0 no page change fires, so this call alone sets the counter.
        flushView();
        mViewPager.setCurrentItem(currentIndex);
    }

    private void flushView() {
        // Shows the pager's 1-based position over the total, so it must run after the pager's
        // current item has changed.
        mTvPicIndexCount.setText(String.format("%d/%d", mViewPager.getCurrentItem() + 1, mPhotoList.size()));
    }

    /**
     * ViewPager页面
     */
    private class PicPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPhotoList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Logger.debug(TAG, "lookViewpager instantiateItem position=%d", position);
            ImageView view = new ImageView(container.getContext());
            // Every page shares this id, which the click listener uses to recognise a tap on an
            // image.
            view.setId(ResourceIds.Id.layout_whole_look_pic_view);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Each image is loaded at no more than screen size, with a loading drawable shown
            // until it arrives.
            ImageCacheUtils.showImage(view, mPhotoList.get(position), DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight(), ResourceIds.Drawable2.ic_picture_loading);
            // A tap anywhere on the page image closes the viewer through the shared listener.
            view.setOnClickListener(mOnClickListener);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Logger.debug(TAG, "lookViewpager destroyItem position=%d", position);
            // The key object is the ImageView added in instantiateItem, so removing it frees the
            // page.
            container.removeView((View) object);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Logger.debug(TAG, "lookViewpager onPageSelected position=%d", position);
        // Keeps mPhoto pointing at the visible photo so later use of it refers to this page.
        mPhoto = mPhotoList.get(position);
        flushView();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Only a page image carries this id, so taps on other views are ignored.
            if (viewId == ResourceIds.Id.layout_whole_look_pic_view) {// 隐藏掉
                finish();
            }
        }
    };

    private void savePicToGallery() {
        final String path = ImageCacheUtils.getCachePath(mPhoto);
        if (FileUtils.exists(path)) {
            ThreadUtils.executeTask(new ThreadUtils.BackgroundTask<Void, Void>(null) {

                @Override
                protected Void process(Void param) {
                    PickImageHelper.saveImageToGallery(path, FileUtils.getFileName(mPhoto));
                    return null;
                }

                @Override
                protected void onResult(Void result) {
                    ToastUtils.showText(getActivity(), "\u5df2\u4fdd\u5b58\u5230\u7cfb\u7edf\u76f8\u518c");
                }

            });
        } else {
            ToastUtils.showText(getActivity(), "\u6ca1\u6709\u56fe\u7247\uff0c\u65e0\u6cd5\u4fdd\u5b58");
        }
    }
}
