/*
 * Collects a new user's nickname, gender, home city, birthday and avatar, then registers the
 * account by phone. The phone, country code, password and SMS code come from the fragment
 * arguments. The avatar is picked through PickImageHelper, written to a fixed local file and
 * uploaded with an EventBus2 command. The returned image URL arrives in updateUploadPhoto and must
 * be set before the next-step action will submit. The address is filled either by a one-shot
 * location listener or from the static sAddres field on resume, and a successful register response
 * passes the same arguments on to ChooseLikeTopicFragment.
 */
package com.yd.android.ydz.fragment.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.yd.android.common.DataFetcher;
import com.yd.android.common.DataFetcher.ResultCallback;
import com.yd.android.common.DataFetcher.ResultSupplier;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.SimpleDate;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.AccountActivity;
import com.yd.android.ydz.component.LocationManager;
import com.yd.android.ydz.error.DatePickerHelper;
import com.yd.android.ydz.error.PasswordValidator;
import com.yd.android.ydz.fragment.site.CountryCityFragment;
import com.yd.android.ydz.framework.AppDirectories;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.component.PickImageHelper;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 注册, 填写基本信息
 */
public class UserRegisterInfoFragment extends ActionBarFragment implements Refreshable {

    /**
     * Address value shared across instances. onNewResume copies it into the address field when it
     * is non-null, and resetSDate clears it on view creation and after each resume, so a stale
     * value is not applied again.
     */
    public static String sAddres;

    private static final String KEY_REQUEST_CODE = "request_code";
    private static final int REQUEST_AVATAR = 100;

    /**
     * Request code of the last avatar pick result. The follow-up result with code 3 is acted on
     * only when this equals REQUEST_AVATAR, and it is saved and restored with instance state so it
     * survives recreation between the two results.
     */
    private int mCachedRequestCode;

    private EditText mEdtNickName;
    private RadioGroup mRgSex;
    private ImageView mIvAvatar;
    private TextView mTvAddress;
    private View mLayoutAvatar;
    private TextView mTvBirthday;
    private View mViewLocation;
    private View mLayoutLocation;
    private ActionBarController.ActionItem mActionNextStep;
    private PickImageHelper mPickImageHelper;
    /**
     * Server URL of the uploaded avatar, set only by a successful updateUploadPhoto. Submission is
     * refused while it is empty.
     */
    private String mPicUrl;

    /**
     * Fixed file that the picked avatar is written to, then decoded for the preview and uploaded
     * from. It is set in onViewCreated.
     */
    private String mLocalAvatarImagePath;

    /**
     * The argument keys written here must match the keys read in onActionClick and, after the
     * registration, in ChooseLikeTopicFragment.
     */
    public static UserRegisterInfoFragment instantiate(String phone, String countryCode,
                                                       String countryName, String pw, String captcha) {
        Bundle args = new Bundle();
        args.putString("key_phone", phone);
        args.putString("key_country_code", countryCode);
        args.putString("key_country_name", countryName);
        args.putString("key_pw", pw);
        args.putString("key_smscode", captcha);

        UserRegisterInfoFragment fragment = new UserRegisterInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        mActionNextStep = addImageAction(R.drawable.img_next_step_yellow);
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem actionItem) {
        super.onActionClick(actionItem);
        if (mActionNextStep == actionItem) {
            final String nickName = mEdtNickName.getText().toString();
            // Checks run in this order: nickname, address, birthday, avatar URL. The first failure
            // returns before any request is made or any dialog is shown.
            if (!PasswordValidator.validate(nickName, R.string.your_name, R.string.nick_name_restriction, null, 0,
                    PasswordValidator.REGEX)) {
                return;
            }
            // 1: male, 2: female
            final int gender = mRgSex.getCheckedRadioButtonId() == R.id.radio_button_male
                    ? 1 : 2;
            final String address = mTvAddress.getText().toString();
            if (StringUtils.isEmpty(address)) {
                ToastUtils.showText(getActivity(), "请选择常居地或者等待自动定位完成");
                return;
            }
            final String birthday = mTvBirthday.getText().toString();
            if (birthday.length() <= 0) {
                ToastUtils.showText(getActivity(), "请选择生日");
                return;
            }
            if (StringUtils.isEmpty(mPicUrl)) {
                ToastUtils.showText(getActivity(), "请选择或者拍摄一张图片用作头像");
                return;
            }

            // SimpleDate parses the birthday text into epoch milliseconds, which is the form the
            // register call sends.
            final long time = new SimpleDate(birthday).getTimeMillis();
            // This progress message is dismissed in updatePhoneRegister once the response arrives.
            PopupsUtils.showMessage(getActivity(), R.string.begin_register);

            final Bundle args = getArguments();
            // 通过手机、密码和验证码
            final String phone = args.getString("key_phone");
            final String cc = args.getString("key_country_code");
            // The +86 code is left off the phone number, and any other code is prefixed as it
            // stands; for example, code "+1" with phone "5551234" gives "+15551234".
            final String fullPhone = "+86".equals(cc) ? phone : (cc + phone);

            // The lambda only builds and executes the register request; fetchInto runs it and
            // hands the result to the callback below.
            final ResultSupplier supplier = () -> UserApi
                    .guestByPhone(fullPhone,
                            args.getString("key_pw"),
                            args.getString("key_smscode"),
                            GlobalType.ANDROID, nickName, gender, mPicUrl, address, time)
                    .execute();
            DataFetcher.fetchInto(this, supplier, new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    updatePhoneRegister((BaseResult) result);
                }
            });

        }
    }

    /**
     * Dismisses the progress dialog first. On success it passes the unchanged arguments to the
     * next fragment; on failure it shows a generic failure toast followed by the server's own
     * result message.
     */
    final void updatePhoneRegister(BaseResult response) {
        PopupsUtils.dismissDialog();
        final AccountActivity activity = (AccountActivity) getActivity();
        if (response.isSuccess()) {
            // 注册成功：选择感兴趣的话题，完成后自动登录
            launchFragment(ChooseLikeTopicFragment.instantiate(getArguments()));
        } else {
            ToastUtils.showResId(activity, R.string.register_failure_tip);
            ToastUtils.showResult(activity, response);
        }
    }

    /**
     * One listener serves the avatar area, the birthday text and the address text, and picks its
     * action by which view was clicked.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mLayoutAvatar) {
                chooseAvatar();
            } else if (v == mTvBirthday) {
                DatePickerHelper.showDatePicker(mTvBirthday);
            } else if (v == mTvAddress) {
                // Opens city selection, seeded with the current address text.
                launchFragment(CountryCityFragment.instantiate(mTvAddress.getText().toString(),
                        true));
            }
        }
    };

    private void chooseAvatar() {
        // Asks for a 400x400 image under REQUEST_AVATAR, the same size used later when the result
        // is decoded for the preview.
        getPickImageHelper().chooseImage(this, REQUEST_AVATAR, getString(R.string.upload_avatar_image), 400, 400);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.basic_information);
        // Clears any address left in the static field by an earlier instance before the views are
        // built.
        resetSDate();
        final View contentView = inflater.inflate(R.layout.user_register_information, container, false);
        mEdtNickName = (EditText) contentView.findViewById(R.id.text_nick_name_editable);
        mRgSex = (RadioGroup) contentView.findViewById(R.id.radio_group_sex);
        mTvAddress = (TextView) contentView.findViewById(R.id.text_address);
        mLayoutLocation = contentView.findViewById(R.id.layout_location);
        mViewLocation = mLayoutLocation.findViewById(R.id.iv_location);
        mLayoutAvatar = contentView.findViewById(R.id.layout_avatar);
        mIvAvatar = (ImageView) mLayoutAvatar.findViewById(R.id.iv_avatar);
        mLayoutAvatar.setOnClickListener(mOnClickListener);
        mTvBirthday = (TextView) contentView.findViewById(R.id.text_birthday);
        mTvBirthday.setOnClickListener(mOnClickListener);
        mTvAddress.setOnClickListener(mOnClickListener);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The rotating icon marks a location lookup in progress. The location listener stops it
        // and hides its layout after the first callback.
        mViewLocation.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.unlimited_rotate));

        final String imageDir = AppDirectories.getImageDir();
        mLocalAvatarImagePath = imageDir + File.separator + ".avatar.jpg";

        // 定位
        LocationManager.getInstance().addListener(mLocationListener);
    }

    /**
     * If the fix has an address, fills in its city. If the fix has no address, toasts the
     * coordinates; a null fix shows nothing. Whenever an activity is attached it unregisters
     * itself, so only the first such callback counts; without an activity it stays registered
     * until onDestroyView.
     */
    private BDLocationListener mLocationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                if (bdLocation == null || !bdLocation.hasAddr()) {
                    if (bdLocation != null) {
                        ToastUtils.showFormatted(activity, "没有地址信息 %.4f %.4f",
                                bdLocation.getLatitude(), bdLocation.getLongitude());
                    }
                } else {
                    mTvAddress.setText(bdLocation.getCity());
                }

                LocationManager.getInstance().removeListener(this);
                mViewLocation.clearAnimation();
                mLayoutLocation.setVisibility(View.INVISIBLE);
            }
        }
    };

    private PickImageHelper getPickImageHelper() {
        if (mPickImageHelper == null) {
            mPickImageHelper = new PickImageHelper(getActivity());
        }
        return mPickImageHelper;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener in case no usable callback arrived while the view existed.
        LocationManager.getInstance().removeListener(mLocationListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The pending request code and the helper's state are saved together, so the two-step
            // avatar result can still finish after the fragment is recreated.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Avatar handling takes two results. REQUEST_AVATAR hands the picked Uri to
        // PickImageHelper and records the code, then a result with code 3 loads the written file,
        // shows it and starts the upload. Results that are not RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_AVATAR:
                    // A missing Intent or data Uri is passed on as null.
                    final Uri uri = data == null ? null : data.getData();
                    mPickImageHelper.handleResult(this, uri, mLocalAvatarImagePath);
                    mCachedRequestCode = requestCode;
                    break;
                case 3:
                    if (mCachedRequestCode == REQUEST_AVATAR) {
                        // Decodes the local avatar file at the same 400x400 size and clears the
                        // placeholder background so the preview shows.
                        ImageCacheUtils.preloadImage(mLocalAvatarImagePath, 400, 400);
                        Bitmap bitmap = ImageCacheUtils.loadBitmap(mLocalAvatarImagePath, 400, 400,
                                false);
                        mIvAvatar.setImageBitmap(bitmap);
                        mLayoutAvatar.setBackgroundColor(Color.TRANSPARENT);
                        PopupsUtils.showMessage(getActivity(), R.string.uploading_picture);
                        // The upload is posted with request id 0 and type MEMBER, the pair
                        // updateUploadPhoto checks before it accepts a result. The progress
                        // message shown just above is dismissed there.
                        EventBus2.getInstance().post(new CommandRequest(
                                RequestType.UPLOAD_PHOTO, mLocalAvatarImagePath, 0L, GlobalType.MEMBER));
                    }
                    break;

            }
        }
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> methodMap) throws NoSuchMethodException {
        super.onLoadCommandMap(methodMap);
        // Registers updateUploadPhoto by name as the handler for UPDATE_UPLOAD_PHOTO results. Its
        // name and its parameter types Long, Integer and IdUrlMsgResult must stay as written, or
        // this lookup throws NoSuchMethodException.
        methodMap.put(
                RequestType.UPDATE_UPLOAD_PHOTO,
                ReflectUtils.findMethod(getClass(), "updateUploadPhoto", Long.class, Integer.class,
                        IdUrlMsgResult.class));
    }

    public void updateUploadPhoto(Long requestId, Integer type, IdUrlMsgResult result) {
        // Only results with request id 0 and type MEMBER, as posted from onActivityResult, are
        // handled here; all others are ignored.
        final boolean showLoading = type == GlobalType.MEMBER;
        if (showLoading && requestId == 0) {
            PopupsUtils.dismissDialog();
            final FragmentActivity act = getActivity();
            if (act != null) {
                // A null result, a failed one, or one without data counts as failure and leaves
                // mPicUrl unchanged, so submission stays blocked until an upload succeeds.
                if (result == null || !result.isSuccess() || result.getData() == null) {
                    ToastUtils.showText(act, getString(R.string.upload_picture_failed));
                    ToastUtils.showResult(act, result);
                } else {
                    mPicUrl = result.getData().getImgUrl();
                }
            }
        }
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // Applies an address placed in sAddres while this fragment was covered. The resetSDate
        // call below then clears it, so it is applied only once.
        if (sAddres != null) {
            mTvAddress.setText(sAddres);
        }
        resetSDate();
    }

    private void resetSDate() {
        sAddres = null;
    }
}
