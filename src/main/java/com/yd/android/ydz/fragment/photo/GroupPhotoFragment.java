/*
 * Shows one group's photo gallery as a paged grid inside a wrapper fragment that owns the action
 * bar. The wrapper offers an upload action to members only. It opens the photo picker, uploads the
 * chosen photos, and reloads the inner list when the upload reply arrives. The inner list posts a
 * LIST_PHOTO command for each page and fills itself from the reply. Both classes receive replies
 * through methods registered by request type. A static flag lets the photo viewer ask the list to
 * reload from the network on its next resume.
 */
package com.yd.android.ydz.fragment.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.journey.PhotoGridAdapter;
import com.yd.android.ydz.component.PhotoUploader;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.base.PagingListFragment;
import com.yd.android.ydz.framework.cloudapi.data.Photo;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.cloudapi.result.PhotoListResult;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 图片列表
 */
public class GroupPhotoFragment extends AbsWrapBaseFragment<GroupPhotoFragment.InnerGroupPhotoFragment> {
    private static final String TAG = "GroupPhotoFragment";

    /**
     * Request code passed to the photo selector and checked again in onActivityResult to recognise
     * the selector's result.
     */
    private static final int REQUEST_FROM_GALLEY = 1;

    private ActionBarController.ActionItem mActionUploadPhoto;

    /**
     * The group id goes in under "gid", the same key that getGroupId in the inner class and the
     * upload reply handler read. The join flag only controls whether the upload action is visible.
     */
    public static GroupPhotoFragment instantiate(long gid, boolean joined) {
        Bundle bundle = makeBaseBundle(R.string.title_group_gallery, InnerGroupPhotoFragment.class);
        bundle.putLong("gid", gid);
        bundle.putBoolean("key_joined", joined);

        GroupPhotoFragment fragment = new GroupPhotoFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        mActionUploadPhoto = addTextAction(R.string.action_upload_photo);
        boolean joined = getArguments().getBoolean("key_joined");
        if (!joined) {
            mActionUploadPhoto.hide();
        }
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem action) {
        super.onActionClick(action);
        if (mActionUploadPhoto == action) {
            PhotoUploader.openPhotoSelector(this, REQUEST_FROM_GALLEY, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks are ignored. Only RESULT_OK for the gallery request starts an upload.
        // The upload is tagged with the group id and GROUP_GALLERY so that updateUploadMultiPhoto
        // can recognise its own reply.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FROM_GALLEY:
                    PhotoUploader.uploadPhotos(getActivity(), data, getArguments().getLong("gid"),
                            GlobalType.GROUP_GALLERY);
                    break;
            }
        }
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> methodMap) throws NoSuchMethodException {
        super.onLoadCommandMap(methodMap);
        // The lookup passes the method name and the boxed parameter types, so renaming
        // updateUploadMultiPhoto or changing its parameters makes this registration throw
        // NoSuchMethodException.
        methodMap.put(RequestType.UPDATE_UPLOAD_MULTI_PHOTO,
                ReflectUtils.findMethod(getClass(), "updateUploadMultiPhoto", Long.class, Integer.class,
                        IdUrlMsgResult.class));
    }

    @SuppressWarnings("unused")
    public void updateUploadMultiPhoto(Long gid, Integer requestCode, IdUrlMsgResult result) {
        // Replies for other reply types or other groups are skipped. The boxed arguments are
        // unboxed for these comparisons.
        if (requestCode == GlobalType.GROUP_GALLERY && gid == getArguments().getLong("gid")) {
            PopupsUtils.dismissDialog();

            FragmentActivity activity = getActivity();
            if (activity == null || mFragment == null) {
                return;
            }

            // There are three outcomes. Success reloads the list. Code 0 counts as a full failure:
            // it shows the server result and does not reload. Any other non-success code is
            // treated as partial success and still reloads, so the photos that did upload appear.
            if (result.isSuccess()) {
                ToastUtils.showText(activity, "图片上传成功");
                mFragment.clearAndReloadData();
            } else if (result.getCode() == 0) {
                ToastUtils.showText(activity, "图片上传失败");
                ToastUtils.showResult(activity, result);
            } else {
                //部分成功
                ToastUtils.showText(activity, "部分图片上传成功，部分失败");
                mFragment.clearAndReloadData();
            }
        }
    }


    public static final class InnerGroupPhotoFragment extends PagingListFragment<Photo> implements
            PhotoGridAdapter.PhotoClickListener {

        /**
         * Shared by all instances. LookPhotoListFragment.deletePhoto sets it to true. onNewResume
         * reads it to force a reload, and it is cleared both here on adapter creation and after
         * each resume.
         */
        public static boolean sFlushPicFromNet;

        private long getGroupId() {
            return getArguments().getLong("gid");
        }

        @Override
        protected int listViewLayoutId() {
            return R.layout.group_photos;
        }

        @Override
        protected String lastPageFooterText(int lastPageCount) {
            return String.format("本团共有%d张照片", lastPageCount);
        }

        @Override
        protected DataListAdapter<Photo> onCreateAdapter(DragUpdateListView listView, Context context) {
            listView.setEnableDragUpdate(true);
            // Any flag left over from before this adapter existed is cleared, so only deletions
            // made afterwards trigger a reload in onNewResume.
            resetSDate();
            return new PhotoGridAdapter(context, this);
        }

        @Override
        protected List<Photo> onReloadCacheData() {
            return null;
        }

        @Override
        protected void onReloadData(int pageIndex) {
            // The request is posted without waiting. The page arrives later in updateListPhoto,
            // which matches it by the same group id and GROUP_GALLERY type.
            EventBus2.getInstance().post(new CommandRequest(RequestType.LIST_PHOTO, getGroupId(),
                    GlobalType.GROUP_GALLERY, pageIndex, 0));
        }

        @Override
        protected void onLoadCommandMap(Map<RequestType, Method> methodMap) throws NoSuchMethodException {
            super.onLoadCommandMap(methodMap);
            methodMap.put(RequestType.UPDATE_LIST_PHOTO,
                    ReflectUtils.findMethod(getClass(), "updateListPhoto", Long.class, Integer.class,
                            PhotoListResult.class));
        }

        @SuppressWarnings("unused")
        public void updateListPhoto(Long gid, Integer requestCode, PhotoListResult result) {
            if (gid == getGroupId() && requestCode == GlobalType.GROUP_GALLERY) {
                updateDataList(result.getCode(), result.getInnerDataList(), result.getExtra());
            }
        }

        @Override
        protected void onListItemClick(int index, long id, Photo item, View view) {
            // do nothing
        }

        @Override
        public void onPhotoClicked(Photo photo) {
            // Opens the viewer with every loaded photo plus the clicked one. The raw cast requires
            // getAllData to return an ArrayList.
            launchFragment(LookPhotoListFragment.instantiate((ArrayList) getAllData(), photo));
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onNewResume() {
            super.onNewResume();
            // Reloads only when a deletion has set the flag since the last resume. The flag is
            // then cleared, so the following resume does not reload again.
            if (sFlushPicFromNet) {
                clearAndReloadData();
            }
            resetSDate();
        }

        // 重置刷新标记
        private void resetSDate() {
            sFlushPicFromNet = false;
        }
    }
}
