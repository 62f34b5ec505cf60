/*
 * Hosts the logged-in user's own home page: a wrapper with a settings action around
 * MeIntroFragment, a variant of FuzzyUserIntroFragment. The wrapper passes activity results and
 * onNewResume on to the inner fragment. The inner fragment lets the user add gallery photos from
 * the album or the camera and sends them to PhotoUploader. It then handles the upload replies
 * through reflectively registered command handlers and reloads the user info after any success.
 * Static flags let other code ask for a refresh from the session user or from the network on the
 * next onNewResume.
 */
package com.yd.android.ydz.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.yd.android.common.dialog.ListDialog;
import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.TokenInfo;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.component.PhotoUploader;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.setting.SettingEntryFragment;
import com.yd.android.ydz.fragment.userintro.FuzzyUserIntroFragment;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.Photo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.component.PickImageHelper;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 我的主页Fragment
 */
public class HomeMeFragment extends AbsWrapBaseFragment<HomeMeFragment.MeIntroFragment>
        implements FuzzyUserIntroFragment.UserInfoChangedListener {

    private static final String TAG = "HomeMeFragment";

    private ActionBarController.ActionItem mSettingAction;

    public static HomeMeFragment instantiate() {
        Bundle b = makeBaseBundle(R.string.tab_my_homepage, MeIntroFragment.class);
        TokenInfo ti = UserSession.getTokenInfo();
        // With no token the id is stored as 0.
        b.putLong("uid", ti != null ? ti.getNewId() : 0L);
        HomeMeFragment mif = new HomeMeFragment();
        mif.setArguments(b);
        return mif;
    }

    @Override
    protected boolean needBackAction() {
        return false;
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem actionItem) {
        super.onActionClick(actionItem);
        // Settings opens only when this is the settings action and a user is logged in; otherwise
        // the click goes only to the base handling.
        if (mSettingAction == actionItem && UserSession.getLoginUser() != null) {
            launchFragment(new SettingEntryFragment());
        }
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        mSettingAction = addImageAction(R.drawable.img_action_setting);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers this wrapper as the inner fragment's user-info listener, once the base view
        // setup is done.
        mFragment.setUserInfoChanged(this);
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        Logger.debug(TAG, "onLoadFinished");
    }

    @Override
    public void onUserInfoChanged(User userInfo) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the inner fragment, which starts the gallery and camera
        // requests and so must see their results.
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        if (mFragment != null) {
            mFragment.onNewResume();
        }
    }

    public static class MeIntroFragment extends FuzzyUserIntroFragment {
        /**
         * Static and shared by every instance: any code can set these flags. They are read in
         * onNewResume and cleared both there and in onLoadFinished.
         */
        public static boolean sFlushPicFromNet;
        public static boolean sFlushUserFromLocal;
        private PickImageHelper mPickImageHelper;

        private static final int REQUEST_FROM_GALLEY = 1;
        private static final int REQUEST_FROM_CAMERA = 51022;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Cancelled or failed picks are ignored; only RESULT_OK leads to an upload.
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case REQUEST_FROM_GALLEY:
                        // Gallery picks hand the whole result Intent to uploadPhotos, uploaded
                        // under the session user's id as PERSONAL_GALLERY.
                        PhotoUploader.uploadPhotos(getActivity(), data, UserSession.getTokenInfo().getNewId(),
                                GlobalType.PERSONAL_GALLERY);
                        break;
                    case REQUEST_FROM_CAMERA:
                        // Camera shots are read from the helper's camera output rather than from
                        // the Intent.
                        PhotoUploader.uploadPhoto(getActivity(), PickImageHelper.getCameraOutput(),
                                UserSession.getTokenInfo().getNewId(), GlobalType.PERSONAL_GALLERY);
                        break;
                }
            }
        }

        @Override
        protected void onLoadCommandMap(Map<RequestType, Method> commandHandlerMap)
                throws NoSuchMethodException {
            super.onLoadCommandMap(commandHandlerMap);
            // Single and multi uploads register separate handler methods but end in the same
            // result handling; their names and signatures must match these lookups.
            commandHandlerMap.put(RequestType.UPDATE_UPLOAD_MULTI_PHOTO, ReflectUtils.getMethod(getClass(),
                    "updateUploadMultiPhoto", Long.class, Integer.class, IdUrlMsgResult.class));
            commandHandlerMap.put(RequestType.UPDATE_UPLOAD_PHOTO, ReflectUtils.getMethod(getClass(),
                    "updateUploadPhoto", Long.class, Integer.class, IdUrlMsgResult.class));
        }

        public void updateUploadPhoto(Long userId, Integer type, IdUrlMsgResult result) {
            updateUploadPhotoResult(userId, type, result);
        }

        public void updateUploadMultiPhoto(Long userId, Integer type, IdUrlMsgResult result) {
            updateUploadPhotoResult(userId, type, result);
        }

        private void updateUploadPhotoResult(Long userId, Integer type, IdUrlMsgResult result) {
            // Replies for other upload types or for another user are ignored.
            if (type.intValue() == GlobalType.PERSONAL_GALLERY
                    && userId.longValue() == UserSession.getTokenInfo().getNewId()) {
                // The popup dialog is dismissed before the activity check.
                PopupsUtils.dismissDialog();
                FragmentActivity activity = getActivity();
                // 如果Fragment被销毁了，则activity为null
                if (activity != null) {
                    // Success and partial success (a nonzero code) both reload the user info to
                    // show the new photos. A failed result with code 0 only shows the failure and
                    // the result.
                    if (result.isSuccess()) {
                        ToastUtils.showText(activity, "图片上传成功");
                        onRequestUserInfo();
                    } else if (result.getCode() == 0) {
                        ToastUtils.showText(activity, "图片上传失败");
                        ToastUtils.showResult(activity, result);
                    } else {
                        ToastUtils.showText(activity, "部分图片上传成功，部分失败");
                        onRequestUserInfo();
                    }
                }
            }
        }

        @Override
        public void onPhotoClicked(Photo photo) {
            // A negative photo id opens the upload-source dialog; other photos get the base
            // behaviour.
            if (photo.getId() < 0) {
                PopupItem[] itemArr = new PopupItem[]{
                        new PopupItem(0, 0, R.string.image_from_galley),
                        new PopupItem(1, 0, R.string.image_from_camera)};
                final ListDialog<PopupItem> dl = new ListDialog<PopupItem>(getActivity(), itemArr, null, null);
                dl.setNeutralButton(R.string.cancel, null);
                dl.setTitle("上传图片");
                // The listener calls back into onUploadSourceChosen with the dialog, so it can be
                // dismissed before the picker opens.
                dl.setSelectionListener(MePhotoClickListener.create(this, dl));
                dl.show();

            } else {
                super.onPhotoClicked(photo);
            }
        }

        final void onUploadSourceChosen(ListDialog<PopupItem> dl, PopupItem selection, int which) {
            dl.dismiss();
            // The chosen PopupItem's id (0 gallery, 1 camera, as built in onPhotoClicked) selects
            // the source.
            onSelectImageType(selection.getId());
        }

        private PickImageHelper getPickImageHelper() {
            // Created lazily with the current activity on first use and then reused.
            if (mPickImageHelper == null) {
                mPickImageHelper = new PickImageHelper(getActivity());
            }
            return mPickImageHelper;
        }

        private void onSelectImageType(int type) {
            switch (type) {
                case 0: // 从相册选择
                    PhotoUploader.openPhotoSelector(this, REQUEST_FROM_GALLEY, 0);
                    break;
                case 1: // 拍照上传
                    // Camera shots are requested at 1000 by 1000 with REQUEST_FROM_CAMERA, which
                    // onActivityResult matches.
                    getPickImageHelper().takePhoto(this, "上传图片", REQUEST_FROM_CAMERA,
                            1000, 1000);
                    break;
            }
        }

        @Override
        public String lastPageFooterText(int picList) {
            // Passes one fewer than the count received, so the footer leaves one list entry out of
            // its count.
            return super.lastPageFooterText(picList - 1);
        }

        @Override
        protected void onLoadFinished() {
            TokenInfo ti = UserSession.getTokenInfo();
            if (ti != null) {
                // The arguments are refreshed from the session before super runs, so the base sees
                // the current login user and id.
                getArguments().putLong("uid", ti.getNewId());
            }
            if (UserSession.getLoginUser() != null) {
                getArguments().putSerializable("key_user_info", UserSession.getLoginUser());
            }
            super.onLoadFinished();
            // Both static flags are cleared once a load finishes, so a pending request does not
            // repeat the refresh.
            resetSDate();
        }

        @Override
        public void onNewResume() {
            super.onNewResume();
            // A local flush reuses the session user without a request; a net flush asks the server
            // again. Both flags are then cleared.
            if (sFlushUserFromLocal) {
                flushUserInfo(UserSession.getLoginUser());
            }
            if (sFlushPicFromNet) {
                onRequestUserInfo();
            }
            resetSDate();
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        private void resetSDate() {
            sFlushPicFromNet = false;
            sFlushUserFromLocal = false;
        }
    }

}
