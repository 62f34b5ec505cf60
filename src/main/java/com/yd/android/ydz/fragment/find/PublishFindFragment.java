/*
 * Screen for composing and publishing a post made of text, one or more photos, and an optional
 * place, trip and tags. Photos picked from the gallery or camera go into mImagePathList, and
 * flushImageViewList mirrors that list onto a fixed set of PhotoHolder slots. The place, trip and
 * tags come back through the static sPoi, sGroupInfo and sTags fields, which onNewResume copies
 * into instance state. Tapping publish checks the input, then uploads each local photo and creates
 * the post on a background task. The result is handled back on the main thread.
 */
package com.yd.android.ydz.fragment.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.android.common.AppContext;
import com.yd.android.common.TaskScheduler;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.PhotoHolder;
import com.yd.android.ydz.component.LocationManager;
import com.yd.android.ydz.component.PhotoUploader;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.poi.LocationListFragment;
import com.yd.android.ydz.fragment.userintro.FuzzyUserIntroFragment;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.cloudapi.api.TrendApi;
import com.yd.android.ydz.framework.cloudapi.data.GeoInfo;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.IdUrlMsg;
import com.yd.android.ydz.framework.cloudapi.model.QueryFilter;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.component.PickImageHelper;
import com.yd.android.ydz.framework.constant.GlobalModule;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态
 *
 */
public class PublishFindFragment extends ActionBarFragment {

    /**
     * Read on every onNewResume; sPoi and sGroupInfo are then cleared by resetSDate so that a
     * chosen value is applied only once.
     */
    public static GeoInfo.Poi sPoi;
    public static GroupInfo sGroupInfo;
    public static String sTags;

    /**
     * Caps how many photos the add slot asks the gallery picker for: the request is the remaining
     * count, so with 1 photo already chosen it asks for 3.
     */
    private static final int MAX_PIC_COUNT = 4;
    /**
     * Drives both setMaxEms and the denominator of the counter label, e.g. 12 typed characters
     * show "12/300".
     */
    private static final int MAX_EMS_COUNT = 300;
    private static final int PIC_WIDTH = 800;
    private static final int PIC_HEIGHT = 800;

    private static final String KEY_REQUEST_CODE = "request_code";

    private static final int REQUEST_PHOTO = 10810;
    private static final int REQUEST_FROM_GALLEY = 10811;     // 从相册选

    private EditText mEdtText;
    private TextView mTvCountLimit;
    private TextView mTvLocation;
    private TextView mTvJourney;
    private TextView mTvTags;
    private ViewGroup mLayoutTagsTop;

    // 多图: 有删除按钮
    private ArrayList<PhotoHolder> mImageRemoveViewHolderList = new ArrayList<>();
    /**
     * Holds local file paths or already-remote URLs in display order; an entry beginning with
     * "http" is not uploaded again when publishing.
     */
    private ArrayList<String> mImagePathList = new ArrayList<>();

    private GeoInfo.Poi mPoi;
    private long mGroupId;
    private String mTags;

    private String mTmpImagePath;

    /**
     * Remembers that the camera step ran, so that the later processed-image result is accepted
     * only after a camera capture.
     */
    private int mCachedRequestCode;

    private PickImageHelper mPickImageHelper;

    private PickImageHelper getPickImageHelper() {
        if (mPickImageHelper == null) {
            mPickImageHelper = new PickImageHelper(getActivity());
        }
        return mPickImageHelper;
    }

    /**
     * Shared by every photo slot: the remove icon drops that slot's path and redraws, and a slot
     * with no image acts as the add button.
     */
    private View.OnClickListener mImageOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int id = v.getId();
            PhotoHolder holder = (PhotoHolder) v.getTag(R.id.tag_view_holder);
            if (id == R.id.iv_remove) {
                mImagePathList.remove(holder.imageUrl);
                flushImageViewList();
            } else if (holder.imageUrl == null) {
                // 点击 “添加” 按钮
                PhotoUploader.openPhotoSelector(PublishFindFragment.this, REQUEST_FROM_GALLEY, MAX_PIC_COUNT - mImagePathList.size());
            }
        }
    };

    /**
     * Fills holders in order, shows the add placeholder in the first free holder and clears the
     * rest. With 4 holders and 2 paths, holders 0 and 1 show images, holder 2 the placeholder and
     * holder 3 is cleared. With 4 paths, no placeholder appears.
     */
    private void flushImageViewList() {
        int size = mImagePathList.size();
        int i;
        for (i = 0; i < size && i < mImageRemoveViewHolderList.size(); i++) {
            String url = mImagePathList.get(i);
            PhotoHolder holder = mImageRemoveViewHolderList.get(i);
            holder.setImage(url);
        }

        if (i < mImageRemoveViewHolderList.size()) {
            PhotoHolder holder = mImageRemoveViewHolderList.get(i);
            holder.showPlaceholder();
        }

        for (int j = i + 1; j < mImageRemoveViewHolderList.size(); j++) {
            PhotoHolder holder = mImageRemoveViewHolderList.get(j);
            holder.clear();
        }
    }

    /**
     * Pre-filled pictures for the composer; returns none here and is only applied when no path has
     * been chosen yet.
     */
    protected List<String> originalCoverList() {
        return null;
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();

        addTextAction(R.string.action_publish);
        setTitle("发布动态");
    }

    /**
     * Requires non-empty trimmed text and at least one photo before anything is sent. It then
     * packs text, trip id, place and tags into a QueryFilter. The upload runs in doInBkg, and
     * onPublishResult dismisses the progress dialog shown here.
     */
    @Override
    protected void onActionClick(ActionBarController.ActionItem action) {
        super.onActionClick(action);
        String message = mEdtText.getText().toString().trim();

        if (message.length() <= 0) {
            ToastUtils.showText(getActivity(), "请输入动态描述");
            return;
        }

        if (mImagePathList.size() == 0) {
            ToastUtils.showText(getActivity(), "至少需要一张照片");
            return;
        }

        final QueryFilter filter = new QueryFilter();
        filter.setDescription(message);
        filter.setId(mGroupId);
        filter.setLocation(mPoi);
        filter.setTitle(mTags);

        PopupsUtils.showMessage(getActivity(), "正在发布动态...");
        TaskScheduler.schedule(this, new TaskScheduler.BkgTask<BaseResult>() {

            @Override
            public BaseResult doInBkg() {

                return dealPublishOperateInBkg(filter);
            }
        }, new TaskScheduler.PostTask<BaseResult>() {

            @Override
            public void doPost(BaseResult result) {
                onPublishResult(result);
            }
        });
    }

    /**
     * On success, sets the refresh flags of the listing screens so they reload from the network,
     * then closes this screen; otherwise shows the result, which may be null, as an error.
     */
    final void onPublishResult(BaseResult result) {
        PopupsUtils.dismissDialog();

        if (result != null && result.isSuccess()) {
            ToastUtils.showText(getActivity(), "发布成功");
            // 通知首页刷新列表
            HomeFindFragment.sFlushFromNet = true;
            HomeTrendListFragment.sFlushFromNet = true;
            FuzzyUserIntroFragment.sFlushUserFromNet = true;
            finish();
        } else {
            ToastUtils.showResult(getActivity(), result);
        }
    }

    /**
     * Overridable step that compresses one local image and uploads it under the current user id as
     * a home post picture.
     */
    protected IdUrlMsgResult compressPicAndUploadInBkg(String filePath) {
        return GlobalModule.compressPicAndUploadInBkg(
                filePath, UserSession.getInstance().getUserId(), GlobalType.HOME_DYNAMIC);
    }

    /**
     * Runs off the main thread. It uploads the photos one at a time and stops at the first failed
     * upload, returning that result (possibly null) so that the post is never created. Entries
     * already starting with "http" are skipped and get no ImageRef. If nothing is uploaded, the
     * image list passed on stays null.
     */
    final BaseResult dealPublishOperateInBkg(QueryFilter filter) {


        ArrayList<QueryFilter.ImageRef> imageRefArrayList = null;

        // 图片
        for (int i=0; i < mImagePathList.size(); i++) {
            String filePath = mImagePathList.get(i);
            if (filePath != null && !filePath.startsWith("http")) {
                IdUrlMsgResult idUrlMsgResult = compressPicAndUploadInBkg(filePath);
                if (idUrlMsgResult != null && idUrlMsgResult.getData() != null) {
                    IdUrlMsg idUrlMsg = idUrlMsgResult.getData();
                    String imgUrl = idUrlMsg.getImgUrl();
                    // Falls back to the result message when the returned data carries no image
                    // URL.
                    if (StringUtils.isEmpty(imgUrl)) {
                        imgUrl = idUrlMsgResult.getMessage();
                    }
                    if (imageRefArrayList == null) {
                        imageRefArrayList = new ArrayList<>();
                    }
                    QueryFilter.ImageRef imageRef = new QueryFilter.ImageRef(idUrlMsg.getId(), imgUrl);
                    imageRefArrayList.add(imageRef);
                } else {
                    return idUrlMsgResult;
                }
            }
        }

        // 上传图片成功后, 再请求接口发布动态
        filter.setImages(imageRefArrayList);
        return TrendApi.createTrend(filter).execute();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the photo list unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {

            // 拍照后的图片处理完成
            case 3:
                // The processed image is at mTmpImagePath; it is preloaded at 800x800 before being
                // shown.
                if (mCachedRequestCode == REQUEST_PHOTO) {

                    ImageCacheUtils.preloadImage(mTmpImagePath, PIC_WIDTH, PIC_HEIGHT);
                    mImagePathList.add(mTmpImagePath);

                    flushImageViewList();
                }
                break;

            // 选取图片 操作1: 拍照
            case REQUEST_PHOTO:
                // Passes the returned URI, or null when no intent came back, along with the target
                // temp path for further processing.
                mPickImageHelper.handleImage(this,
                        data == null ? null : data.getData(), mTmpImagePath);
                mCachedRequestCode = requestCode;
                break;

            case REQUEST_FROM_GALLEY:
                onChoosedPicsFromGallery(data);
                break;
        }
    }

    /**
     * Appends every returned path and redraws; an empty or null selection changes nothing.
     */
    private void onChoosedPicsFromGallery(Intent data) {
        ArrayList<String> fileList = PhotoUploader.getPhotoPaths(data);

        if (ListUtils.isNotEmpty(fileList)) {
            mImagePathList.addAll(fileList);
            flushImageViewList();
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Clears any pending place or trip before the first resume, so values left from an earlier
        // screen are not applied.
        resetSDate();

        View contentView = inflater.inflate(R.layout.find_fragment_publish_find, container, false);
        mEdtText = ViewUtils.findEditText(contentView, R.id.edt_text);
        mTvCountLimit = ViewUtils.findTextView(contentView, R.id.tv_text_count_limit);
        mTvLocation = ViewUtils.findTextView(contentView, R.id.tv_location);
        mTvJourney = ViewUtils.findTextView(contentView, R.id.tv_journey);
        ViewGroup imagesViewGroup = (ViewGroup) contentView.findViewById(R.id.layout_upload_multi_pic);
        mImageRemoveViewHolderList.clear();
        // One holder per child view, so the layout decides the number of photo slots.
        for (int i =0; i < imagesViewGroup.getChildCount(); ++i) {
            mImageRemoveViewHolderList.add(new PhotoHolder(
                    imagesViewGroup.getChildAt(i), mImageOnClickListener, PIC_WIDTH, PIC_HEIGHT));
        }


        List<String> originalPicList = originalCoverList();
        // Only seeds from the pre-filled list when empty, so a recreated view keeps photos already
        // chosen.
        if (ListUtils.isNotEmpty(originalPicList) && mImagePathList.isEmpty()) {
            mImagePathList.addAll(originalPicList);
        }
        // Run even with no photos, so the first slot shows the add placeholder.
        flushImageViewList();

        mTvTags = ViewUtils.findTextView(contentView, R.id.tv_tags);
        mLayoutTagsTop = ViewUtils.findViewGroup(contentView, R.id.layout_tags_top);

        ViewUtils.setClickListenerForIds(contentView, mOnClickListener, R.id.layout_location, R.id.layout_association_journey);
        ViewUtils.setClickListenerAll(mOnClickListener, mTvTags, mLayoutTagsTop);

        mEdtText.setMaxEms(MAX_EMS_COUNT);
        mEdtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the "typed/300" counter in step with every edit.
                flushEditTextCountLimitView();
            }
        });

        flushEditTextCountLimitView();
        flushTagsView();

        return contentView;
    }

    // 每输入一个字符, 更新一次
    private void flushEditTextCountLimitView() {
        int count = mEdtText.getText().length();
        mTvCountLimit.setText(String.format("%d/%d", count, MAX_EMS_COUNT));
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (id == R.id.layout_location) {
                // The place list needs a current location fix, so it is not opened until one
                // exists.
                if (AppContext.currentPlace == null) {
                    ToastUtils.showText(getActivity(), "未获取到gps信息, 请稍后重试");
                    return;
                }
                launchFragment(new LocationListFragment());
            } else if (id == R.id.layout_association_journey) {
                launchFragment(AssociationJourneyListFragment.instantiate());
            } else if (v == mTvTags || v == mLayoutTagsTop) {
                // Passes the current comma-separated tags so the chooser starts from them.
                launchFragment(FindTagChooseFragment.instantiate(mTags));
            }

        }
    };

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        // Asks for a location refresh when the cached one is older than 60; it is paired with the
        // removal in onDestroyView.
        LocationManager.getInstance().addListenerIfStale(this, 60L);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocationManager.getInstance().removeListener(this);
    }

    @Override
    public void onNewResume() {

        super.onNewResume();

        // Applies the choice made on a launched screen when this one comes back to the front.
        if (sPoi != null) {
            mPoi = sPoi;
            mTvLocation.setText(mPoi.getName());
        }

        if (sGroupInfo != null) {
            mGroupId = sGroupInfo.getId();
            mTvJourney.setText(sGroupInfo.getTitle());
        }

        // An empty tag string is ignored, so the previous tags stay.
        if (StringUtils.isNotEmpty(sTags)) {
            mTags = sTags;
            flushTagsView();
        }

        // Clears sPoi and sGroupInfo after applying them; sTags is not touched here.
        resetSDate();
    }

    /**
     * Splits mTags on commas and renders each tag as "  #tag#", e.g. "a,b" gives "  #a#  #b#"; a
     * null or empty split shows the "  #标签#" hint.
     */
    private void flushTagsView() {

        List<String> tags = StringUtils.split(mTags, ",");
        int count = tags != null ? tags.size() : 0;

        StringBuilder sb = new StringBuilder();
        if (count > 0) {

            for (String tag : tags) {
                sb.append("  #").append(tag).append("#");
            }
        } else {
            sb.append("  #标签#");
        }
        mTvTags.setText(sb.toString());
    }

    /**
     * Clears only the place and trip hand-off fields.
     */
    protected void resetSDate() {
        sPoi = null;
        sGroupInfo = null;
    }
}
