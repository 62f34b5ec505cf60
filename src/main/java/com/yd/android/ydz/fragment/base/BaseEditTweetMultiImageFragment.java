/*
 * Backs an edit screen for a text and up to four images, and leaves the original content and every
 * network call to subclasses through abstract hooks. Images live in one ordered path list: entries
 * starting with "http" are existing covers, and others are local photos from the image picker.
 * Removing an existing image queues its Cover for deletion. On confirm, the text and list are
 * compared with the originals. If nothing changed the screen closes; otherwise a background task
 * removes covers, uploads local photos and saves the content, then closes or reports the failure.
 */
package com.yd.android.ydz.fragment.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.yd.android.common.async.ThreadUtils;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.PhotoHolder;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.framework.AppDirectories;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.cloudapi.data.Cover;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.component.ActionBarController.ActionItem;
import com.yd.android.ydz.framework.component.PickImageHelper;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseEditTweetMultiImageFragment extends SlidingClosableFragment {
    /**
     * Request code passed to pickImage; onActivityResult caches it in mCachedRequestCode so the
     * follow-up result is accepted only after a pick started here.
     */
    private static final int REQUEST_PHOTO = 10809;

    /**
     * Bundle keys for the cached request code and temp photo path, written in onSaveInstanceState
     * and read in onViewStateRestored.
     */
    private static final String KEY_REQUEST_CODE = "request_code";

    private static final String KEY_TMP_IMAGE_PATH = "tmp_image_path";

    /**
     * 图片裁剪的宽和高
     */
    private int mPicWidth = 1280;
    /**
     * Crop size passed to the picker, to each PhotoHolder and to preloadImage.
     */
    private int mPicHeight = 640;

    /**
     * A slot shows the add-image placeholder only while the image count is below this limit.
     */
    private int mMaxPicCount = 4;

    private EditText mEdtTweet;

    /**
     * One holder per image slot, rebuilt on every onCreateContentView; index i shows
     * mImagePathList entry i.
     */
    private ArrayList<PhotoHolder> mImageRemoveViewHolderList = new ArrayList<>();

    private ArrayList<String> mImagePathList = new ArrayList<>();

    /**
     * Original covers whose images the user removed; they are deleted before any upload.
     */
    private ArrayList<Cover> mRemoveCoverList = new ArrayList<>();

    /**
     * 缓存最近一次拍照的路径
     */
    private String mTmpImagePath;

    /**
     * Request code of the last completed pick, kept across recreation so the follow-up result can
     * be matched.
     */
    private int mCachedRequestCode;

    private PickImageHelper mPickImageHelper;

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        addImageAction(R.drawable.img_cell_check_on);
    }

    /**
     * Holders take the size when onCreateContentView builds them, so this must run before the view
     * is created to affect them.
     */
    protected void setParameter(int width, int height, int maxPicCount) {
        mPicWidth = width;
        mPicHeight = height;
        mMaxPicCount = maxPicCount;
    }

    public String getCurrentTweet() {
        return mEdtTweet.getText().toString();
    }

    @Override
    protected void onActionClick(ActionItem actionItem) {
        super.onActionClick(actionItem);
        String msg = mEdtTweet.getText().toString();
        // Empty text blocks submission, and the field's hint is shown as the toast.
        if (msg.length() <= 0) {
            ToastUtils.showText(getActivity(), mEdtTweet.getHint().toString());
        } else {
            // null means the text is unchanged; if originalTweet() returns null, equals is false
            // and any text counts as new.
            String newMsg = msg.equals(originalTweet()) ? null : msg;
            boolean modifyList = false;
            // 修改了图片的判断,网络图被remove 或者 图片刷新了
            for (String path : mImagePathList) {
                modifyList = path == null || path.startsWith("http") ? modifyList : true;
            }
            // No text change, no new photo and no removal means there is nothing to send, so the
            // screen just closes.
            if (newMsg == null && !modifyList && mRemoveCoverList.isEmpty()) {
                  finish();
            } else {
                PopupsUtils
                        .showMessage(getActivity(), "正在" + operateName() + "...");
                dealModifyOperate();
            }
        }
    }

    private void dealModifyOperate() {
        // process runs off the UI thread and calls the *InBkg hooks; onResult then dismisses the
        // progress dialog shown by the caller.
        ThreadUtils.executeTask(new ThreadUtils.BackgroundTask<Void, BaseResult>(null) {

            // Order matters: removals run first and a failed removal stops before any upload; then
            // each local path is uploaded, a failed upload stops before the content call, and the
            // content call is made only if there are new URLs or changed text.
            @Override
            protected BaseResult process(Void param) {
                // Returned as is when no removal fails, no upload is needed and the text is
                // unchanged.
                BaseResult result = new BaseResult(1, "默认" + operateName() + "成功");
                // 先删除
                if (!mRemoveCoverList.isEmpty()) {
                    result = removeCoverInBkg(mRemoveCoverList);
                    if (!result.isSuccess()) {
                        return result;
                    }
                }
                // 后修改content
                ArrayList<String> urlList = new ArrayList<String>();
                // Network paths are already on the server and are skipped; only local files are
                // uploaded, in slot order.
                for (int i = 0; i < mImagePathList.size(); i++) {
                    String path = mImagePathList.get(i);
                    // TODO :: 这个判断条件要更加严密,path可能是网络图,暂时还行
                    if (path != null && !path.startsWith("http")) {
                        IdUrlMsgResult idUrlMsgResult = compressPicAndUploadInBkg(path);
                        if (idUrlMsgResult != null && idUrlMsgResult.getData() != null) {
                            String url = idUrlMsgResult.getData().getImgUrl();
                            // Falls back to the message text when the result carries no image URL;
                            // an upload with no data is returned as the failure.
                            url = StringUtils.isEmpty(url) ? idUrlMsgResult.getMessage() : url;
                            urlList.add(url);
                        } else {
                            return idUrlMsgResult;
                        }
                    }
                }
                String msg = mEdtTweet.getText().toString();
                // Same unchanged-to-null rule as onActionClick, so modifyContentInBkg gets null
                // text when only images changed.
                msg = msg.equals(originalTweet()) ? null : msg;
                if (!urlList.isEmpty() || msg != null) {
                    ArrayList<Cover> coverList = new ArrayList<Cover>();
                    for (String url : urlList) {
                        // New covers carry id 0 and only the uploaded URL.
                        Cover cover = new Cover(0, url);
                        coverList.add(cover);
                    }
                    result = modifyContentInBkg(msg, coverList);
                }
                return result;
            }

            @Override
            protected void onResult(BaseResult result) {
                final FragmentActivity activity = getActivity();
                // If the fragment has been detached when the task ends, the result is dropped.
                if (activity != null) {
                    PopupsUtils.dismissDialog();
                    if (result.isSuccess()) {
                        notifyModifyContentSuccess();
                        finish();
                    } else {
                        ToastUtils.showText(activity, operateName() + "失败");
                        ActivityHelper.handleBaseResult(activity, result);
                    }
                }
            }
        });
    }

    private View.OnClickListener mImageOnClickListener = new View.OnClickListener() {

        @SuppressWarnings("ResourceType")
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            // The clicked view is expected to carry its PhotoHolder under tag_view_holder.
            PhotoHolder photoHolder = (PhotoHolder) v.getTag(R.id.tag_view_holder);
            if (id == R.id.iv_remove) {
                // List.remove by value drops the first equal entry, so a duplicate path stays in
                // later slots.
                mImagePathList.remove(photoHolder.imageUrl);
                List<Cover> list = originalCoverList();
                // Only network images map to original covers, matched by image URL, first match
                // only; a removed local photo is just dropped from the list.
                if (photoHolder.imageUrl != null && photoHolder.imageUrl.startsWith("http")
                        && list != null) {
                    for (Cover cover : list) {
                        if (photoHolder.imageUrl.equals(cover.getImg())) {
                            mRemoveCoverList.add(cover);
                            break;
                        }
                    }
                }
                flushImageViewList();
            } else {
                // Only a holder without an image, the placeholder, starts a pick; tapping a filled
                // slot does nothing.
                if (photoHolder.imageUrl == null) {
                    // A new timestamped name per pick, with a leading dot for a hidden file, gives
                    // the picker a fresh target file.
                    mTmpImagePath = AppDirectories.getImageDir() + File.separator + "." // 使用隐藏文件
                            + System.currentTimeMillis() + ".jpg";
                    getPickImageHelper().pickImage(BaseEditTweetMultiImageFragment.this,
                            REQUEST_PHOTO, getString(R.string.upload_image),
                            mPicWidth, mPicHeight);
                }
            }
        }
    };

    /**
     * Subclass hooks; the three *InBkg methods are called from the background thread in
     * dealModifyOperate.
     */
    protected abstract String operateName();

    protected abstract List<Cover> originalCoverList();

    protected abstract String originalTweet();

    protected abstract void flushEdtTweetHint(EditText editText);

    protected abstract void notifyModifyContentSuccess();

    protected abstract BaseResult removeCoverInBkg(List<Cover> removeCoverList);

    protected abstract IdUrlMsgResult compressPicAndUploadInBkg(String path);

    protected abstract BaseResult modifyContentInBkg(String msg, List<Cover> coverList);


    @Override
    protected final View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout supplies four slots, matching the default picture limit of four.
        View view = inflater.inflate(R.layout.fragment_edit_tweet_cover, container, false);
        mEdtTweet = (EditText) view.findViewById(R.id.edt_tweet);

        mImageRemoveViewHolderList.clear();

        mImageRemoveViewHolderList.add(new PhotoHolder(view.findViewById(R.id.layout_pic1),
                mImageOnClickListener, mPicWidth, mPicHeight));
        mImageRemoveViewHolderList.add(new PhotoHolder(view.findViewById(R.id.layout_pic2),
                mImageOnClickListener, mPicWidth, mPicHeight));
        mImageRemoveViewHolderList.add(new PhotoHolder(view.findViewById(R.id.layout_pic3),
                mImageOnClickListener, mPicWidth, mPicHeight));
        mImageRemoveViewHolderList.add(new PhotoHolder(view.findViewById(R.id.layout_pic4),
                mImageOnClickListener, mPicWidth, mPicHeight));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Original covers are network URLs, so seeding them here does not count as a change. They
        // are seeded only once, so a recreated view keeps the images picked or removed so far.
        mEdtTweet.setText(originalTweet());
        List<Cover> coverList = originalCoverList();
        if (ListUtils.isNotEmpty(coverList) && mImagePathList.isEmpty() && mRemoveCoverList.isEmpty()) {
            for (Cover cover : coverList) {
                mImagePathList.add(cover.getImg());
            }
        }
        flushImageViewList();
        flushEdtTweetHint(mEdtTweet);
    }

    /**
     * Created on first use, so the picker, save and restore share one instance.
     */
    private PickImageHelper getPickImageHelper() {
        if (mPickImageHelper == null) {
            mPickImageHelper = new PickImageHelper(getActivity());
        }
        return mPickImageHelper;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saving the temp path and request code lets a pick that finishes after the fragment
            // is recreated still find the photo file.
            outState.putInt(KEY_REQUEST_CODE, mCachedRequestCode);
            outState.putString(KEY_TMP_IMAGE_PATH, mTmpImagePath);
            getPickImageHelper().saveState(outState);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            mCachedRequestCode = savedInstanceState.getInt(KEY_REQUEST_CODE, mCachedRequestCode);
            mTmpImagePath = savedInstanceState.getString(KEY_TMP_IMAGE_PATH, mTmpImagePath);
            getPickImageHelper().restoreState(savedInstanceState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so a cancelled pick adds nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PHOTO:
                    // Passes the picked URI, or null when the result has no data, along with the
                    // temp path the image should end up in.
                    mPickImageHelper.handlePickedImage(this,
                            data == null ? null : data.getData(), mTmpImagePath);
                    mCachedRequestCode = requestCode;
                    break;
                // follow-up request started by the pick image helper
                case 3:
                    if (mCachedRequestCode == REQUEST_PHOTO) {
                        // Preloads the new photo at slot size, then appends it and redraws the
                        // slots.
                        ImageCacheUtils.preloadImage(mTmpImagePath, mPicWidth, mPicHeight);
                        mImagePathList.add(mTmpImagePath);
                        flushImageViewList();
                    }
                    break;
            }
        }
    }

    private void flushImageViewList() {
        // Example with two paths and a limit of four: slots 0 and 1 show images, slot 2 shows the
        // placeholder and slot 3 is cleared.
        int size = mImagePathList.size();
        int i = 0;
        // Capped at the holder count, so paths beyond the fourth are not shown.
        for (; i < size && i < mImageRemoveViewHolderList.size(); i++) {
            String path = mImagePathList.get(i);
            mImageRemoveViewHolderList.get(i).setImage(path);
        }
        // With four images i is already 4, so no placeholder appears and no further picks can
        // start.
        if (i < mMaxPicCount) {
            mImageRemoveViewHolderList.get(i).showPlaceholder();
            i++;
        }
        for (; i < mImageRemoveViewHolderList.size(); i++) {
            mImageRemoveViewHolderList.get(i).clear();
        }
    }

}
