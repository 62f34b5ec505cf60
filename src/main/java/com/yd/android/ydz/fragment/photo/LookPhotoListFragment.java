/*
 * Shows a pager over a list of photos. For the current photo it displays the author, date and like
 * state, and lets the user save, like or delete it. The list and the starting photo arrive in the
 * arguments. onCreateContentView copies the list and binds the views; onViewCreated attaches the
 * adapter and moves to the starting photo. mPhoto holds the photo whose details are shown: page
 * changes and deletions update it and call flushView to redraw the header. Likes and deletions are
 * posted as commands and applied locally at once, and replies come back through methods registered
 * by request type.
 */
package com.yd.android.ydz.fragment.photo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.async.ThreadUtils;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.FileUtils;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.user.HomeMeFragment;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.component.PickImageHelper;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.framework.image.ImageCacheUtils;
import com.yd.android.ydz.framework.cloudapi.data.Photo;
import com.yd.android.ydz.framework.cloudapi.data.User;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class LookPhotoListFragment extends SlidingClosableFragment implements ViewPager.OnPageChangeListener {

    private static final String KEY_PHOTO_LIST = "key_photo_list";
    private static final String KEY_PHOTO = "key_photo";
    private static final String TAG = "LookPhotoListFragment";

    /**
     * Working copy that the pager adapter reads and deletePhoto shrinks. Removing from it leaves
     * the list stored in the arguments unchanged.
     */
    private ArrayList<Photo> mPhotoList = new ArrayList<Photo>();

    private ImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvDate;
    private TextView mTvLikeCount;
    private ViewPager mViewPager;
    private ImageView mIvIsLike;

    /**
     * Photo whose details are shown. It becomes null after the only remaining photo is deleted,
     * and the save and like actions check for that.
     */
    Photo mPhoto;
    TextView mTvDelete;

    private PhotoPagerAdapter mPhotoAdapter;

    public static LookPhotoListFragment instantiate(ArrayList<Photo> list, Photo photo) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_PHOTO_LIST, list);
        args.putSerializable(KEY_PHOTO, photo);

        LookPhotoListFragment fragment = new LookPhotoListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Posts the delete command without waiting for its reply. It then flags the profile intro
     * (only for the user's own photo) and the group gallery to reload on their next resume, and
     * removes the photo from the local list.
     */
    final void deletePhoto() {
        EventBus2.getInstance().post(new CommandRequest(RequestType.DELETE_PHOTO, mPhoto.getId()));

        if (UserSession.isSelf(mPhoto.getMemberId())) {
            HomeMeFragment.MeIntroFragment.sFlushPicFromNet = true;
        }
        GroupPhotoFragment.InnerGroupPhotoFragment.sFlushPicFromNet = true;

        // After removal, the same index names the next photo: deleting index 1 of [a, b, c] leaves
        // [a, c] and shows c. If the photo is not in the list, nothing is removed and the pager's
        // current position is used instead.
        int index = mPhotoList.indexOf(mPhoto);
        if (index >= 0) {
            mPhotoList.remove(index);
        } else {
            index = mViewPager.getCurrentItem();
        }
        int size = mPhotoList.size();
        if (index < size) {
            mPhoto = mPhotoList.get(index);
            flushView();
        } else if (size == 0) {
            // 最后一个
            mPhoto = null;
            flushView();
        }
        // Because getItemPosition returns POSITION_NONE, this call makes the pager rebuild every
        // page from the shortened list.
        mPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> methodMap) throws NoSuchMethodException {
        super.onLoadCommandMap(methodMap);

        // Both handlers are looked up by name and boxed parameter types, so these signatures must
        // match the methods below exactly.
        methodMap.put(RequestType.UPDATE_PRAISE,
                ReflectUtils.findMethod(getClass(), "updatePraise", Long.class, Integer.class, BaseResult.class));
        methodMap.put(RequestType.UPDATE_DELETE_PHOTO,
                ReflectUtils.findMethod(getClass(), "updateDeletePhoto", Long.class, BaseResult.class));
    }

    @SuppressWarnings("unused")
    public void updateDeletePhoto(Long id, BaseResult res) {
        // 删除结果不做处理
        if (mPhoto != null && id != mPhoto.getId() || getActivity() == null) {
        }
    }

    /**
     * Saves only when the image is already in the local cache at the path derived from its URL.
     * The copy runs on a background task, and the toast is shown in onResult once the task
     * finishes.
     */
    final void savePicToGallery() {
        final String filePath = ImageCacheUtils.getCachePath(mPhoto.getUrl());
        if (FileUtils.isExists(filePath)) {
            ThreadUtils.executeTask(new ThreadUtils.BackgroundTask<Void, Void>(null) {
                @Override
                protected Void process(Void v) {
                    PickImageHelper.saveToGallery(filePath, FileUtils.getFileName(mPhoto.getUrl()));
                    return null;
                }

                @Override
                protected void onResult(Void v) {
                    ToastUtils.showText(getActivity(), "已保存到系统相册");
                }
            });
        } else {
            ToastUtils.showText(getActivity(), "没有图片，无法保存");
        }
    }

    @SuppressWarnings("unused")
    public void updatePraise(Long id, Integer requestCode, BaseResult res) {
        // Acts only on replies for the photo now shown with the PICTURE type. On success nothing
        // changes, because the click already applied the like. On failure the result goes to
        // ActivityHelper.handleBaseResult, and the local like state stays as the click set it.
        if (mPhoto != null && id == mPhoto.getId() && GlobalType.PICTURE == requestCode) {
            FragmentActivity activity = getActivity();

            if (activity == null) {
                return;
            }

            if (!res.isSuccess()) {
                ActivityHelper.handleBaseResult(activity, res);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hideActionBar();
        setSlidingCloseMode(0);
        Bundle args = getArguments();

        // 获取图片列表
        ArrayList<Photo> photoList = (ArrayList<Photo>) args.getSerializable(KEY_PHOTO_LIST);
        // A missing or empty list leaves mPhotoList empty, so the pager has no pages.
        if (photoList != null && !photoList.isEmpty()) {
            mPhotoList.addAll(photoList);
            // 第一项 id 为负时去掉
            if (mPhotoList.get(0).getId() < 0) {
                mPhotoList.remove(0);
            }
        }
        // 选择正确位置的 photo 图片
        mPhoto = (Photo) args.getSerializable(KEY_PHOTO);

        View viewContainer = inflater.inflate(R.layout.fragment_group_photo_list, container, false);

        mIvAvatar = (ImageView) viewContainer.findViewById(R.id.iv_avatar);
        mTvName = (TextView) viewContainer.findViewById(R.id.tv_name);
        mTvDate = (TextView) viewContainer.findViewById(R.id.tv_date);
        mTvLikeCount = (TextView) viewContainer.findViewById(R.id.tv_like_count);
        mViewPager = (ViewPager) viewContainer.findViewById(R.id.vp_photo);
        mIvIsLike = (ImageView) viewContainer.findViewById(R.id.iv_is_like);

        viewContainer.findViewById(R.id.iv_download).setOnClickListener(mOnClickListener);
        viewContainer.findViewById(R.id.layout_like).setOnClickListener(mOnClickListener);
        viewContainer.findViewById(R.id.iv_close).setOnClickListener(mOnClickListener);

        mTvDelete = (TextView) viewContainer.findViewById(R.id.tv_delete);
        mTvDelete.setOnClickListener(mOnClickListener);

        return viewContainer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager.setOnPageChangeListener(this);
        mPhotoAdapter = new PhotoPagerAdapter();
        mViewPager.setAdapter(mPhotoAdapter);
        // A starting photo that is not in the list, such as a dropped negative-id entry, falls
        // back to page 0. flushView runs before setCurrentItem and shows mPhoto exactly as passed
        // in.
        int index = mPhotoList.indexOf(mPhoto);
        if (index < 0) {
            index = 0;
        }
        flushView();
        mViewPager.setCurrentItem(index);
    }

    private void flushView() {
        if (mPhoto != null) {
            mTvDate.setText(TimeUtils2.formatDay(mPhoto.getModifyTime()));

            User user = mPhoto.getUser();
            AvatarBinder.bind(user, mIvAvatar, mTvName);

            // INVISIBLE keeps the delete button's space in the layout. It is hidden for other
            // users' photos and for photos with no user.
            mTvDelete.setVisibility(user != null && UserSession.isSelf(user.getUserId()) ? View.VISIBLE : View.INVISIBLE);

            updateLoveLayout(mPhoto.isLoved(), mPhoto.getLoveCount());
        } else {
            // mPhoto为null,则将全部空化.
            mTvDate.setText(null);
            AvatarBinder.bind(null, mIvAvatar, mTvName);
            mTvDelete.setVisibility(View.INVISIBLE);
            updateLoveLayout(false, 0);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_download:
                    if (mPhoto != null) {
                        savePicToGallery();
                    }
                    break;
                case R.id.layout_like:
                    if (mPhoto != null) {
                        // The request carries the new state, the inverse of isLoved. The flag and
                        // count then change at once without waiting for the reply: an unliked
                        // photo with 4 likes posts true and shows 5.
                        EventBus2.getInstance().post(new CommandRequest(RequestType.PRAISE, mPhoto.getId(),
                                GlobalType.PICTURE, !mPhoto.isLoved()));
                        if (mPhoto.isLoved()) {
                            mPhoto.setLoved(false);
                            mPhoto.setLoveCount(mPhoto.getLoveCount() - 1);
                        } else {
                            mPhoto.setLoved(true);
                            mPhoto.setLoveCount(mPhoto.getLoveCount() + 1);
                        }
                        updateLoveLayout(mPhoto.isLoved(), mPhoto.getLoveCount());
                    }
                    break;
                case R.id.iv_close:
                    finish();
                    break;
                case R.id.tv_delete:
                    // Deletion needs confirmation, so deletePhoto runs only from the dialog's
                    // callback.
                    new MessageDialog(getActivity(), "确定要删除图片吗?", dialog -> deletePhoto(), null).show();
                    break;
            }
        }
    };

    final void updateLoveLayout(boolean isLoved, int loveCount) {
        mIvIsLike.setImageResource(isLoved ? R.drawable.img_liked_large : R.drawable.img_unliked_large);
        mTvLikeCount.setText(String.valueOf(loveCount));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Logger.debug(TAG, "lookViewpager onPageSelected position=%d", position);
        // Keeps mPhoto in step with the visible page. The position comes from the pager, which
        // sizes itself from mPhotoList.
        mPhoto = mPhotoList.get(position);
        flushView();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPhotoList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Logger.debug(TAG, "lookViewpager instantiateItem position=%d", position);

            // Each page is a new ImageView that fills the pager. It loads the photo URL at screen
            // size and shows a loading placeholder until the image arrives.
            ImageView v = new ImageView(container.getContext());

            container.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImageCacheUtils.showImage(v, mPhotoList.get(position).getUrl(), DisplayUtils.getScreenWidth(),
                    DisplayUtils.getScreenHeight(),
                    R.drawable.ic_picture_loading);

            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Logger.debug(TAG, "lookViewpager destroyItem position=%d", position);
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every existing page as gone. After notifyDataSetChanged the
            // pager therefore destroys and recreates all pages instead of keeping views for photos
            // that were removed.
            return POSITION_NONE;
        }
    }

}
