/*
 * Drives the first step of phone registration: the user picks a country, enters a phone number and
 * password, requests an SMS captcha and confirms. Every click goes through one listener. The
 * captcha button sends a code request and starts a countdown on a Handler. The confirm button
 * validates the inputs, verifies the captcha with the server and, on success, opens
 * UserRegisterInfoFragment with the collected values. The selected country arrives as a
 * CategoryItem over the default EventBus, posted by SelectCountryFragment, and fills the name and
 * code views that both request paths read. The bus registration made in onCreateContentView is
 * undone, together with the countdown, in onDestroyView.
 */
package com.yd.android.ydz.fragment.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.component.category.CategoryItem;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.error.PasswordValidator;
import com.yd.android.ydz.fragment.web.WebSlidingClosableFragment;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;

import de.greenrobot.event.EventBus;

public class PhoneRegisterFragment extends SlidingClosableFragment implements Refreshable {

    /**
     * Length of the resend countdown in ticks; with one tick every DELAY_TIME ms this is about 60
     * seconds before the captcha button works again.
     */
    public static final int CAPTCHA_VALID_TIME = 60;

    private static final int DELAY_TIME = 1000;

    private TextView mViewSure;

    private EditText mEdtPhoneNumber;
    private EditText mEdtPw;
    private EditText mEdtCaptcha;

    private TextView mTvCountry;
    private TextView mTvCountryCode;

    private TextView mTvCaptcha;
    /**
     * Ticks elapsed in the current countdown, from 0 up to CAPTCHA_VALID_TIME; reset to 0 whenever
     * a countdown starts or stops.
     */
    private int mWaitTime = 0;

    /**
     * Bound to the looper of the thread that constructs the fragment; mCountRunnable is posted
     * here and updates mTvCaptcha on that thread.
     */
    private Handler mCountDownHandler = new Handler();

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The confirm button is matched by reference, the other views by their id.
            if (v == mViewSure) {
                doSureClicked();
            } else if (id == R.id.find_password) {
                launchFragment(PhoneRetrieveFragment.instaiant(false));
            } else if (id == R.id.layout_country) {
                launchFragment(new SelectCountryFragment());
            } else if (id == R.id.tv_captcha) {
                // The number is trimmed, while the code is taken exactly as shown, for example
                // "+86".
                String phoneNo = mEdtPhoneNumber.getText().toString().trim();
                String countryCode = mTvCountryCode.getText().toString();
                if (AvatarBinder.validatePhone(countryCode, phoneNo, mEdtPhoneNumber)) {
                    String phone;
                    // Mainland numbers are sent bare and others get the code prefixed, so "+1"
                    // with "5551234" gives "+15551234"; doSureClicked applies the same rule.
                    if ("+86".equals(countryCode)) {
                        phone = phoneNo;
                    } else {
                        phone = countryCode + phoneNo;
                    }
                    // The countdown starts at once without waiting for the send result;
                    // onCaptchaSent stops it again if sending fails.
                    reSendCaptcha(phone);
                    triggerCountDown();
                }
            }
        }
    };

    private Runnable mCountRunnable = new Runnable() {
        @Override
        public void run() {
            // Shows the remaining seconds before incrementing: with mWaitTime 0 it shows "60", and
            // the tick that finds mWaitTime at 60 shows "0" and restores the button instead of
            // rescheduling, so 61 ticks span about 60 seconds.
            mTvCaptcha.setText(String.valueOf(CAPTCHA_VALID_TIME - mWaitTime));
            if (mWaitTime < CAPTCHA_VALID_TIME) {
                mWaitTime++;
                mCountDownHandler.postDelayed(this, DELAY_TIME);
            } else {
                enableResendView();
            }
        }
    };

    /**
     * 初始化
     *
     * @param nickName 昵称
     * @param city     城市
     * @param avatar   头像路径
     * @param sex      性别
     * @param birthday 生日
     * @return PhoneRegisterFragment
     */
    public static PhoneRegisterFragment instantiate(String nickName, String city, int sex,
                                                    String avatar, long birthday) {
        // Profile values are stored under fixed key_* names in the argument Bundle, so any reader
        // must use the same keys.
        PhoneRegisterFragment register = new PhoneRegisterFragment();
        Bundle data = new Bundle();
        data.putString("key_nickname", nickName);
        data.putString("key_city", city);
        data.putString("key_avatar_url", avatar);
        data.putInt("key_sex", sex);
        data.putLong("key_birthday", birthday);
        register.setArguments(data);
        return register;
    }

    /**
     * Click target of the agreement tip; opens the terms page in a web fragment.
     */
    final void onUserAgreementClicked(View v) {
        checkUserAgreement();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        setTitle(R.string.register_text);
        View view = inflater.inflate(R.layout.fragment_user_register, container, false);

        mEdtPhoneNumber = (EditText) view.findViewById(R.id.phone_number);
        mEdtPw = (EditText) view.findViewById(R.id.passWord);
        mViewSure = (TextView) view.findViewById(R.id.tv_action_sure);
        mViewSure.setOnClickListener(mOnClickListener);

        mTvCaptcha = (TextView) view.findViewById(R.id.tv_captcha);
        mTvCaptcha.setOnClickListener(mOnClickListener);
        mEdtCaptcha = (EditText) view.findViewById(R.id.edt_captcha);

        mTvCountry = (TextView) view.findViewById(R.id.tv_country);
        mTvCountryCode = (TextView) view.findViewById(R.id.tv_country_code);
        view.findViewById(R.id.layout_country).setOnClickListener(mOnClickListener);

        TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
        // Builds the tip as plain leading text followed by the agreement name coloured through a
        // font tag; the whole TextView takes the click, not only the coloured part.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(getString(R.string.accepted_if_registered));
        String link = "<font color=" + "#5A9BFF" + ">"
                + getString(R.string.ydz_user_agreement) + "</font>";
        Spanned sp = Html.fromHtml(link);
        sb.append(sp);
        tvTip.setText(sb);
        tvTip.setOnClickListener(v -> onUserAgreementClicked(v));

        // Enables onEvent(CategoryItem); this must stay paired with the unregister in
        // onDestroyView, or the bus keeps a reference to this fragment and delivers to a destroyed
        // view.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        stopCountDown();
        // Removes every pending callback and message on the handler, not only mCountRunnable, so
        // no tick touches mTvCaptcha after the view is gone.
        mCountDownHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Receives the country picked in SelectCountryFragment; null items are ignored. The code is
     * stored with a "+" prefix, which is the exact form the "+86" checks compare against.
     */
    public void onEvent(CategoryItem item) {
        if (item != null) {
            mTvCountry.setText(item.getName());
            mTvCountryCode.setText("+" + item.getCode());
        }
    }

    private void checkUserAgreement() {
        launchFragment(WebSlidingClosableFragment.instantiate("http://m.appsite.example/H5/terms.html",
                getString(R.string.register_user_agreement), ""));
    }

    /**
     * Validates the phone first, then the password through PasswordValidator, then a non-empty
     * captcha; the first failure ends the flow. The password is trimmed but the captcha is not.
     */
    private void doSureClicked() {
        String phoneNum = mEdtPhoneNumber.getText().toString().trim();
        String password = mEdtPw.getText().toString().trim();
        Activity context = getActivity();
        // Without an attached activity nothing is validated or sent.
        if (context != null) {
            String countryCode = mTvCountryCode.getText().toString();
            if (AvatarBinder.validatePhone(countryCode, phoneNum, mEdtPhoneNumber)) {
                if (PasswordValidator.validate(password, R.string.pass_word_hint_text,
                        R.string.password_length_invalid, mEdtPw, R.anim.shake,
                        PasswordValidator.passwordPattern)) {
                    String captcha = mEdtCaptcha.getText().toString();
                    if (captcha.length() < 1) {
                        ToastUtils.showText(context, "请填写手机接收到的验证码");
                        return;
                    }

                    // This progress popup is dismissed in onCaptchaVerified for both outcomes.
                    PopupsUtils.showMessage(getActivity(), R.string.captcha_verify_ing);
                    String phone;
                    if ("+86".equals(countryCode)) {
                        phone = phoneNum;
                    } else {
                        phone = countryCode + phoneNum;
                    }
                    // The verify request uses the possibly prefixed phone, while the next screen
                    // receives the bare number and the country code separately.
                    DataFetcher.fetchInto(this,
                            () -> verifyCaptcha(phone, captcha),
                            result -> onCaptchaVerified(phoneNum, countryCode,
                                    password, captcha, context, result));
                }
            }
        }
    }

    /**
     * Blocking request handed to DataFetcher; the result callback treats a null result as a
     * failure.
     */
    static BaseResult verifyCaptcha(String phoneNumber, String captcha) {
        return UserApi.verifyCode(phoneNumber, captcha).execute();
    }

    /**
     * A null or unsuccessful result shows a failure toast and passes the result, even when null,
     * to ActivityHelper.handleBaseResult. Success opens the profile step with the country name
     * read from the view at that moment.
     */
    final void onCaptchaVerified(String phoneNum, String countryCode, String password,
                                 String captcha, Activity context, BaseResult result) {
        PopupsUtils.dismissDialog();
        if ((result != null) && result.isSuccess()) {
            String country = mTvCountry.getText().toString();
            launchFragment(UserRegisterInfoFragment
                    .instantiate(phoneNum, countryCode, country, password, captcha));
        } else {
            ToastUtils.showResId(context, R.string.captcha_verify_failed);
            ActivityHelper.handleBaseResult(context, result);
        }
    }

    /**
     * Asks the server for a registration-type code for the given phone.
     */
    static BaseResult sendCaptchaRequest(String phone) {
        return UserApi.sendCode(phone, GlobalType.CAPTCHA_REGISTER).execute();
    }

    protected void reSendCaptcha(String phone) {
        DataFetcher.fetchInto(this, () -> sendCaptchaRequest(phone),
                result -> onCaptchaSent(result));
    }

    /**
     * On failure the countdown is cancelled and the button re-enabled so the user can retry at
     * once; on success the running countdown is left alone.
     */
    final void onCaptchaSent(BaseResult result) {
        FragmentActivity activity = getActivity();
        if ((result == null) || !result.isSuccess()) {
            ToastUtils.showResId(activity, R.string.captcha_sent_failed);
            stopCountDown();
            ActivityHelper.handleBaseResult(activity, result);
        } else {
            ToastUtils.showResId(activity, R.string.captcha_sent);
        }
    }

    /**
     * Restores the default label and colour and makes the button clickable again; used when the
     * countdown ends and by stopCountDown.
     */
    private void enableResendView() {
        mTvCaptcha.setTextColor(getResources().getColor(R.color.orange));
        mTvCaptcha.setText("获取验证码");
        mTvCaptcha.setClickable(true);
    }

    /**
     * Greys the button and blocks clicks while a countdown runs; the remaining-seconds text comes
     * from mCountRunnable.
     */
    private void disableResendView() {
        mTvCaptcha.setTextColor(getResources().getColor(R.color.lighter_gray_text));
        mTvCaptcha.setClickable(false);
    }

    /**
     * Resets the counter before posting so a restarted countdown begins again at 60; the first
     * tick runs without delay.
     */
    private void triggerCountDown() {
        mWaitTime = 0;
        disableResendView();
        mCountDownHandler.post(mCountRunnable);
    }

    /**
     * Any exception from these view updates is printed and swallowed, so callers such as
     * onDestroyView carry on.
     */
    private void stopCountDown() {
        try {
            mWaitTime = 0;
            enableResendView();
            mCountDownHandler.removeCallbacks(mCountRunnable);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
}
