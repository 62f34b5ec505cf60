/*
 * Shows a form for creating or modifying one journey plan (name, start and end time, fee, tweet
 * text and a picture) and sends the result through the event bus. The Plan comes in serialized in
 * the arguments, and onViewCreated binds it to the views, filling them only when the plan already
 * has a name. Saving posts ADD_UPDATE_DETAIL_PLAN and disables the save action until
 * updateAddUpdateDetailPlan, registered by reflection in onLoadCommandMap, re-enables it. A photo
 * is picked through PickImageHelper and onActivityResult, written to a fixed local file and
 * uploaded with UPLOAD_PHOTO, and updateUploadPhoto stores the returned URL for the next save. The
 * static sName lets another screen hand a name in, which onNewResume applies and then clears.
 */
package com.yd.android.ydz.fragment.journey;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.DatePickerHelper;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.GroupHomeV2Fragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV2Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.framework.AppDirectories;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.IdUrlMsg;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.component.ActionBarController.ActionItem;
import com.yd.android.ydz.framework.component.PickImageHelper;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.common.dialog.DialogHelper;
import com.yd.android.ydz.framework.image.ImageCacheUtils;
import com.yd.android.ydz.journey.adapter.PlanViewHolder;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class EditPlanFragment extends ActionBarFragment implements Refreshable {
    private static final String KEY_REQUEST_CODE = "request_code";
    /**
     * Request code passed to PickImageHelper and cached in mCachedRequestCode, so the later code-3
     * result in onActivityResult can tell that it belongs to this picker.
     */
    private static final int REQUEST_PLAN_PHOTO = 110;
    /**
     * Width and height, in pixels, used both for the picker request and for decoding the picked
     * file.
     */
    private static final int PLAN_PIC_SIZE = 800;

    private View mLayoutTakePhoto;
    private ImageView mIvTakePhoto;
    private ImageView mIvTakePhotoFlag;
    private EditText mEdtName;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private ImageView mIvSearch;
    private TextView mTvMoney;
    private EditText mEdtTweet;
    private Plan mPlan;
    /**
     * Fee shown in mTvMoney and saved into the plan; it is 0 until a fee is chosen, or the plan's
     * money when an existing plan is edited, and the fee popup can also set it to -1.
     */
    private int mPrice;
    private String mLocalPlanImagePath;
    private PickImageHelper mPickImageHelper;

    /**
     * Last request code for which the picker handled a result; it is kept across state save and
     * restore so the follow-up result can still be matched.
     */
    private int mCachedRequestCode;
    private ActionItem mActionSave;
    /**
     * URL returned by a successful upload; it stays null until then, and only a non-empty value
     * replaces the plan's image on save.
     */
    private String mPicUrl;

    /**
     * One shared listener for every clickable view in the form; it dispatches by comparing the
     * view identity against the stored fields.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mLayoutTakePhoto) {
                getPickImageHelper().pickImage(EditPlanFragment.this, REQUEST_PLAN_PHOTO,
                        getString(R.string.upload_plan_image), PLAN_PIC_SIZE, PLAN_PIC_SIZE);
            } else if (v == mIvSearch) {
                launchFragment(ChoosePoiFragment.instantiate(mPlan));
            } else if (v == mTvStartTime) {
                DatePickerHelper.showDatePicker(mTvStartTime);
            } else if (v == mTvEndTime) {
                DatePickerHelper.showDatePicker(mTvEndTime);
            } else if (v == mTvMoney) {
                onClickPriceMoneyView();
            }
        }
    };

    /**
     * 用于静态引用, 快速传递子行程名称.
     */
    public static String sName;

    /**
     * Builds a fresh Plan from identifiers; planName goes into the destination field, not the
     * name, so the form opens in "add" mode because the name is empty.
     */
    public static EditPlanFragment instantiate(long groupId, long planId, int typeId, int day,
            long dayId, String planName) {
        Plan plan = new Plan();
        plan.setGroupId(groupId);
        plan.setPlanId(planId);
        plan.setTypeId(typeId);
        plan.setDayId(dayId);
        plan.setDay(day);
        plan.setDestination(planName);

        return instantiate(plan);
    }

    /**
     * The plan travels as a Serializable argument under "key_plan", which onViewCreated reads
     * back.
     */
    public static EditPlanFragment instantiate(Plan plan) {
        Bundle args = new Bundle();
        args.putSerializable("key_plan", plan);

        EditPlanFragment fragment = new EditPlanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        mActionSave = addTextAction(R.string.action_save);
    }

    @Override
    protected void onActionClick(ActionItem action) {
        super.onActionClick(action);
        boolean saveAction = (action == mActionSave);

        // Validation order: a non-empty trimmed name first, then the time range; the plan is only
        // mutated after both checks pass.
        if (saveAction) {
            String name = mEdtName.getText().toString().trim();

            if (name.length() > 0) {
                String beginSdate = mTvStartTime.getText().toString();
                String endSdate = mTvEndTime.getText().toString();
                // The times are compared as plain strings, lexicographically, and only when both
                // are filled in; an end equal to or before the start is rejected, and an empty
                // time skips the check and is saved as empty.
                if (beginSdate.length() > 0 && endSdate.length() > 0
                        && beginSdate.compareTo(endSdate) >= 0) {
                    ToastUtils.showResId(getActivity(), R.string.end_time_must_large_than_begin);
                    return;
                }

                mPlan.setName(name);
                mPlan.setStartTime(beginSdate);
                mPlan.setEndTime(endSdate);
                mPlan.setMoney(mPrice);

                String tweet = mEdtTweet.getText().toString();
                mPlan.setTweet(tweet);
                if (!StringUtils.isEmpty(mPicUrl)) {
                    mPlan.setImg(mPicUrl);
                }

                // Disabled so a second tap cannot post a duplicate request;
                // updateAddUpdateDetailPlan enables it again on both success and failure.
                mActionSave.setEnabled(false);
                EventBus2.getInstance().post(
                        new CommandRequest(RequestType.ADD_UPDATE_DETAIL_PLAN,
                                EditPlanFragment.class.getSimpleName(), mPlan, false));
            } else {
                // The hint, built from the plan type in onViewCreated, doubles as the "name
                // required" message.
                ToastUtils.showText(getActivity(), mEdtName.getHint().toString());
            }
        }
    }

    /**
     * Maps response request types to public methods found by name and exact parameter types;
     * renaming either method or changing its signature makes getMethod throw NoSuchMethodException
     * here.
     */
    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> commandMap) throws NoSuchMethodException {
        super.onLoadCommandMap(commandMap);
        Method updateAddUpdateDetailPlan = ReflectUtils.getMethod(getClass(),
                "updateAddUpdateDetailPlan", String.class, Plan.class, IdUrlMsgResult.class);
        commandMap.put(RequestType.UPDATE_ADD_UPDATE_DETAIL_PLAN, updateAddUpdateDetailPlan);

        Method updateUploadPhoto = ReflectUtils.getMethod(getClass(),
                "updateUploadPhoto", Long.class, Integer.class, IdUrlMsgResult.class);
        commandMap.put(RequestType.UPDATE_UPLOAD_PHOTO, updateUploadPhoto);
    }

    public void updateAddUpdateDetailPlan(String from, Plan plan, IdUrlMsgResult result) {
        final FragmentActivity activity = getActivity();
        // The from tag must equal the simple class name that onActionClick posted, so responses to
        // other screens' requests are ignored.
        if (activity == null || !(EditPlanFragment.class.getSimpleName().equals(from))) {
            return;
        }

        mActionSave.setEnabled(true);

        if (result.isSuccess()) {
            // Sets the static flush flags on four home-fragment classes so they reload.
            GroupHomeV2Fragment.sFlushGroupFromNet = true;
            GroupHomeV3Fragment.sFlushGroupFromNet = true;
            JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
            JourneyHomeV3Fragment.sFlushGroupFromLocal = true;

            IdUrlMsg info = result.getData();
            // The returned id is copied only when positive, so a response id of 0 or less keeps
            // the plan's existing id.
            if (info.getId() > 0) {
                mPlan.setId(info.getId());
            }
            // Hands the saved plan to JourneyCardFragment through a static field before this step
            // is cleared.
            JourneyCardFragment.sAddFromLocal = mPlan;
            clearNextStepFragment();
        } else {
            ToastUtils.showText(activity, "操作失败");
            ActivityHelper.handleBaseResult(activity, result);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  {
        // Clears any name left in sName from earlier, so onNewResume only applies a name set after
        // this view is created.
        resetSDate();

        return inflater.inflate(R.layout.fragment_edit_plan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One fixed file path for the picked image, so each pick overwrites the previous file.
        mLocalPlanImagePath = AppDirectories.getImageDir() + File.separator + ".plan.jpg";

        // Without a plan the fragment shows a toast and finishes, returning before any view is
        // looked up or wired.
        mPlan = (Plan) getArguments().getSerializable("key_plan");
        if (mPlan == null) {
            ToastUtils.showText(view.getContext(), "子行程信息不可为空");
            finish();
            return;
        }
        mEdtName = (EditText) view.findViewById(R.id.edt_name);
        mTvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView) view.findViewById(R.id.tv_end_time);
        mTvMoney = (TextView) view.findViewById(R.id.tv_money);
        mEdtTweet = (EditText) view.findViewById(R.id.edt_tweet);
        mIvSearch = (ImageView) view.findViewById(R.id.iv_search);

        mLayoutTakePhoto = view.findViewById(R.id.layout_take_photo);
        mIvTakePhoto = (ImageView) mLayoutTakePhoto.findViewById(R.id.iv_take_photo);
        mIvTakePhotoFlag = (ImageView) mLayoutTakePhoto.findViewById(R.id.iv_take_photo_flag);
        mLayoutTakePhoto.setOnClickListener(mOnClickListener);

        mTvStartTime.setOnClickListener(mOnClickListener);
        mTvEndTime.setOnClickListener(mOnClickListener);
        mIvSearch.setOnClickListener(mOnClickListener);
        mTvMoney.setOnClickListener(mOnClickListener);

        int planImageSizeInDp = DisplayUtils.getDimenPixelSize(R.dimen.plan_small_pic_size);
        ImageCacheUtils.showImage(mIvTakePhoto, mPlan.getImg(), planImageSizeInDp, planImageSizeInDp, R.drawable.ic_picture_loading);

        String title;
        // An empty name marks a new plan: the title uses the "add" text and the fields stay blank;
        // otherwise the "modify" title is used and the plan's money and fields are copied into the
        // views.
        if (StringUtils.isEmpty(mPlan.getName())) {
            title = getString(R.string.action_add);
        } else {
            title = getString(R.string.action_modify);
            mPrice = mPlan.getMoney();
            flushView();
        }
        int typeId = mPlan.getTypeId();
        // These four types hide the search icon; every other type keeps it, and it opens
        // ChoosePoiFragment with the same mPlan instance.
        if (typeId == GlobalType.TRAFFIC
                || typeId == GlobalType.MEAL
                || typeId == GlobalType.EVENT
                || typeId == GlobalType.SHOPPING) {
            mIvSearch.setVisibility(View.GONE);
        }
        // The type name is used both in the title (action text plus type name) and in the name
        // field's hint.
        String planTypeName = getString(PlanViewHolder.getJourneyTypeName(typeId));

        mEdtName.setHint(getString(R.string.hint_input_what_name, planTypeName));
        setTitle(title + planTypeName);
    }

    /**
     * Copies the plan into the views; mPrice must already be set because the fee text is rendered
     * from it, not from the plan.
     */
    private void flushView() {
        mEdtName.setText(mPlan.getName());
        mTvStartTime.setText(mPlan.getStartTime());
        mTvEndTime.setText(mPlan.getEndTime());
        mEdtTweet.setText(mPlan.getTweet());
        PlanViewHolder.setFee(mTvMoney, mPrice, true);
    }

    private void onClickPriceMoneyView() {
        // Popup item ids encode the choice: 0 and -1 are stored directly as the fee, and 1 opens
        // the custom amount dialog.
        ArrayList<PopupItem> items = new ArrayList<>();
        items.add(new PopupItem(0, 0,
                R.string.plan_fee_free));
        items.add(new PopupItem(-1, 0,
                R.string.plan_fee_self));
        items.add(new PopupItem(1, 0,
                R.string.plan_fee_custom));

        PopupsUtils.showListDialog(getActivity(), items, "选择费用类型",
                new PopupItem.OnItemClickListener() {
                    @Override
                    public void onItemClick(PopupItem item, int position) {
                        int type = item.getId();
                        // Only a positive id asks for an amount; for example, choosing the -1 item
                        // sets mPrice to -1 with no input dialog.
                        if (type > 0) {
                            onEditDialogForMoneyView();
                        } else {
                            mPrice = type;
                            PlanViewHolder.setFee(mTvMoney, mPrice, true);
                        }
                    }
                });
    }

    private void onEditDialogForMoneyView() {
        DialogHelper.showInputDialog(getActivity(), "自定义费用",
                "", "", this::onMoneyEdited);
    }

    /**
     * Parses the typed amount: "12" sets mPrice to 12, "-5" is refused with a toast, and "abc" or
     * an empty string fails parsing, is caught and shows a format toast; the fee is unchanged in
     * both failure cases.
     */
    final void onMoneyEdited(String input) {
        try {
            int money = Integer.parseInt(input);
            if (money < 0) {
                ToastUtils.showText(getActivity(), "价格不能小于0");
            } else {
                mPrice = money;
                PlanViewHolder.setFee(mTvMoney, mPrice, true);
            }
        } catch (Exception e) {
            ToastUtils.showText(getActivity(), "输入内容格式有误, 请重新输入");
        }
    }

    // ====================================实现拍照 以及 拍照的方法

    private PickImageHelper getPickImageHelper() {
        // Created lazily because it needs the activity, and state save and restore may reach it
        // before any pick.
        if (mPickImageHelper == null) {
            mPickImageHelper = new PickImageHelper(getActivity());
        }
        return mPickImageHelper;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cached request code and the helper's own state are saved so a result that arrives
        // after the fragment is recreated can still be matched.
        if (outState != null) {
            outState.putInt(KEY_REQUEST_CODE, mCachedRequestCode);
            getPickImageHelper().saveState(outState);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            mCachedRequestCode = savedInstanceState.getInt(KEY_REQUEST_CODE, mCachedRequestCode);
            getPickImageHelper().restoreState(savedInstanceState);
        }
    }

    /**
     * Only RESULT_OK results are acted on; a cancelled pick changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // 选择照片后处理图片
                    case 3: {
                        // Code 3 is handled only right after the REQUEST_PLAN_PHOTO branch has
                        // cached its code; it then decodes the local file at 800x800, shows it as
                        // the preview and posts the upload for the current user under the JOURNEY
                        // type.
                        if (mCachedRequestCode == REQUEST_PLAN_PHOTO) {
                            ImageCacheUtils.preloadImage(mLocalPlanImagePath, PLAN_PIC_SIZE, PLAN_PIC_SIZE);
                            Bitmap bm = ImageCacheUtils.loadBitmap(mLocalPlanImagePath, PLAN_PIC_SIZE, PLAN_PIC_SIZE, false);
                            mIvTakePhoto.setImageBitmap(bm);
                            PopupsUtils.showMessage(getActivity(), R.string.uploading_picture);
                            EventBus2.getInstance().post(new CommandRequest(RequestType.UPLOAD_PHOTO,
                                    mLocalPlanImagePath, UserSession.getInstance().getUserId(),
                                    GlobalType.JOURNEY));
                        }
                        break;
                    }
                    // 选择照片
                    case REQUEST_PLAN_PHOTO: {
                        // The picked URI, or null if the intent carried none, is handed to the
                        // helper together with the local target path, and the code is cached for
                        // the follow-up result.
                        mPickImageHelper.handleResult(this,
                                data == null ? null : data.getData(), mLocalPlanImagePath);
                        mCachedRequestCode = requestCode;
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Accepts only JOURNEY-type uploads for the current user, so uploads from other screens or
     * users are ignored.
     */
    public void updateUploadPhoto(Long userId, Integer photoType, IdUrlMsgResult result) {
        if (photoType != GlobalType.JOURNEY
                || !UserSession.isCurrentUser(userId)) {
            return;
        }

        // The "uploading" message is dismissed before the activity check, so it closes even when
        // the fragment is detached.
        PopupsUtils.dismissDialog();

        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // A null result, a failed result or missing data all count as failure: mPicUrl keeps its
        // previous value, while the preview already shows the local picture.
        if (result == null || !result.isSuccess() || result.getData() == null) {
            ToastUtils.showText(activity, getString(R.string.upload_picture_failed));
            ActivityHelper.handleBaseResult(activity, result);
            return;
        }

        mPicUrl = result.getData().getImgUrl();
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // Applies a name that another screen placed in sName, then clears it so it is used only
        // once.
        if (sName != null) {
            mEdtName.setText(sName);
        }
        resetSDate();
    }

    private void resetSDate() {
        sName = null;
    }
}
