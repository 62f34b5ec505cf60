/*
 * Screen for publishing a post: a header collects description text, up to four photos, a departure
 * month, a departure place and destination cities, and the inherited journey list below is
 * reloaded by the chosen city names so one journey can be attached. Photos come from the gallery
 * or from a capture followed by a crop; they are kept as paths in mImagePathList and mirrored into
 * fixed photo slots by flushImageViewList. Publishing validates the fields on the main thread,
 * then a scheduled task uploads local photos and creates the trend, and onPublishResult reports
 * success or failure. Destination cities arrive through the static sCityList, which onNewResume
 * applies and then clears.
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
import android.widget.ListView;
import android.widget.TextView;

import com.yd.android.common.TaskScheduler;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.loading.YearMonthPickerDialog;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.CalendarUtil;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.PhotoHolder;
import com.yd.android.ydz.component.PhotoUploader;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.site.NewChooseDestinationFragment;
import com.yd.android.ydz.fragment.userintro.FuzzyUserIntroFragment;
import com.yd.android.ydz.framework.cloudapi.api.TrendApi;
import com.yd.android.ydz.framework.cloudapi.data.City;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.IdUrlMsg;
import com.yd.android.ydz.framework.cloudapi.model.QueryFilter;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.component.PickImageHelper;
import com.yd.android.ydz.framework.constant.GlobalModule;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PublishYueFragment extends ChooseJourneyListFragment {

    /**
     * Formats the departure label from the picked month; only year and month appear.
     */
    private static final SimpleDateFormat READABLE_YEAR_MONTH_FORMAT = new SimpleDateFormat("yyyy年MM月");

    /**
     * Shown as the denominator of the text counter and passed to setMaxEms on the description
     * field.
     */
    private static final int MAX_EMS_COUNT = 300;

    /**
     * Caps the photo count; the gallery picker is asked only for the slots still free.
     */
    private static final int MAX_PIC_COUNT = 4;
    /**
     * Target size used for each photo holder and for preloading a cropped photo.
     */
    private static final int PIC_WIDTH = 800;
    private static final int PIC_HEIGHT = 800;

    private EditText mEdtText;
    private TextView mTvCountLimit;
    TextView mTvDepTime;
    private EditText mEdtDepPlace;
    TextView mTvArrivePlace;

    private TextView mTvAssociationJourneyTitle;

    /**
     * One holder per child of the upload layout, rebuilt whenever the header view is created.
     */
    private ArrayList<PhotoHolder> mImageRemoveViewHolderList = new ArrayList<>();
    /**
     * Chosen photos in display order; entries may be local paths or strings starting with http,
     * which the publish step does not upload.
     */
    private ArrayList<String> mImagePathList = new ArrayList<>();
    /**
     * Start of the chosen departure month in milliseconds; publishing refuses a value of zero or
     * less.
     */
    long mYearMonth;

    /**
     * Shared between instances; onNewResume applies a non-empty list as the destinations and
     * resetSDate nulls it afterwards.
     */
    public static ArrayList<City> sCityList;

    private PickImageHelper mPickImageHelper;
    private View.OnClickListener mImageOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            final PhotoHolder viewHolder = (PhotoHolder)v.getTag(R.id.tag_view_holder);

            // The remove button drops that holder's path and redraws; a click on a holder with no
            // image opens the gallery for the remaining count, e.g. 4 - 1 = 3 when one photo is
            // chosen.
            if (id == R.id.iv_remove) {
                mImagePathList.remove(viewHolder.imageUrl);
                flushImageViewList();
            } else if (viewHolder.imageUrl == null) {
                PhotoUploader.openPhotoSelector(PublishYueFragment.this, REQUEST_FROM_GALLEY, MAX_PIC_COUNT - mImagePathList.size());
            }
        }
    };

    /**
     * Request codes for camera capture and gallery pick, matched in onActivityResult.
     */
    private static final int REQUEST_PHOTO = 10820, REQUEST_FROM_GALLEY = 10821;
    private String mTmpImagePath;
    /**
     * Remembers that a crop was started from REQUEST_PHOTO, so only that crop's result adds
     * mTmpImagePath.
     */
    private int mCachedRequestCode;
    /**
     * Creates the helper on first use and reuses it afterwards.
     */
    private PickImageHelper getPickImageHelper() {
        if (mPickImageHelper == null) {
            mPickImageHelper = new PickImageHelper(getActivity());
        }
        return mPickImageHelper;
    }

    /**
     * Fills slots from the path list in order, shows a placeholder in the first free slot and
     * clears the rest; with 2 paths and 4 slots, slots 0 and 1 show photos, slot 2 the placeholder
     * and slot 3 is cleared. With every slot filled no placeholder appears, and paths beyond the
     * slot count are not shown.
     */
    private void flushImageViewList() {
        final int size = mImagePathList.size(),
                visSize = mImageRemoveViewHolderList.size();
        int i = 0;

        for (; i < size && i < visSize; ++i) {
            final String curImagePath = mImagePathList.get(i);
            mImageRemoveViewHolderList.get(i).setImage(curImagePath);
        }

        if (i < visSize) {
            mImageRemoveViewHolderList.get(i).showPlaceholder();
        }
        // Starts one past the placeholder slot; when i already equals visSize this loop does
        // nothing.
        for (i = i + 1; i < visSize; ++i) {
            mImageRemoveViewHolderList.get(i).clear();
        }
    }

    /**
     * Drops the shared city list so a later resume does not apply it again.
     */
    protected void resetSDate() {
        sCityList = null;
    }

    /**
     * No cover photos by default; a non-empty list seeds the photo list when the header is built.
     */
    protected List<String> originalCoverList() {
        return null;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The picker allows the current year and the next one; the picked month is checked in
            // updateYearMonthViewAndData before it is stored.
            if (v == mTvDepTime) {
                final Calendar cal = Calendar.getInstance();
                final int minYear = cal.get(Calendar.YEAR), maxYear = minYear + 1;
                new YearMonthPickerDialog(getActivity(), mYearMonth, minYear, maxYear, dialog -> onDatePicked(dialog), null).show();
            } else if (v == mTvArrivePlace) {
                // Passes mTmpCityList, the destinations last applied in onNewResume, to the
                // chooser.
                launchFragment(NewChooseDestinationFragment.instantiate(2, mTmpCityList, null));
            }
        }

        final void onDatePicked(YearMonthPickerDialog dialog) {
            Calendar cal = dialog.bindButtons();
            updateYearMonthViewAndData(cal);
        }
    };

    /**
     * Copy of the destinations last applied from sCityList, kept after sCityList itself is
     * cleared.
     */
    ArrayList<City> mTmpCityList = new ArrayList<>();

    /**
     * Rejects a month earlier than day 1 of the current month (after CalendarUtil.clearTime) with
     * a toast and leaves mYearMonth unchanged; otherwise stores the time and updates the label.
     */
    final void updateYearMonthViewAndData(Calendar cal) {
        final Calendar minCal = Calendar.getInstance();
        CalendarUtil.clearTime(minCal);
        minCal.set(Calendar.DATE, 1);

        if (minCal.compareTo(cal) > 0) {
            ToastUtils.showText(getActivity(), "出行时间选择错误了哦");
        } else {
            mYearMonth = cal.getTimeInMillis();
            mTvDepTime.setText(READABLE_YEAR_MONTH_FORMAT.format(cal.getTime()));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built the same way as minCal in updateYearMonthViewAndData, so the current month passes
        // the check and becomes the default.
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);
        CalendarUtil.clearTime(calendar);
        updateYearMonthViewAndData(calendar);
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        addTextAction(R.string.action_publish);
        setTitle("发布约伴");
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem actionItem) {
        super.onActionClick(actionItem);

        // Checks run in order and the first failure shows a toast and stops: description, at least
        // one photo, month, departure place, destination.
        final String description = mEdtText.getText().toString().trim();
        if (description.length() <= 0) {
            ToastUtils.showText(getActivity(), "请输入你的简介、行程介绍等内容");
            return;
        }

        if (mImagePathList.size() == 0) {
            ToastUtils.showText(getActivity(), "至少需要一张照片");
            return;
        }

        if (mYearMonth <= 0) {
            ToastUtils.showText(getActivity(), mTvDepTime.getHint());
            return;
        }

        final String depPlace = mEdtDepPlace.getText().toString().trim();
        if (depPlace.length() <= 0) {
            ToastUtils.showText(getActivity(), mEdtDepPlace.getHint());
            return;
        }

        final String destination = mTvArrivePlace.getText().toString();
        if (destination.length() <= 0) {
            ToastUtils.showText(getActivity(), mTvArrivePlace.getHint());
            return;
        }

        final QueryFilter param = new QueryFilter();
        param.setDescription(description);
        param.setUserId(mYearMonth);
        param.setSortKey(depPlace);
        param.setRegion(destination);
        // A journey is attached only when one is selected in the list below.
        final GroupInfo selectedJourney = getSelectedJourney();
        if (selectedJourney != null) {
            param.setId(selectedJourney.getId());
        }

        // The dialog stays up until onPublishResult dismisses it, on success and failure alike.
        PopupsUtils.showMessage(getActivity(), "正在发布约伴...");
        // Upload and creation run in dealPublishOperateInBkg. The result goes to
        // onPublishResult.
        TaskScheduler.schedule(this,
                PublishYueProducer.of(this, param),
                PublishYueResultConsumer.of(this));
    }

    final BaseResult publishInBkg(QueryFilter param) {
        return dealPublishOperateInBkg(param);
    }

    final void onPublishResult(BaseResult result) {
        PopupsUtils.dismissDialog();
        // A null result, as from a failed upload, is handed to ToastUtils.showResult like any
        // failure, and the screen stays open so the user can try again.
        if (result == null || !result.isSuccess()) {
            ToastUtils.showResult(getActivity(), result);
        } else {
            ToastUtils.showText(getActivity(), "发布成功");

            // Raises the static refresh flags of three other screens before this one closes.
            HomeFindFragment.sFlushFromNet = true;
            HomeTrendListFragment.sFlushFromNet = true;
            FuzzyUserIntroFragment.sFlushUserFromNet = true;

            finish();
        }
    }

    protected IdUrlMsgResult compressPicAndUploadInBkg(String imagePath) {
        // Protected, so a subclass may override how each photo is compressed and uploaded; uploads
        // for the current session user.
        return GlobalModule.compressPicAndUploadInBkg(imagePath, UserSession.getInstance().getUserId(), 121);
    }

    private BaseResult dealPublishOperateInBkg(QueryFilter param) {
        ArrayList<QueryFilter.ImageRef> images = null;
        // Uploads in list order; the first upload with a null result or null data ends the publish
        // by returning that result, and no trend is created. Null paths and those starting with
        // http are skipped.
        for (int i = 0; i < mImagePathList.size(); ++i) {
            final String imagePath = mImagePathList.get(i);
            if (imagePath == null || imagePath.startsWith("http")) {
                continue;
            }

            final IdUrlMsgResult uploadImgResult = compressPicAndUploadInBkg(imagePath);
            if (uploadImgResult != null && uploadImgResult.getData() != null) {
                final IdUrlMsg idUrlMsg = uploadImgResult.getData();
                String url = idUrlMsg.getImgUrl();
                // When the upload gives no image URL, the result's message is used as the URL
                // instead.
                if (StringUtils.isEmpty(url)) {
                    url = uploadImgResult.getMessage();
                }
                if (images == null) {
                    images = new ArrayList<>();
                }
                images.add(new QueryFilter.ImageRef(idUrlMsg.getId(), url));
            } else {
                return uploadImgResult;
            }
        }

        // images stays null when no photo was uploaded.
        param.setImages(images);

        return TrendApi.createTrend(param).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activities that did not return RESULT_OK are ignored.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            case REQUEST_FROM_GALLEY:
                onChoosedPicsFromGallery(data);
                break;
            case REQUEST_PHOTO:
                // A null intent crops with a null source Uri; the crop output goes to
                // mTmpImagePath.
                mPickImageHelper.cropImage(this, data == null ? null : data.getData(), mTmpImagePath);
                mCachedRequestCode = requestCode;
                break;
            // result of the crop started for REQUEST_PHOTO
            case 3:
                // Only a crop started from REQUEST_PHOTO adds its image; other results with this
                // code are ignored.
                if (mCachedRequestCode == REQUEST_PHOTO) {
                    ImageCacheUtils.preloadImage(mTmpImagePath, PIC_WIDTH, PIC_HEIGHT);
                    mImagePathList.add(mTmpImagePath);
                    flushImageViewList();
                }
                break;
        }
    }

    /**
     * Appends every returned path; a null or empty list leaves the slots as they are.
     */
    private void onChoosedPicsFromGallery(Intent data) {
        final ArrayList<String> paths = PhotoUploader.getPhotoPaths(data);
        if (ListUtils.isNotEmpty(paths)) {
            mImagePathList.addAll(paths);
            flushImageViewList();
        }
    }

    @Override
    protected String lastPageFooterText(int size) {
        // Footer text carries the journey count passed in as size.
        return String.format("共%d个相关行程", size);
    }

    private static final String KEY_REQUEST_CODE = "request_code";
    @Override
    protected View onCreateHeaderView(LayoutInflater inflater, ListView listView) {
        // Clears the shared city list first, so a list left over from an earlier screen is not
        // applied on the next resume.
        resetSDate();
        View view = inflater.inflate(R.layout.find_fragment_publish_yue_header, listView, false);
        mEdtText = ViewUtils.findEditText(view, R.id.edt_text);
        mTvCountLimit = ViewUtils.findTextView(view, R.id.tv_text_count_limit);
        mTvDepTime = ViewUtils.findTextView(view, R.id.tv_dep_time);
        mEdtDepPlace = ViewUtils.findEditText(view, R.id.edt_dep_place);
        mTvArrivePlace = ViewUtils.findTextView(view, R.id.tv_arrive_place);
        mTvAssociationJourneyTitle = ViewUtils.findTextView(view, R.id.tv_association_journey_title);
        mTvAssociationJourneyTitle.setVisibility(View.GONE);

        ViewGroup uploadImageListView = (ViewGroup) view.findViewById(R.id.layout_upload_multi_pic);
        // Cleared first so a rebuilt header does not keep holders of the old views.
        mImageRemoveViewHolderList.clear();
        for (int i = 0; i < uploadImageListView.getChildCount(); i++) {
            mImageRemoveViewHolderList.add(new PhotoHolder(uploadImageListView.getChildAt(i), mImageOnClickListener, PIC_WIDTH, PIC_HEIGHT));
        }

        final List<String> coverList = originalCoverList();
        // Covers seed the list only when it is empty, so photos already chosen survive a rebuilt
        // header.
        if (ListUtils.isNotEmpty(coverList) && mImagePathList.isEmpty()) {
            mImagePathList.addAll(coverList);
        }
        flushImageViewList();
        ViewUtils.setClickListenerForIds(view, mOnClickListener, R.id.layout_location);
        ViewUtils.setClickListenerAll(mOnClickListener, mTvDepTime, mTvArrivePlace);

        mEdtText.setMaxEms(MAX_EMS_COUNT);
        mEdtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                flushEditTextCountLimitView();
            }
        });
        // Sets the counter once for the initial text; later edits update it through the watcher.
        flushEditTextCountLimitView();

        return view;
    }

    @Override
    protected void onLoadData(int count) {
        // The journey title shows only when the list has at least one item.
        mTvAssociationJourneyTitle.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private void flushEditTextCountLimitView() {
        final Editable editable = mEdtText.getText();
        final int len = editable.length();
        // With 12 characters typed, the counter reads 12/300.
        mTvCountLimit.setText(String.format("%d/%d", len, MAX_EMS_COUNT));
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // Acts only after the initial load has finished, so a resume during loading leaves
        // sCityList for a later resume.
        if (isLoadFinished()) {
            if (ListUtils.isNotEmpty(sCityList)) {
                // City names are joined with a comma separator, shown as the destination and used
                // as the reload keyword.
                final String cityNames = StringUtils.join(",", sCityList);
                mTvArrivePlace.setText(cityNames);
                reloadDataByKeyword(cityNames);
                mTmpCityList.clear(); mTmpCityList.addAll(sCityList);
            } else {
                // No cities: clears the destination, the copied list and the loaded data, and
                // hides the journey title through onLoadData(0).
                mTvArrivePlace.setText(null);
                mTmpCityList.clear();
                clearData(false);
                onLoadData(0);
            }
            // Cleared after use so the same list is not applied on the next resume.
            resetSDate();
        }
    }
}
