/*
 * Builds a screen for writing and publishing a trend post with photos, text and tags, whose
 * switchable YueBan mode adds a departure month, a departure place, destination cities and a
 * selectable journey list below the header. Choices made on other screens come back through public
 * static fields, which onNewResume applies once and resetSDate then clears. Publishing checks the
 * input on the UI thread, fills a QueryFilter, uploads the photos in the background one by one,
 * creates the trend and reports back through onPublishResult. Drafts of photo paths and text are
 * saved to and restored from UserSession.
 */
package com.yd.android.ydz.fragment.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.android.common.TaskScheduler;
import com.yd.android.common.AppContext;
import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;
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
import com.yd.android.ydz.framework.cloudapi.api.TrendApi;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.model.QueryFilter;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.component.PickImageHelper;
import com.yd.android.ydz.framework.image.ImageCacheUtils;
import com.yd.android.ydz.framework.constant.GlobalModule;
import com.yd.android.ydz.fragment.poi.LocationListFragment;
import com.yd.android.ydz.fragment.publish.PublishEntryFragment;
import com.yd.android.ydz.fragment.site.NewChooseDestinationFragment;
import com.yd.android.ydz.fragment.userintro.FuzzyUserIntroFragment;
import com.yd.android.ydz.framework.cloudapi.data.City;
import com.yd.android.ydz.framework.cloudapi.data.GeoInfo;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.IdUrlMsg;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The inherited journey list fills the area under the header; in YueBan mode the journey picked
 * there is read back through getSelectedJourney when publishing.
 */
public class PublishV2Fragment extends ChooseJourneyListFragment {

    private static final String KEY_TWEET = "key_tweet";
    private static final String KEY_REQUEST_CODE = "request_code";
    /**
     * Request codes checked in onActivityResult; they only need to differ from each other and from
     * other codes this fragment handles.
     */
    private static final int REQUEST_PHOTO = 10820;
    private static final int REQUEST_FROM_GALLEY = 10821;
    /**
     * Target size in pixels, passed to every PhotoHolder and to the preload of a freshly captured
     * photo.
     */
    private static final int PIC_WIDTH = 800;
    private static final int PIC_HEIGHT = 800;
    private static final int MAX_PIC_COUNT = 4;
    /**
     * Passed to setMaxEms and shown as the denominator of the counter, so an empty box reads
     * "0/300".
     */
    private static final int MAX_EMS_COUNT = 300;

    /**
     * Formats the chosen departure month for mTvDepTime as year, year marker, two-digit month and
     * month marker.
     */
    private static final SimpleDateFormat READABLE_YEAR_MONTH_FORMAT = new SimpleDateFormat("yyyy年MM月");

    private PickImageHelper mPickImageHelper;
    private ActionBarController.ActionItem mActionPublish;
    private ActionBarController.ActionItem mActionSave;

    private EditText mEdtText;
    private TextView mTvCountLimit;
    private View mHeaderView;

    TextView mTvDepTime;
    TextView mTvArrivePlace;
    ViewGroup mLayoutTagsTop;
    /**
     * Selects the mode; every change must be followed by updateYueBanState so the views and mTags
     * match it.
     */
    boolean mYueBan;
    /**
     * Epoch millis of midnight on the first day of the chosen month; doPublishTrend rejects values
     * of zero or less in YueBan mode.
     */
    long mYearMonth;

    private EditText mEdtDepPlace;
    private TextView mTvAssociationJourneyTitle;
    private TextView mTvLocation;
    private TextView mTvJourney;
    TextView mTvTags;
    private ImageView mIvChooseYueBan;

    /**
     * Set only from sPoi in onNewResume and sent as the location when publishing outside YueBan
     * mode; it stays null if no place was picked.
     */
    private GeoInfo.Poi mPoi;

    /**
     * 图片显示的组件
     */
    private ArrayList<PhotoHolder> mImageRemoveViewHolderList = new ArrayList<>();
    /**
     * Holds local file paths or already uploaded http URLs; list order is both the slot order on
     * screen and the upload order.
     */
    private ArrayList<String> mImagePathList = new ArrayList<>();

    /**
     * Handed to the capture helper and appended to the photo list once the follow-up result
     * arrives.
     */
    private String mTmpImagePath;
    /**
     * 目的地城市
     */
    ArrayList<City> mTmpCityList = new ArrayList<>();
    /**
     * 跳转之前的请求码, 因为在回调时才显示相应的图片
     */
    private int mCachedRequestCode;
    /**
     * 联想的游记
     */
    private long mGroupId;
    /**
     * Comma-separated tags; in YueBan mode the travel_yue_ban string is kept as the first entry.
     */
    String mTags;

    /**
     * Results dropped off by screens launched from here; being static they are shared by all
     * instances, and they are applied and cleared in onNewResume.
     */
    public static ArrayList<City> sCityList;
    public static GeoInfo.Poi sPoi;
    public static GroupInfo sGroupInfo;
    public static String sTags;
    public static ArrayList<String> sPicList;

    /**
     * Clears all five hand-off fields so that each result is applied only once and leftovers from
     * an earlier screen are ignored.
     */
    protected void resetSDate() {
        sCityList = null;
        sPoi = null;
        sGroupInfo = null;
        sTags = null;
        sPicList = null;
    }

    /**
     * Creates the helper on first use, bound to the current activity.
     */
    private PickImageHelper getPickImageHelper() {
        if (mPickImageHelper == null) {
            mPickImageHelper = new PickImageHelper(getActivity());
        }
        return mPickImageHelper;
    }

    /**
     * Fills holders in order from the path list, turns the next free holder into the add-photo
     * placeholder and clears the rest. With four holders and two paths, holders 0 and 1 show
     * images, holder 2 shows the placeholder and holder 3 is cleared; paths beyond the holder
     * count are not shown and no placeholder appears.
     */
    private void flushImageViewList() {
        int size = mImagePathList.size();
        int start = 0;
        while(start < size) {
            if(start >= mImageRemoveViewHolderList.size()) {
                break;
            }
            String image = mImagePathList.get(start);
            mImageRemoveViewHolderList.get(start).setImage(image);
            start++;
        }

        if(start < mImageRemoveViewHolderList.size()) {
            mImageRemoveViewHolderList.get(start).showPlaceholder();
        }

        for(int i = start + 1; i < mImageRemoveViewHolderList.size(); i++) {
            mImageRemoveViewHolderList.get(i).clear();
        }
    }

    @Override
    protected String lastPageFooterText(int totalItems) {
        // Produces a footer such as "共5个相关行程" for five journeys.
        return String.format("共%d个相关行程", totalItems);
    }

    @Override
    protected boolean needNoMoreDataFooterText() {
        return false;
    }

    /**
     * The tag string is read in onCreateHeaderView; if its first entry is travel_yue_ban,
     * onViewCreated starts the screen in YueBan mode.
     */
    public static PublishV2Fragment instantiate(String tag) {
        PublishV2Fragment fragment = new PublishV2Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null text is simply left out, so onViewCreated falls back to restoring a saved draft.
     */
    public static PublishV2Fragment instantiate(ArrayList<String> imageUrls, String text) {
        PublishV2Fragment fragment = new PublishV2Fragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("key_pic_list", imageUrls);
        if(text != null) {
            bundle.putString(KEY_TWEET, text);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Override point for seeding the photo slots; returning null adds nothing.
     */
    protected List<String> originalCoverList() {
        return null;
    }

    @Override
    protected View onCreateHeaderView(LayoutInflater inflater, ListView listView) {
        // Runs before any result can arrive, so onNewResume never applies values left by an
        // earlier instance.
        resetSDate();
        Bundle bundle = getArguments();
        if(bundle != null) {
            mTags = bundle.getString("key_tag");
        }

        View topView = inflater.inflate(R.layout.find_fragment_publish_v2_header_top, listView, false);
        // The top part goes into the list as a non-selectable header; the bottom part is returned
        // to the caller instead.
        getListView().addHeaderView(topView, null, false);

        View headerView = inflater.inflate(R.layout.find_fragment_publish_v2_header_bottom, listView, false);
        mHeaderView = headerView;
        mEdtText = ViewUtils.findEditText(topView, R.id.edt_text);
        mTvCountLimit = ViewUtils.findTextView(topView, R.id.tv_text_count_limit);

        mTvDepTime = ViewUtils.findTextView(headerView, R.id.tv_dep_time);
        mEdtDepPlace = ViewUtils.findEditText(headerView, R.id.edt_dep_place);
        mTvArrivePlace = ViewUtils.findTextView(headerView, R.id.tv_arrive_place);

        mTvAssociationJourneyTitle = ViewUtils.findTextView(headerView, R.id.tv_association_journey_title);
        // Stays hidden until onLoadData reports at least one journey.
        mTvAssociationJourneyTitle.setVisibility(View.GONE);
        View yueBanView = headerView.findViewById(R.id.layout_choose_yueban);
        yueBanView.setOnClickListener(mOnClickListener);
        mIvChooseYueBan = ViewUtils.findImageView(yueBanView, R.id.iv_choose_yueban);

        mTvLocation = ViewUtils.findTextView(headerView, R.id.tv_location);
        mTvJourney = ViewUtils.findTextView(headerView, R.id.tv_journey);
        mTvTags = ViewUtils.findTextView(headerView, R.id.tv_tags);
        mLayoutTagsTop = ViewUtils.findViewGroup(headerView, R.id.layout_tags_top);
        ViewUtils.setClickListenerForIds(headerView, mOnClickListener, new int[] {R.id.layout_location,
                R.id.layout_association_journey});
        ViewUtils.setClickListenerAll(mOnClickListener, new View[] {mTvTags, mLayoutTagsTop});

        // One PhotoHolder per child of this layout, so the number of photo slots comes from the
        // layout.
        ViewGroup viewGroup = (ViewGroup) topView.findViewById(R.id.layout_upload_multi_pic);
        for(int i = 0; i < viewGroup.getChildCount(); i++) {
            mImageRemoveViewHolderList.add(new PhotoHolder(viewGroup.getChildAt(i),
                    mImageOnClickListener, PIC_WIDTH, PIC_HEIGHT));
        }
        List<String> originalUrls = originalCoverList();
        if(ListUtils.isNotEmpty(originalUrls)) {
            mImagePathList.addAll(originalUrls);
        }
        // Run even with an empty list, so the first slot shows the add placeholder.
        flushImageViewList();

        ViewUtils.setClickListenerAll(mOnClickListener, new View[] {mTvDepTime, mTvArrivePlace});
        mEdtText.setMaxEms(MAX_EMS_COUNT);
        // Only afterTextChanged is used, to refresh the length counter after every edit.
        mEdtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                flushEditTextCountLimitView();
            }
        });

        // Sets the counter once before any typing, including for text set later from arguments.
        flushEditTextCountLimitView();

        return headerView;
    }

    private void flushEditTextCountLimitView() {
        int length = mEdtText.getText().length();
        mTvCountLimit.setText(String.format("%d/%d", length, MAX_EMS_COUNT));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //禁止列表拖动更新
        getListView().setEnableDragUpdate(false);

        // Midnight on the first of the current month; it equals the lower bound used in
        // updateYearMonthViewAndData, so the check passes.
        Calendar calendar = Calendar.getInstance();
        // 1号
        calendar.set(Calendar.DATE, 1);
        CalendarUtil.clearTime(calendar);

        updateYearMonthViewAndData(calendar);

        // Only the first comma-separated entry decides the mode; with "A,B" the entry "A" is
        // compared, and a leading comma (index 0) makes the whole string the one compared.
        boolean haveYue = false;
        if(StringUtils.isNotEmpty(mTags)) {
            String yueBan = mTags;
            int index = mTags.indexOf(',');
            if(index > 0) {
                yueBan = mTags.substring(0, index);
            }
            if(getResources().getString(R.string.travel_yue_ban).equals(yueBan)) {
                haveYue = true;
            } else {
                haveYue = false;
            }
        }
        // The first call, with mYueBan false, lays out the plain mode and strips a leading
        // travel_yue_ban entry from mTags; the second call adds it back once. With mTags "Y,A",
        // where Y is the travel_yue_ban string, it goes "Y,A" to "A" to "Y,A".
        updateYueBanState();
        if(haveYue) {
            mYueBan = true;
            updateYueBanState();
        }

        Bundle bundle = getArguments();
        if(bundle != null) {
            // Photos passed in are appended after any cover URLs already placed in
            // onCreateHeaderView.
            ArrayList<String> picList = bundle.getStringArrayList("key_pic_list");
            if(ListUtils.isNotEmpty(picList)) {
                mImagePathList.addAll(picList);
                flushImageViewList();
            }
            // Text passed as an argument takes priority, and the saved draft is then left
            // untouched.
            String text = bundle.getString(KEY_TWEET);
            if(StringUtils.isNotEmpty(text)) {
                mEdtText.setText(text);
            } else {
                // Used only when no text argument is given. The draft, its photos with its text, is
                // cleared once read so it is restored just once. Nothing is restored when there
                // are no arguments at all.
                text = UserSession.getDraftText();
                if(StringUtils.isNotEmpty(text)) {
                    ArrayList<String> draftPaths = UserSession.getDraftPaths();
                    if(ListUtils.isNotEmpty(draftPaths)) {
                        mImagePathList.addAll(draftPaths);
                        flushImageViewList();
                    }
                    UserSession.saveDraft(null, null);
                    mEdtText.setText(text);
                }
            }
        }
    }

    /**
     * Prepends the travel_yue_ban string: "A,B" becomes that string + ",A,B", and empty or null
     * input gives the string alone.
     */
    private static String addYueBanTag(Context context, String tags) {
        return StringUtils.isEmpty(tags) ? context.getResources().getString(R.string.travel_yue_ban) :
                context.getResources().getString(R.string.travel_yue_ban) + ',' + tags;
    }

    /**
     * Drops the first comma-separated entry only when it equals travel_yue_ban. For example,
     * "A,B,C" stays "A,B,C". A single entry is removed only when it equals travel_yue_ban. Empty or
     * null input gives null.
     */
    static String removeYueBanTag(Context context, String tags) {
        // The comparison needs index > 0, so a string starting with a comma is only removed when
        // it equals the tag exactly, which it cannot.
        if(StringUtils.isNotEmpty(tags)) {
            int index = tags.indexOf(',');
            if(index > 0) {
                if(context.getResources().getString(R.string.travel_yue_ban).equals(tags.substring(0, index))) {
                    tags = tags.substring(index + 1);
                }
            } else if(context.getResources().getString(R.string.travel_yue_ban).equals(tags)) {
                tags = null;
            }
        } else {
            tags = null;
        }
        return tags;
    }

    /**
     * Applies mYueBan to the icon, the section visibilities, the journey list, the hint and mTags.
     * Each call with mYueBan true prepends the tag once more and each false call strips one, so
     * callers change mYueBan between calls, as the toggle click and onViewCreated do.
     */
    final void updateYueBanState() {
        mIvChooseYueBan.setImageResource(mYueBan ? R.drawable.ic_choose_orange : R.drawable.ic_choose_gray);
        View locationView = ViewUtils.findViewGroup(mHeaderView, R.id.layout_location);
        View associationJourneyView = ViewUtils.findViewGroup(mHeaderView, R.id.layout_association_journey);
        // 隐藏位置和关联行程
        int visibility = mYueBan ? View.GONE : View.VISIBLE;
        locationView.setVisibility(visibility);
        associationJourneyView.setVisibility(visibility);

        //显示/隐藏约伴布局
        mHeaderView.findViewById(R.id.layout_dep_time).setVisibility(mYueBan ? View.VISIBLE : View.GONE);
        mHeaderView.findViewById(R.id.divider_above_dep_place).setVisibility(mYueBan ? View.VISIBLE : View.GONE);
        mHeaderView.findViewById(R.id.layout_dep_place).setVisibility(mYueBan ? View.VISIBLE : View.GONE);
        mHeaderView.findViewById(R.id.divider_above_arrive_place).setVisibility(mYueBan ? View.VISIBLE : View.GONE);
        mHeaderView.findViewById(R.id.layout_arrive_place).setVisibility(mYueBan ? View.VISIBLE : View.GONE);
        if(mYueBan) {
            // The tag is added before flushTagsView and removed after the list is hidden; either
            // way flushTagsView at the end shows the updated tags.
            mTags = addYueBanTag(getContext(), mTags);
            hideAllData(false);
            // Shows the journey title only if the list already holds items; the plain branch
            // passes 0 to keep it hidden.
            onLoadData(getRealCount());
            mEdtText.setHint("你的简介、行程介绍、线路规划等约伴信息，都可以填写在这里...");
        } else {
            mEdtText.setHint("为你的照片填写描述");
            hideAllData(true);
            onLoadData(0);
            mTags = removeYueBanTag(getContext(), mTags);
        }

        flushTagsView();
    }

    /**
     * Renders each tag as "  #tag#", so "A,B" shows as "  #A#  #B#"; a null or empty split shows
     * the "  #标签#" placeholder.
     */
    private void flushTagsView() {
        List<String> tagList = StringUtils.split(mTags, ",");
        int count = tagList != null ? tagList.size() : 0;
        StringBuilder builder = new StringBuilder();
        if(count > 0) {
            for(String tag : tagList) {
                builder.append("  #");
                builder.append(tag);
                builder.append("#");
            }
        } else {
            builder.append("  #标签#");
        }
        mTvTags.setText(builder.toString());
    }

    @Override
    protected void onLoadData(int items) {
        mTvAssociationJourneyTitle.setVisibility(items > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        if(isLoadFinished()) {
            // Non-empty cities fill the destination, reload the journey list by that joined
            // keyword and are copied so that the chooser reopens with them.
            if(ListUtils.isNotEmpty(sCityList)) {
                String cityStr = StringUtils.join(",", sCityList);
                mTvArrivePlace.setText(cityStr);
                reloadDataByKeyword(cityStr);
                mTmpCityList.clear();
                mTmpCityList.addAll(sCityList);
            } else if(sCityList != null) {
                mTvArrivePlace.setText(null);
                mTmpCityList.clear();
                clearData(false);
                onLoadData(0);
            }

            if(sPoi != null) {
                mPoi = sPoi;
                mTvLocation.setText(mPoi.getName());
            }
            // 关联游记
            if(sGroupInfo != null) {
                mGroupId = sGroupInfo.getId();
                mTvJourney.setText(sGroupInfo.getTitle());
            }

            // 标签
            if(StringUtils.isNotEmpty(sTags)) {
                // The chooser gets and returns tags without the YueBan entry, so it is prepended
                // again here while in YueBan mode.
                mTags = mYueBan ? addYueBanTag(getContext(), sTags) : sTags;
                flushTagsView();
            }

            // 图片
            if(ListUtils.isNotEmpty(sPicList)) {
                // Appended, not replaced, so photos added earlier stay in front.
                mImagePathList.addAll(sPicList);
                flushImageViewList();
            }

            // Clearing here means each hand-off is applied exactly once.
            resetSDate();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored for every request code.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PHOTO: {
                    Uri uri = data == null ? null : data.getData();
                    // The request code is cached so that the later result with code 3 is handled
                    // only after a capture from this screen.
                    mPickImageHelper.handleCaptureResult(this, uri, mTmpImagePath);
                    mCachedRequestCode = requestCode;
                    break;
                }
                case 3: {
                    // The captured file is preloaded at the slot size before it is shown, then
                    // appended as the next photo.
                    if(mCachedRequestCode == REQUEST_PHOTO) {
                        ImageCacheUtils.preloadImage(mTmpImagePath, PIC_WIDTH, PIC_HEIGHT);
                        mImagePathList.add(mTmpImagePath);
                        flushImageViewList();
                    }
                    break;
                }
                case REQUEST_FROM_GALLEY: {
                    onChoosedPicsFromGallery(data);
                    break;
                }
            }
        }
    }

    /**
     * Appends every returned path with no cap; flushImageViewList shows only as many as there are
     * holders.
     */
    private void onChoosedPicsFromGallery(Intent intent) {
        ArrayList<String> paths = PhotoUploader.getPhotoPaths(intent);
        if(ListUtils.isNotEmpty(paths)) {
            mImagePathList.addAll(paths);
            flushImageViewList();
        }
    }

    /**
     * Each holder's views carry the holder under tag_view_holder, which is how the clicked slot is
     * found.
     */
    private View.OnClickListener mImageOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            PhotoHolder viewHolder = (PhotoHolder) v.getTag(R.id.tag_view_holder);
            if(viewId == R.id.iv_remove) {
                // 删除图片
                mImagePathList.remove(viewHolder.imageUrl);
                flushImageViewList();
            } else if(viewHolder.imageUrl == null /* 说明这是添加图片按钮 */) {
                // 添加图片
                int addCount = MAX_PIC_COUNT - mImagePathList.size();
                // Clicking the placeholder slot, which has a null imageUrl, opens
                // PublishEntryFragment instead of picking photos directly.
                launchFragment(PublishEntryFragment.instantiate(1, 0));
            }
        }
    };

    /**
     * Accepts only months from the current one onward by comparing with midnight on the first of
     * this month; an equal value passes. An earlier month shows a toast and leaves mYearMonth and
     * the text unchanged.
     */
    final void updateYearMonthViewAndData(Calendar calendar) {
        Calendar currentCalendar = Calendar.getInstance();
        // 1号
        CalendarUtil.clearTime(currentCalendar);
        currentCalendar.set(Calendar.DATE, 1);

        if(currentCalendar.compareTo(calendar) > 0) {
            ToastUtils.showText(getActivity(), "出行时间选择错误了哦");
            return;
        }

        // 更新时间戳
        mYearMonth = calendar.getTimeInMillis();
        mTvDepTime.setText(READABLE_YEAR_MONTH_FORMAT.format(calendar.getTime()));
    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // The two text views are matched by identity and the other views by id.
            if(v == mTvDepTime) {
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                // The picker starts at the stored month and offers this year and next year.
                YearMonthPickerDialog dialog = new YearMonthPickerDialog(getActivity(), mYearMonth,
                        currentYear, currentYear + 1, pickerDialog -> onYearMonthSelected(pickerDialog), null);
                dialog.show();
            } else if(v == mTvArrivePlace) {
                // Passes the current destinations so the chooser starts from them; its answer
                // returns through sCityList.
                launchFragment(NewChooseDestinationFragment.instantiate(2,
                        mTmpCityList, null));
            } else if(viewId == R.id.layout_choose_yueban) {
                mYueBan = !mYueBan;
                updateYueBanState();
            } else if(viewId == R.id.layout_location) {
                // The place list needs a known current position; without one only a toast is
                // shown.
                if(AppContext.currentPlace == null) {
                    ToastUtils.showText(getActivity(), "未获取到gps信息, 请稍后重试");
                } else {
                    launchFragment(new LocationListFragment());
                }
            } else if(viewId == R.id.layout_association_journey) {
                launchFragment(AssociationJourneyListFragment.instantiate());
            } else if(v == mTvTags || v == mLayoutTagsTop) {
                // Sends the tags without the YueBan entry; onNewResume re-adds it if the mode is
                // still on.
                launchFragment(FindTagChooseFragment.instantiate(removeYueBanTag(getContext(), mTags)));
            }
        }

        void onYearMonthSelected(YearMonthPickerDialog dialog) {
            // The Calendar from the dialog goes through the same month check as the initial value.
            updateYearMonthViewAndData(dialog.bindButtons());
        }
    };

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        /* 添加自定义Action */
        mActionSave = addTextAction(R.string.action_save);
        mActionSave.setTextColor(getResources().getColor(R.color.gray_text));
        mActionPublish = addTextAction(R.string.action_publish);

        setTitle("发布动态");
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem item) {
        super.onActionClick(item);
        if (item == mActionPublish) {
            doPublishTrend();
        } else if(item == mActionSave) {
            // Stores the photo paths and trimmed text, then closes without publishing.
            UserSession.saveDraft(mImagePathList, mEdtText.getText().toString().trim());
            finish();
        }
    }

    @Override
    protected void onBackPressed() {
        // With no photos, back leaves at once and any typed text is dropped; otherwise a dialog
        // offers to save the draft or exit.
        if(ListUtils.isEmpty(mImagePathList)) {
            super.onBackPressed();
        } else {
	        new MessageDialog(getContext(), "是否先暂时保存, 下次继续编辑?", R.string.action_save, new BaseDialog.Callback<MessageDialog>() {
                @Override
                public void onResult(MessageDialog dialog) {
	                UserSession.saveDraft(mImagePathList, mEdtText.getText().toString().trim());
                    finish();
                }
            }, R.string.action_exit_direct, new BaseDialog.Callback<MessageDialog>() {
                @Override
                public void onResult(MessageDialog dialog) {
                    finish();
                }
            }).show();
        }
    }

    /**
     * 发布动态
     */
    private void doPublishTrend() {
        // Checks run in a fixed order and the first failure shows a toast and returns, before any
        // upload starts.
        QueryFilter filter = new QueryFilter();

        // 描述
        String text = mEdtText.getText().toString().trim();
        if(text.length() <= 0) {
            ToastUtils.showText(getActivity(), "请输入你的简介、行程介绍等内容");
            return;
        }
        filter.setDescription(text);

        // 照片
        if(mImagePathList.size() == 0) {
            ToastUtils.showText(getActivity(), "至少需要一张照片");
            return;
        }

        if(mYueBan) {
            // 出发时间
            if(mYearMonth <= 0) {
                // Each field's hint is reused as the error toast.
                ToastUtils.showText(getActivity(), mTvDepTime.getHint());
                return;
            }
            // The departure month millis travel in the filter's userId field, the departure place
            // in sortKey and the destination text in region.
            filter.setUserId(mYearMonth);

            // 出发地
            String placeStr = mEdtDepPlace.getText().toString().trim();
            if(placeStr.length() <= 0) {
                ToastUtils.showText(getActivity(), mEdtDepPlace.getHint());
                return;
            }
            filter.setSortKey(placeStr);

            // 目的地
            placeStr = mTvArrivePlace.getText().toString();
            if(placeStr.length() <= 0) {
                ToastUtils.showText(getActivity(), mTvArrivePlace.getHint());
                return;
            }
            filter.setRegion(placeStr);

            // 关联行程
            GroupInfo groupInfo = getSelectedJourney();
            if(groupInfo != null) {
                filter.setId(groupInfo.getId());
            }
        } else {
            // 关联行程
            filter.setId(mGroupId);
            filter.setLocation(mPoi);
        }

        // 标签
        filter.setTitle(mTags);

        // The progress popup stays open until onPublishResult dismisses it.
        PopupsUtils.showMessage(getActivity(), "正在发布动态...");

        // Photo upload and trend creation run in produceInBkg and their result goes to
        // onPublishResult; the filter is complete before scheduling.
        TaskScheduler.schedule(this, () -> produceInBkg(filter),
                result -> onPublishResult(result));
    }

    /**
     * Thin wrapper, so the scheduled task has a single entry point.
     */
    final BaseResult produceInBkg(QueryFilter filter) {
        return dealPublishOperateInBkg(filter);
    }

    /**
     * On success it sets three static flags so the find, trend and user intro screens reload from
     * the network, then closes; a null or failed result is passed to showResult.
     */
    final void onPublishResult(BaseResult result) {
        PopupsUtils.dismissDialog();
        if(result != null && result.isSuccess()) {
            ToastUtils.showText(getActivity(), "发布成功");
            HomeFindFragment.sFlushFromNet = true;
            HomeTrendListFragment.sFlushFromNet = true;
            FuzzyUserIntroFragment.sFlushUserFromNet = true;
            finish();
        } else {
            ToastUtils.showResult(getActivity(), result);
        }
    }

	/**
	 * Override point for the upload; each call compresses and uploads one file for the current
	 * user under the HOME_DYNAMIC type.
	 */
	protected IdUrlMsgResult compressPicAndUploadInBkg(String path) {
        return GlobalModule.compressPicAndUploadInBkg(path, UserSession.getSession().getUserId(), GlobalType.HOME_DYNAMIC);
	}

    /**
     * Uploads run in list order, one at a time, on the background thread. A null path is skipped;
     * one that starts with "http" was uploaded before and goes into images as it is, with no id and
     * no upload. The first upload whose response or data is null ends the method and returns that
     * response, which may itself be null; onPublishResult accepts null. images stays null when the
     * list has no photo.
     */
    private BaseResult dealPublishOperateInBkg(QueryFilter filter) {
	    // 上传图片
        ArrayList<QueryFilter.ImageRef> images = null;
        for(int i = 0; i < mImagePathList.size(); i++) {
            String path = mImagePathList.get(i);
            if(path == null) {
                continue;
            }
            // Entries that are already URLs are sent with id 0.
            if(path.startsWith("http")) {
                // 之前已上传
                if(images == null) {
                    images = new ArrayList<>();
                }
                images.add(new QueryFilter.ImageRef(0, path));
                continue;
            }
            IdUrlMsgResult response = compressPicAndUploadInBkg(path);

            // Stops at the first failed upload; photos uploaded before it are not attached to any
            // trend.
            if(response == null || response.getData() == null) {
                return response;
            } else {
                IdUrlMsg idUrlMsg = response.getData();
                String imageUrl = idUrlMsg.getImgUrl();
                // Falls back to the response message when the data carries no image URL.
                if(StringUtils.isEmpty(imageUrl)) {
                    imageUrl = response.getMessage();
                }
                if(images == null) {
                    images = new ArrayList<>();
                }
                images.add(new QueryFilter.ImageRef(idUrlMsg.getId(), imageUrl));
            }
        }
        // Entries keep the order of mImagePathList minus null paths.
        filter.setImages(images);
        // Runs the create request synchronously on the background thread and returns its result
        // for onPublishResult.
        return TrendApi.createTrend(filter).execute();
    }
}
