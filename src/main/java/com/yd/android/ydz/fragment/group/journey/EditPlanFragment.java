/*
 * Adds or modifies one sub-plan (Plan) passed in the arguments, with fields for name, start and
 * end time, money, a tweet and a picture. An empty plan name selects add mode; otherwise the
 * fields are pre-filled for modifying. Saving posts ADD_UPDATE_DETAIL_PLAN tagged with this
 * class's simple name, and updateAddUpdateDetailPlan handles only replies carrying that tag. The
 * picture goes from a pick dialog to a crop written to a fixed local file, is then compressed,
 * previewed and uploaded. The uploaded URL lands in mPicUrl and is copied into the plan on the
 * next save. mCachedRequestCode and the pick helper's state are saved and restored across
 * recreation so this chain survives.
 */
package com.yd.android.ydz.fragment.group.journey;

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

import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.journey.adapter.PlanViewHolder;
import com.yd.android.ydz.error.DatePickerHelper;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.NewGroupHomeFragment;
import com.yd.android.ydz.framework.AppDirectories;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.CommandHandler;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.framework.image.ImageLoader;
import com.yd.android.ydz.framework.cloudapi.data.IdMessage;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;
import com.yd.android.ydz.framework.cloudapi.result.IdMessageResult;
import com.yd.android.ydz.framework.cloudapi.result.ImgIdUrlResult;
import com.yd.android.ydz.framework.component.ActionBarController.ActionItem;
import com.yd.android.ydz.framework.component.PickImageHelper;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Map;

public class EditPlanFragment extends ActionBarFragment implements
        CommandHandler {
    /**
     * Bundle key under which mCachedRequestCode survives recreation; the crop branch of
     * onActivityResult checks that value.
     */
    private static final String KEY_REQUEST_CODE = "request_code";
    /**
     * 行程图片尺寸
     */
    private static final int PLAN_PIC_SIZE = 800;
    private EditText mEdtName;
    private TextView mTvStartTime, mTvEndTime;
    private EditText mEdtMoney;
    private EditText mEdtTweet;
    private ImageView mIvSearch;
    private View mLayoutTakePhoto;
    private ImageView mIvTakePhoto, mIvTakePhotoFlag;
    /**
     * 保存按钮
     */
    private ActionItem mActionSave;

    /**
     * 行程
     */
    private Plan mPlan;
    /**
     * 图片上传
     */
    private String mLocalPlanImagePath, mPicUrl;

    /**
     * Request code given to the pick dialog. Its result starts the crop and is stored in
     * mCachedRequestCode, which the later upload branch requires.
     */
    private static final int REQUEST_PLAN_PHOTO = 110;

    /**
     * Created lazily by getPickImageHelper. showPickDialog, saveInstanceState and
     * restoreInstanceState all go through that getter, so the field is set before onActivityResult
     * uses it directly.
     */
    private PickImageHelper mPickImageHelper;

    /**
     * 上传图片的类型
     */
    private int mCachedRequestCode;

    /**
     * One listener for the photo area, the POI search icon and the two time fields.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mLayoutTakePhoto) {
                getPickImageHelper().showPickDialog(EditPlanFragment.this,
                        REQUEST_PLAN_PHOTO,
                        getString(R.string.upload_plan_image),
                        PLAN_PIC_SIZE, PLAN_PIC_SIZE);
            } else if (v == mIvSearch) {
                // Opens POI search scoped to the plan's destination and type id. The search icon
                // is hidden for traffic, meal and event plans, so this runs only for other types.
                launchFragment(ChoosePoiFragment.instantiate(
                        mPlan.getDestination(), mPlan.getTypeId()));
            } else if (v == mTvStartTime) {
                // The picker writes the chosen time as text into the view; save compares these
                // texts directly.
                DatePickerHelper.pickTime(mTvStartTime);
            } else if (v == mTvEndTime) {
                DatePickerHelper.pickTime(mTvEndTime);
            }
        }
    };

    /**
     * Builds a fresh Plan with no name, so onViewCreated shows it in add mode.
     */
    public static EditPlanFragment instantiate(long groupId, long planId, int planType, int day,
            long dayId, String destination) {
        Plan data = new Plan();
        data.setGroupId(groupId);
        data.setPlanId(planId);
        data.setTypeId(planType);
        data.setDayId(dayId);
        data.setDay(day);
        data.setDestination(destination);
        return instantiate(data);
    }

    /**
     * 初始化实例
     */
    public static EditPlanFragment instantiate(Plan args) {
        // The plan travels as a Serializable under key_plan and is read back in onViewCreated.
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_plan", args);
        EditPlanFragment fragment = new EditPlanFragment();
        fragment.setArguments(bundle);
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
        if (action == mActionSave) {
            String name = mEdtName.getText().toString().trim();
            if (name.length() <= 0) {
                // The hint set in onViewCreated, such as the prompt to input the type's name,
                // doubles as the error toast.
                ToastUtils.show(getActivity(), mEdtName.getHint().toString());
                return;
            }

            String startTime = mTvStartTime.getText().toString();
            String endTime = mTvEndTime.getText().toString();

            // Runs only when both times are filled, and compares them as strings. For example,
            // start "10:00" and end "09:30" give a positive compareTo and show the toast. Equal
            // times are rejected as well.
            if (startTime.length() > 0 && endTime.length() > 0 && startTime.compareTo(endTime) >= 0) {
                ToastUtils.show(getActivity(),
                        R.string.end_time_must_large_than_begin);
                return;
            }
            mPlan.setName(name);
            mPlan.setStartTime(startTime);
            mPlan.setEndTime(endTime);
            String sMoney = mEdtMoney.getText().toString().trim();
            // Empty or non-numeric text throws and is ignored, leaving the plan's previous money
            // value unchanged.
            try {
                mPlan.setMoney(Integer.parseInt(sMoney));
            } catch (Exception e) {
            }
            String sTweet = mEdtTweet.getText().toString();
            mPlan.setTweet(sTweet);
            // 图
            if (!StringUtils.isEmpty(mPicUrl)) {
                // Replaced only after a successful upload; otherwise the plan keeps the image it
                // arrived with.
                mPlan.setImg(mPicUrl);
            }

            // Stays disabled until a reply tagged with this sender re-enables it, which blocks
            // repeated submits while the request is pending.
            mActionSave.setEnabled(false);
            EventBus2.getInstance().post(
                    new CommandRequest(RequestType.ADD_UPDATE_DETAIL_PLAN, EditPlanFragment.class
                            .getSimpleName(), mPlan, false));
        }
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> commandMap)
            throws NoSuchMethodException {
        super.onLoadCommandMap(commandMap);

        // Both handlers are found by reflection and must keep these exact parameter types,
        // including the boxed Long and Integer.
        commandMap.put(RequestType.UPDATE_ADD_UPDATE_DETAIL_PLAN, ReflectUtils.getMethod(
                getClass(),
                "updateAddUpdateDetailPlan",
                String.class, Plan.class,
                IdMessageResult.class));
        commandMap.put(RequestType.UPDATE_UPLOAD_PHOTO, ReflectUtils.getMethod(getClass(),
                "updateUploadPhoto", Long.class,
                Integer.class, ImgIdUrlResult.class));
    }

    /**
     * 行程结果
     */
    public void updateAddUpdateDetailPlan(String sender, Plan planInfo,
            IdMessageResult resultEntity) {
        FragmentActivity activity = getActivity();
        // Replies from other senders, or ones arriving after the fragment has left its activity,
        // are ignored and leave the save button as it is.
        if (activity != null && EditPlanFragment.class.getSimpleName().equals(sender)) {
            mActionSave.setEnabled(true);
            if (resultEntity.isSuccess()) {
                JourneyDetailFragment.sFlushJourneyFromNet = true;
                NewGroupHomeFragment.sFlushGroupFromNet = true;
                IdMessage msg = resultEntity.getData();
                // A non-positive id in the reply leaves mPlan's id untouched. A positive one is
                // stored so the plan handed on carries it.
                if (msg.getId() > 0) {
                    mPlan.setId(msg.getId());
                }
                // Hands the saved plan to JourneyCardFragment through a static field, then clears
                // the next-step fragments.
                JourneyCardFragment.sAddFromLocal = mPlan;
                clearNextStepFragment();
            } else {
                ToastUtils.show(activity, "操作失败");
                ToastUtils.showResult(activity, resultEntity);
            }
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // Clears sName before the view exists, so a name left by an earlier screen is not applied
        // on the first resume.
        resetSDate();
        return inflater
                .inflate(R.layout.fragment_edit_plan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A single fixed file in the app image directory, used both as the crop output and as the
        // upload source. Each new pick overwrites it.
        mLocalPlanImagePath = AppDirectories.getImageDir() + File.separator + ".plan.jpg";
        Bundle bundle = getArguments();
        mPlan = (Plan) bundle.getSerializable("key_plan");
        // Without a plan the screen closes at once. The return skips all view binding, so no
        // listeners are attached.
        if (mPlan == null) {
            ToastUtils.show(view.getContext(), "子行程信息不可为空");
            finish();
            return;
        }
        mEdtName = (EditText) view.findViewById(R.id.edt_name);
        mTvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView) view.findViewById(R.id.tv_end_time);
        mEdtMoney = (EditText) view.findViewById(R.id.edt_money);
        mEdtTweet = (EditText) view.findViewById(R.id.edt_tweet);
        mIvSearch = (ImageView) view.findViewById(R.id.iv_search);
        // 图
        mLayoutTakePhoto = view.findViewById(R.id.layout_take_photo);
        mIvTakePhoto = (ImageView) mLayoutTakePhoto
                .findViewById(R.id.iv_take_photo);
        mIvTakePhotoFlag = (ImageView) mLayoutTakePhoto
                .findViewById(R.id.iv_take_photo_flag);
        mLayoutTakePhoto.setOnClickListener(mOnClickListener);

        mTvStartTime.setOnClickListener(mOnClickListener);
        mTvEndTime.setOnClickListener(mOnClickListener);
        mIvSearch.setOnClickListener(mOnClickListener);
        int size = DisplayUtils.getDimensionPixelSize(R.dimen.plan_small_pic_size);
        ImageLoader.loadImage(mIvTakePhoto, mPlan.getImg(), size, size, 0);

        String type = null;
        // An empty name means add mode; otherwise the title says modify and flushView copies the
        // plan into the fields.
        if (StringUtils.isEmpty(mPlan.getName())) {
            type = getString(R.string.action_add);
        } else {
            type = getString(R.string.action_modify);
            flushView();
        }
        int planType = mPlan.getTypeId();
        if (planType == GlobalType.TRAFFIC || planType == GlobalType.MEAL || planType == GlobalType.EVENT) {
            mIvSearch.setVisibility(View.GONE);
        }
        // The title joins the mode word with the type's display name, and the same type name fills
        // the name hint.
        String plan = getString(PlanViewHolder.getJourneyTypeName(planType));
        mEdtName.setHint(getString(R.string.hint_input_what_name, plan));
        setTitle(type + plan);
    }

    private void flushView() {
        mEdtName.setText(mPlan.getName());
        mTvStartTime.setText(mPlan.getStartTime());
        mTvEndTime.setText(mPlan.getEndTime());
        // Money is always shown as a number, so a plan with no money set shows "0".
        mEdtMoney.setText(String.valueOf(mPlan.getMoney()));
        mEdtTweet.setText(mPlan.getTweet());
    }

    private PickImageHelper getPickImageHelper() {
        if (mPickImageHelper == null) {
            mPickImageHelper = new PickImageHelper(getActivity());
        }
        return mPickImageHelper;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the cached request code so a crop that finishes after the fragment is recreated
        // still passes the check in onActivityResult.
        if (outState != null) {
            outState.putInt(KEY_REQUEST_CODE, mCachedRequestCode);
            getPickImageHelper().saveInstanceState(outState);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to the current value if the key is absent.
            mCachedRequestCode = savedInstanceState.getInt(KEY_REQUEST_CODE,
                    mCachedRequestCode);
            getPickImageHelper().restoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pick and crop results end the chain here.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 3:
                // 裁剪完成后上传
                if (mCachedRequestCode == REQUEST_PLAN_PHOTO) {
                    // Compresses the file in place to at most PLAN_PIC_SIZE on each side, then
                    // decodes it for the preview. The upload posts the path, the current user's id
                    // and the JOURNEY picture type.
                    ImageLoader.compressImageFile(mLocalPlanImagePath, PLAN_PIC_SIZE, PLAN_PIC_SIZE);
                    Bitmap image = ImageLoader.decodeBitmap(mLocalPlanImagePath, PLAN_PIC_SIZE, PLAN_PIC_SIZE, false);
                    mIvTakePhoto.setImageBitmap(image);
                    PopupsUtils.showMessage(getActivity(), R.string.uploading_picture);
                    EventBus2.getInstance().post(
                            new CommandRequest(RequestType.UPLOAD_PHOTO,
                                    mLocalPlanImagePath, UserSession.getCurrentUser()
                                            .getUserId(), GlobalType.JOURNEY));
                }
                break;
            case REQUEST_PLAN_PHOTO:
                // When the result carries no Intent, a null Uri is passed on to cropImage.
                mPickImageHelper.cropImage(this,
                        data == null ? null : data.getData(),
                        mLocalPlanImagePath);
                mCachedRequestCode = requestCode;
                break;
            default:
                break;
        }
    }

    public void updateUploadPhoto(Long userId, Integer picType,
            ImgIdUrlResult result) {
        // Only uploads of the JOURNEY type made by the current user are handled here.
        if (picType == GlobalType.JOURNEY
                && UserSession.isCurrentUser(userId)) {
            // The progress dialog is dismissed before the activity check, so it closes even when
            // nothing else can be shown.
            PopupsUtils.dismissDialog();
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }

            // A null result, a failed result or missing data shows the failure toasts and leaves
            // mPicUrl as it was.
            if (result == null || !result.isSuccess()
                    || result.getData() == null) {
                ToastUtils.show(activity,
                        getString(R.string.upload_picture_failed));
                ToastUtils.showResult(activity, result);
                return;
            }

            mPicUrl = result.getData().getImgUrl();
        }
    }

    /**
     * Written by other code and applied once in onNewResume, then cleared so it is not applied
     * twice.
     */
    public static String sName;

    @Override
    public void onNewResume() {
        super.onNewResume();
        if (sName != null) {
            mEdtName.setText(sName);
        }
        resetSDate();
    }

    private void resetSDate() {
        sName = null;
    }

}
