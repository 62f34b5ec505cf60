/*
 * Shows one photo full screen with the uploader's avatar, name, date and like count, and lets the
 * viewer save it, like or unlike it, close the page, or delete the photo when it is their own. The
 * Photo arrives in the arguments. onCreateContentView reads it into mPhoto, binds the views and
 * calls flushView. Like and delete requests are posted as CommandRequests on EventBus2. Their
 * replies come back through updatePraise and updateDeletePhoto, which onLoadCommandMap registers
 * by reflection. The like state is changed locally as soon as the user taps, so the view updates
 * before any reply arrives.
 */
package com.yd.android.ydz.fragment.photo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.async.ThreadUtils;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.FileUtils;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.request.BaseResult;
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
import java.util.Map;

/**
 * 单独显示某个图片的 fragment
 */
public class LookSinglePhotoFragment extends SlidingClosableFragment {
    private static final String KEY_PHOTO = "key_photo";

    /**
     * Puts the photo into the arguments as a Serializable under KEY_PHOTO, which is where
     * onCreateContentView reads it back. A fragment created any other way has a null mPhoto.
     */
    public static LookSinglePhotoFragment instantiate(final Photo photo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PHOTO, photo);
        LookSinglePhotoFragment fragment = new LookSinglePhotoFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    private ImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvDate;
    private TextView mTvLikeCount;

    private ImageView mIvIsLike;
    private ImageView mIvPhoto;
    private TextView mTvDelete;

    /**
     * Set in onCreateContentView and changed in place by the like toggle. Every click handler and
     * reply callback reads it, so none of them may run before the view is created.
     */
    private Photo mPhoto; // 图片数据

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_download) {
                savePicToGallery();
            } else if (id == R.id.layout_like) {
                // The request carries the new state (!isLoved) and is built before the local
                // toggle below; reversing the two steps would send the old state. Example: a photo
                // that is loved with 5 likes posts false, then shows 4 likes and the unliked icon.
                EventBus2.getInstance().post(new CommandRequest(RequestType.PRAISE, mPhoto.getId(),
                        GlobalType.PICTURE, !mPhoto.isLoved()));

                if (mPhoto.isLoved()) {
                    mPhoto.setLoved(false);
                    mPhoto.setLoveCount(mPhoto.getLoveCount() - 1);

                } else {
                    mPhoto.setLoved(true);
                    mPhoto.setLoveCount(mPhoto.getLoveCount() + 1);
                }

                // Redraws from the flipped local state at once. updatePraise leaves this state as
                // it is and only passes a failed result on to ActivityHelper.
                updateLoveLayout();
            } else if (id == R.id.iv_close) {
                finish();
            } else if (v == mTvDelete) {
                EventBus2.getInstance().post(new CommandRequest(RequestType.DELETE_PHOTO, mPhoto.getId()));
            }
        }

    };

    // 保存图片到系统相册
    private void savePicToGallery() {
        // Saving copies the cached image file, so it works only once ImageCacheUtils has cached
        // the URL that flushView shows. Before that, a toast says there is no picture to save.
        final String cachePath = ImageCacheUtils.getCachePath(mPhoto.getUrl());
        if (!FileUtils.isFileExist(cachePath)) {
            ToastUtils.showText(getActivity(), "没有图片，无法保存");
            return;
        }

        // The gallery copy runs in process, and onResult then shows the confirmation toast. The
        // gallery file takes the file name taken from the photo URL.
        ThreadUtils.executeTask(new ThreadUtils.BackgroundTask<Void, Void>(null) {

            @Override
            protected Void process(Void param) {
                //将图片保存到相册
                PickImageHelper.saveImageToGallery(cachePath, FileUtils.getFileName(mPhoto.getUrl())
                );

                return null;
            }

            @Override
            protected void onResult(Void result) {

                ToastUtils.showText(getActivity(), "已保存到系统相册");
            }

        });

    }

    /**
     * Maps each reply type to a public method below, looked up by name and parameter types.
     * Renaming either method or changing its parameters makes getMethod throw
     * NoSuchMethodException.
     */
    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> commandMap) throws NoSuchMethodException {
        super.onLoadCommandMap(commandMap);

        // 点赞的回调
        commandMap.put(RequestType.UPDATE_PRAISE, ReflectUtils.getMethod(getClass(), "updatePraise", Long.class,
                Integer.class, BaseResult.class));

        // 删除的回调
        commandMap.put(RequestType.UPDATE_DELETE_PHOTO, ReflectUtils.getMethod(getClass(), "updateDeletePhoto", Long.class,
                BaseResult.class));
    }

    // 通知有删除图片
    public void updateDeletePhoto(final Long id, final BaseResult baseResult) {
        // Replies for other photos are ignored. The null activity check skips toasts and finish
        // once the fragment is detached.
        if (id == mPhoto.getId()) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }

            if (baseResult.isSuccess()) {
                ToastUtils.showText(activity, "成功删除");

                // When the deleted photo belongs to the signed-in user, this raises the static
                // sFlushPicFromNet flag on HomeMeFragment.MeIntroFragment before the page closes.
                if (UserSession.isCurrentUser(mPhoto.getMemberId())) {
                    HomeMeFragment.MeIntroFragment.sFlushPicFromNet = true;
                }

                finish();
            } else {
                ToastUtils.showText(activity, "删除失败");
                ActivityHelper.handleBaseResult(activity, baseResult);
            }
        }
    }

    // 点赞的回调
    public void updatePraise(final Long photoid, Integer type, final BaseResult result) {
        // Handles only replies for this photo with the PICTURE type. A success needs no work
        // because the view was already updated when the user tapped like.
        if (photoid == mPhoto.getId() && GlobalType.PICTURE == type) {
            FragmentActivity activity = getActivity();

            if (activity == null) {
                return;
            }

            if (!result.isSuccess()) {
                ActivityHelper.handleBaseResult(activity, result);
            }
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The action bar is hidden because the layout provides its own close button, iv_close.
        hideActionBar();
        setSlidingCloseMode(0);

        // 得到数据
        mPhoto = (Photo) getArguments().getSerializable(KEY_PHOTO);

        /* 绑定 */
        View rootView = inflater.inflate(R.layout.fragment_group_single_photo, container, false);
        mIvAvatar = (ImageView) rootView.findViewById(R.id.iv_avatar);
        mTvName = (TextView) rootView.findViewById(R.id.tv_name);
        mTvDate = (TextView) rootView.findViewById(R.id.tv_date);
        mTvLikeCount = (TextView) rootView.findViewById(R.id.tv_like_count);
        mIvPhoto = (ImageView) rootView.findViewById(R.id.iv_photo);
        mIvIsLike = (ImageView) rootView.findViewById(R.id.iv_is_like);

        /* 绑定保存事件 */
        rootView.findViewById(R.id.iv_download).setOnClickListener(mOnClickListener);

        /* 绑定点赞事件 */
        rootView.findViewById(R.id.layout_like).setOnClickListener(mOnClickListener);

        /* 绑定关闭事件 */
        rootView.findViewById(R.id.iv_close).setOnClickListener(mOnClickListener);

        /* 绑定 删除的事件*/
        mTvDelete = (TextView) rootView.findViewById(R.id.tv_delete);
        mTvDelete.setOnClickListener(mOnClickListener);


        // flushView reads mPhoto and every view bound above, so it has to run last.
        flushView();

        return rootView;
    }

    // 更新数据
    private void flushView() {
        // The photo's modify time is shown as its date, formatted as a day.
        mTvDate.setText(TimeUtils2.formatDay(mPhoto.getModifyTime()));

        // Loads the image at screen width and height, with a loading placeholder shown until it is
        // ready.
        ImageCacheUtils.showImage(mIvPhoto, mPhoto.getUrl(), DisplayUtils.getScreenWidth(), DisplayUtils
                        .getScreenHeight(),
                R.drawable.ic_picture_loading);

        // 更新用户信息
        User user = mPhoto.getUser();

        // The user may be null, and the delete check below allows for that. The delete view is
        // visible only for the current user's own photo. INVISIBLE keeps its layout space when
        // hidden.
        AvatarBinder.bind(user, mIvAvatar, mTvName);

        // 判断删除图片是否可见
        mTvDelete.setVisibility(
                user != null && UserSession.isCurrentUser(user.getUserId()) ? View.VISIBLE : View.INVISIBLE);

        updateLoveLayout();
    }

    // 变更点赞的标记
    private void updateLoveLayout() {
        // The icon and the count both come from mPhoto, the only copy of the like state on this
        // page.
        mIvIsLike.setImageResource(mPhoto.isLoved() ? R.drawable.img_liked_large : R.drawable.img_unliked_large);

        mTvLikeCount.setText(String.valueOf(mPhoto.getLoveCount()));
    }

}
