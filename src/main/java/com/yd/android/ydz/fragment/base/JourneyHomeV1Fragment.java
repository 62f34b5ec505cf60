/*
 * Shows a journey's home screen: a header with cover image, title, day count, destination and
 * departure dates, plus controls that only the owner gets. flushOwnerView fills the header from
 * mGroupInfo and toggles the delete action, cover change and title editing. Changing the cover
 * runs a pick, then a crop result, then an upload posted on EventBus2. The upload reply arrives
 * through a reflected command, and its URL is then saved with createOrUpdateGroup. Title edits and
 * deletion also go through DataFetcher: fetch methods make the request, on-methods handle the
 * result, and success sets sFlushUserFromNet.
 */
package com.yd.android.ydz.fragment.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.CalendarUtil;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.group.GroupIntroduceFragment;
import com.yd.android.ydz.fragment.journey.EditGeekJourneyDateFragment;
import com.yd.android.ydz.fragment.userintro.FuzzyUserIntroFragment;
import com.yd.android.ydz.framework.AppDirectories;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;
import com.yd.android.ydz.framework.cloudapi.model.PlanDetail2;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.component.PickImageHelper;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.common.dialog.DialogHelper;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

public class JourneyHomeV1Fragment extends BaseGroupHomeFragment {
    /**
     * Key under which mCachedRequestCode is kept across recreation, so the crop result can still
     * be matched to a cover pick.
     */
    private static final String KEY_REQUEST_CODE = "request_code";
    private static final int REQUEST_GROUP_PHOTO = 21031;

    /**
     * Cover size requested from the picker and used to decode the cropped file; its 2:1 shape
     * matches the header image shown at screen width by half that width.
     */
    private static final int GROUP_PIC_WIDTH = 1280;
    private static final int GROUP_PIC_HEIGHT = 640;

    private TextView mTvGroupName;
    private TextView mTvChangeCover;
    private TextView mTvDayCount;


    private TextView mTvAddressDayCount;
    private TextView mTvEditGeekDate;

    private ImageView mIvBkg;

    private ViewGroup mLayoutDates;

    /**
     * One fixed path, set in onViewCreated; every cover pick and the following upload use it.
     */
    private String mLocalGroupImagePath;

    /**
     * Request code of the last pick, set when the pick result returns and checked when the later
     * crop result arrives.
     */
    private int mCachedRequestCode;
    /**
     * URL of the last uploaded cover, taken from the upload reply.
     */
    private String mPicUrl;

    private PickImageHelper mPickImageHelper;

    public static JourneyHomeV1Fragment instantiate(long gid) {
        JourneyHomeV1Fragment fragment = new JourneyHomeV1Fragment();
        Bundle bundle = new Bundle();
        bundle.putLong("gid", gid);
        fragment.setArguments(bundle);
        return fragment;
    }

    private ActionBarController.ActionItem mActionRemove;


    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();

        //删除behaviour
        mActionRemove = addImageAction(R.drawable.img_cancel_order_orange);
        // Stays hidden until flushOwnerView finds that the viewer owns the journey.
        mActionRemove.hide();
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem actionItem) {
        super.onActionClick(actionItem);
        // Only the remove action is handled here; the base class has already handled the click
        // first.
        if (mActionRemove == actionItem) {
            // Deletion only runs from the dialog's confirm callback; the other callback is null.
            MessageDialog dialog = new MessageDialog(getActivity(), "确定要删除该行程吗?", this::onDeleteConfirmed, null);
            dialog.show();
        }
    }

    final void onDeleteConfirmed(MessageDialog dialog) {
        delineGroup();
    }

    private void delineGroup(){
      // fetchDeleteResult makes the disband request, and its result is handed to onDeleteResult.
      DataFetcher.fetchInto(this, this::fetchDeleteResult, this::onDeleteResult);
    }
    final BaseResult fetchDeleteResult() {
        return ApiRequests.disbandGroup(mGroupInfo.getId()).execute();
    }

    final void onDeleteResult(BaseResult baseResult) {
        // A null result, like an unsuccessful one, goes to the shared error handler.
        if (baseResult != null && baseResult.isSuccess()) {
            // Success sets the shared static refresh flag and closes this screen.
            FuzzyUserIntroFragment.sFlushUserFromNet = true;
            finish();
        } else {
            ActivityHelper.handleBaseResult(getActivity(), baseResult);
        }
    }

    @Override
    protected boolean needMenuAction() {
        return false;
    }

    private View.OnClickListener mOnClickListener = this::onDealViewClick;

    @Override
    protected void onDealViewClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_group_introduce) {
            launchFragment(GroupIntroduceFragment.instantiate(mGroupInfo));
            return;
        }

        if (id == R.id.tv_edit_geek_date) {
            PlanInfo planInfo = mGroupInfo.getPlanInfo();
            // Hands the editor the plan id together with the current departure sections.
            ArrayList<PlanInfo.TimeSection> timeSectionList = planInfo.getDepartureTimeList();
            launchFragment(EditGeekJourneyDateFragment.instantiate(mGroupInfo.getPlanId(), timeSectionList));
            return;
        }

        // Clicks on the more-dates arrow skip this block and do nothing.
        if (id != R.id.iv_more_date) {
            if (mTvGroupName == v) {
                DialogHelper.showInputDialog(getActivity(), "请输入行程名称", mGroupInfo.getTitle(), "", this::onTitleInput);
                return;
            } else if (id == R.id.tv_change_cover) {
                // Starts the pick under REQUEST_GROUP_PHOTO, asking for 1280 by 640; the result
                // comes back through onActivityResult.
                getPickImageHelper().startPick(this, REQUEST_GROUP_PHOTO, getString(R.string.upload_group_image), GROUP_PIC_WIDTH, GROUP_PIC_HEIGHT);
                return;
            }

            ToastUtils.showText(getActivity(), "clicked id=" + v.getResources().getResourceEntryName(v.getId()));
        }
    }

    final void onTitleInput(String input){
        // An unchanged title sends no request.
        if(!StringUtils.isEqual(input,mGroupInfo.getTitle())){
            // Only the group id and the new title are set on the update object.
            final PlanDetail2 planDetail2 = new PlanDetail2(mGroupInfo.getId());
            planDetail2.setTitle(input);
            // input is captured, so the model and the view change to the same text only after the
            // server reports success.
            DataFetcher.fetchInto(this, () -> fetchUpdateTitleResult(planDetail2), result -> onUpdateTitleResult(input, result));
        }
    }

    /**
     * Static, so it uses only the object passed in and no fragment state.
     */
    static IdUrlMsgResult fetchUpdateTitleResult(final PlanDetail2 planDetail2){
        return ApiRequests.createOrUpdateGroup(planDetail2).execute();
    }
    /**
     * The local title and the shown name change only on success; otherwise the result is shown as
     * a toast and the old title stays.
     */
    final void onUpdateTitleResult(String input,IdUrlMsgResult idUrlMsgResult){
        if (idUrlMsgResult != null && idUrlMsgResult.isSuccess()) {
            mGroupInfo.setTitle(input);
            mTvGroupName.setText(input);
            FuzzyUserIntroFragment.sFlushUserFromNet = true;
        } else {
            ToastUtils.showResult(getActivity(), idUrlMsgResult);
        }
    }

    @Override
    protected View onCreateHeaderView(LayoutInflater inflater, ListView listView) {
        setTitle(R.string.title_journey_detail);
        View headerView = inflater.inflate(R.layout.fragment_journey_home_header, listView, false);
        mIvBkg = (ImageView) headerView.findViewById(R.id.iv_bkg);
        mTvGroupName = (TextView) headerView.findViewById(R.id.tv_group_name);
        mLayoutDates = (ViewGroup) headerView.findViewById(R.id.layout_geek_date);
        mTvDayCount = (TextView) headerView.findViewById(R.id.tv_day_count);

        mTvChangeCover = ViewUtils.findTextView(headerView, R.id.tv_change_cover);

        mTvAddressDayCount = (TextView) headerView.findViewById(R.id.tv_address_day_count);
        mTvEditGeekDate = (TextView) headerView.findViewById(R.id.tv_edit_geek_date);

        // Only the more-dates arrow inside the dates layout gets the listener; the date labels get
        // none here.
        mLayoutDates.findViewById(R.id.iv_more_date).setOnClickListener(mOnClickListener);

        mTvEditGeekDate.setOnClickListener(mOnClickListener);

        // The title's listener is set later, in flushOwnerView, and only for the owner.
        mTvChangeCover.setOnClickListener(mOnClickListener);
        return headerView;
    }

    @Override
    protected View onCreateFooterView(LayoutInflater inflater, ListView lv) {
        return inflater.inflate(R.layout.fragment_new_journey_home_footer, lv, false);
    }

    @Override
    protected void flushOwnerView(boolean isOwn) {
        PlanInfo planInfo = mGroupInfo.getPlanInfo();

        if (isOwn) {
            mActionRemove.show();
            mTvChangeCover.setVisibility(View.VISIBLE);
        } else {
            mTvEditGeekDate.setVisibility(View.GONE);
            mTvChangeCover.setVisibility(View.GONE);
        }
        mTvGroupName.setText(mGroupInfo.getTitle());
        // A day count of 3 shows as "3 days" here, and as "3天" followed by the destination in the
        // next label.
        mTvDayCount.setText(mGroupInfo.getDayCount() + " days" );

        mTvAddressDayCount.setText(mGroupInfo.getDayCount() + "天    " + mGroupInfo.getDestination());

        int screenWidth = DisplayUtils.getScreenWidth();
        // The image is requested at screen width by half that width, the same 2:1 shape as the
        // uploaded cover.
        ImageCacheUtils.showImage(mIvBkg, mGroupInfo.getBkgPicUrl(), screenWidth, screenWidth / 2, R.drawable.img_default_group_cover);

        flushGeekDateView();
        flushBottomView();

        // The edit icon and listener are set or cleared on every call, so a repeated refresh
        // leaves the title matching the current ownership.
        if (isOwn) {
            mTvGroupName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_plan_name_edit, 0);
            mTvGroupName.setOnClickListener(mOnClickListener);
        } else {
            mTvGroupName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTvGroupName.setOnClickListener(null);
        }
    }

    /**
     * Expands departure sections into one timestamp per calendar day, from each section's start
     * day through its end day, each keeping the start's time of day. Example: a section starting
     * day 1 at 10:00 and ending day 3 at 08:00 gives three entries: day 1, day 2 and day 3, each
     * at 10:00. Sections whose end is not after their start add nothing. A null or empty list
     * gives null, while a list of only such sections gives an empty list. Sections are not merged,
     * so overlapping sections repeat days.
     */
    public static ArrayList<Long> makeAllDates(ArrayList<PlanInfo.TimeSection> departureTimeList) {
        if (ListUtils.isEmpty(departureTimeList)) {
            return null;
        }
        ArrayList<Long> timeList = new ArrayList<>();
        Calendar calHigh = Calendar.getInstance();
        Calendar calNow = Calendar.getInstance();
        for (PlanInfo.TimeSection timeSection : departureTimeList) {
            if (timeSection.getEndAt() > timeSection.getBeginAt()) {
                calHigh.setTimeInMillis(timeSection.getEndAt());
                calNow.setTimeInMillis(timeSection.getBeginAt());
                // The end's day is added before the check stops the loop; because end is after
                // begin, the running day always reaches it.
                while (true) {
                    timeList.add(calNow.getTimeInMillis());
                    if (CalendarUtil.isSameDay(calNow, calHigh)) {
                        break;
                    }
                    calNow.add(Calendar.DAY_OF_YEAR, 1);
                }
            }
        }
        return timeList;
    }

    private void flushGeekDateView() {
        PlanInfo planInfo = mGroupInfo.getPlanInfo();
        ArrayList<Long> timeList = makeAllDates(planInfo.getDepartureTimeList());
        int count = timeList != null ? timeList.size() : 0;
        // Every child except the last is used as a date TextView. With 5 children and 7 dates, the
        // first 4 dates show; with 2 dates, two labels show and two are hidden.
        int len = mLayoutDates.getChildCount() - 1;
        int index = 0;
        while (index < count && index < len) {
            TextView tvDate = (TextView) mLayoutDates.getChildAt(index);
            tvDate.setVisibility(View.VISIBLE);
            tvDate.setText(TimeUtils2.formatMonthDay(timeList.get(index)));
            ++index;
        }
        // Labels left over from an earlier, longer list are hidden.
        while (index < len) {
            mLayoutDates.getChildAt(index).setVisibility(View.GONE);
            ++index;
        }
    }

    private void flushBottomView() {
        // Image action, action text and bottom text are hidden on every call; only the bottom bar
        // and the left text depend on the group type.
        mBottomImageAction.setVisibility(View.INVISIBLE);
        mTvAction.setVisibility(View.GONE);
        mTvBottomText.setVisibility(View.GONE);

        // Geek-user journeys show the bar with a prompt to create a group; other journeys hide the
        // whole bar.
        if (mGroupInfo.isGeekUserGroup()) {
            mBottomView.setVisibility(View.VISIBLE);
            mTvBottomLeft.setVisibility(View.VISIBLE);
            mTvBottomLeft.setText(R.string.i_want_create_group);
        } else {
            mBottomView.setVisibility(View.GONE);
            mTvBottomLeft.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Created on first use, from state saving, state restoring or a cover pick, with the current
     * activity.
     */
    private PickImageHelper getPickImageHelper() {
        if (mPickImageHelper == null) {
            mPickImageHelper = new PickImageHelper(getActivity());
        }
        return mPickImageHelper;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLocalGroupImagePath = AppDirectories.getImageDir() + File.separator + ".geekJourney.jpg";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending request code and the helper's own state, so a crop result that arrives
        // after recreation still matches.
        if (outState != null) {
            outState.putInt(KEY_REQUEST_CODE, mCachedRequestCode);
            getPickImageHelper().saveState(outState);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Keeps the current value when the key is absent.
            mCachedRequestCode = savedInstanceState.getInt(KEY_REQUEST_CODE, mCachedRequestCode);
            getPickImageHelper().restoreState(savedInstanceState);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // result of the crop step started by the pick helper
                case 3:
                    // A crop result belongs to a cover change only if the last pick was one.
                    if (mCachedRequestCode == REQUEST_GROUP_PHOTO) {
                        // Decodes the cropped file at cover size, shows it at once, then posts the
                        // upload; the reply comes back to updateUploadPhoto.
                        ImageCacheUtils.preloadImage(mLocalGroupImagePath, GROUP_PIC_WIDTH, GROUP_PIC_HEIGHT);
                        Bitmap bitmap = ImageCacheUtils.loadBitmap(mLocalGroupImagePath, GROUP_PIC_WIDTH, GROUP_PIC_HEIGHT, false);
                        mIvBkg.setImageBitmap(bitmap);

                        PopupsUtils.showMessage(getActivity(), R.string.uploading_picture);
                        // Carries the session's user id and the GROUP type, which
                        // updateUploadPhoto checks before acting on a reply.
                        EventBus2.getInstance().post(new CommandRequest(RequestType.UPLOAD_PHOTO, mLocalGroupImagePath, UserSession.getInstance().getUserId(), GlobalType.GROUP));
                    }
                    break;
                case REQUEST_GROUP_PHOTO:
                    // A missing intent passes a null uri to the helper; recording the request code
                    // here lets the later crop result be matched.
                    mPickImageHelper.handleResult(this, data == null ? null : data.getData(), mLocalGroupImagePath);
                    mCachedRequestCode = requestCode;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> commandMap)
        throws NoSuchMethodException {
        super.onLoadCommandMap(commandMap);
        // Registers updateUploadPhoto by name and exact parameter types (Long, Integer,
        // IdUrlMsgResult); renaming the method or changing its signature makes this lookup fail.
        commandMap.put(
            RequestType.UPDATE_UPLOAD_PHOTO,
            ReflectUtils.findMethod(this.getClass(), "updateUploadPhoto", new Class<?>[] { Long.class, Integer.class,
                IdUrlMsgResult.class }));
    }

    public void updateUploadPhoto(Long userId, Integer opType, IdUrlMsgResult result) {
        // Only replies for a group picture from the session's user are handled.
        if (opType == GlobalType.GROUP && userId == UserSession.getInstance().getUserId()) {
            PopupsUtils.dismissDialog();
            FragmentActivity activity = getActivity();
            // A detached fragment drops the reply after the popup is dismissed.
            if (activity != null) {
                if (result != null && result.isSuccess() && result.getData() != null) {
                    mPicUrl = result.getData().getImgUrl();
                    // When the reply holds no image URL, its message is used as the URL.
                    if (StringUtils.isEmpty(mPicUrl)) {
                        mPicUrl = result.getMessage();
                    }
                    ToastUtils.showText(activity, "上传图片成功");
                    final PlanDetail2 planDetail2 = new PlanDetail2(mGroupInfo.getId());
                    // The uploaded picture URL is sent in the imageUrl field of the update.
                    planDetail2.setImageUrl(mPicUrl);
                    // Second step of a cover change: the URL is saved onto the group, and
                    // updateCreateModifyGroup reports the outcome.
                    DataFetcher.fetchInto(this, () -> fetchCoverResult(planDetail2), this::updateCreateModifyGroup);

                } else {
                    String strFailed = getString(R.string.upload_picture_failed);
                    ToastUtils.showText(activity, strFailed);
                    ActivityHelper.handleBaseResult(activity, result);
                }
            }
        }
    }

    static IdUrlMsgResult fetchCoverResult(PlanDetail2 planDetail2){
        return ApiRequests.createOrUpdateGroup(planDetail2).execute();
    }
    /**
     * Runs after the cover URL is saved; success sets the shared refresh flag, and both paths show
     * a toast.
     */
    final void updateCreateModifyGroup(IdUrlMsgResult result) {
        FragmentActivity activity = getActivity();
        if (result != null && result.isSuccess()) {
            FuzzyUserIntroFragment.sFlushUserFromNet = true;
            ToastUtils.showText(activity, "更换封面成功");
        } else {
            ToastUtils.showText(activity, "更换封面失败");
            ActivityHelper.handleBaseResult(activity, result);
        }
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // Calls resetSDate after the base resume handling; the override below only defers to the
        // base class.
        resetSDate();
    }

    @Override
    protected void resetSDate() {
        super.resetSDate();
    }
}
