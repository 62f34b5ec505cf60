/*
 * Base screen for entering an SMS code sent to the phone in the key_phone argument; subclasses
 * decide how a code is requested and what to do with a non-empty typed code. Tapping the resend
 * view requests a code and starts a countdown on a Handler that reposts itself every second until
 * sixty seconds have passed, then makes the view clickable again. The first request happens by
 * clicking that view once loading finishes. Send results arrive as UPDATE_SEND_CAPTCHA_MESSAGE,
 * routed by reflection to updateSendCaptchaMessage. setCaptchaName supplies the name used in the
 * hint, the tip and the resend texts.
 */
package com.yd.android.ydz.fragment.account;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class PhoneCaptchaFragment extends ActionBarFragment {
    /**
     * Countdown tick in milliseconds.
     */
    private static final int DELAY_TIME = 1000;
    private static final int RESEND_CAPTCHA_TEXT_ACTIVE_COLOR = 0xFF5A9BFF;
    private static final int RESEND_CAPTCHA_TEXT_INACTIVE_COLOR = 0xFFA4ADB6;

    /**
     * Countdown length in seconds, and the number shown when each countdown starts.
     */
    public static final int CAPTCHA_VALID_TIME = 60;

    private EditText mCaptchaView;
    private TextView mReSendView;
    private TextView mTipView;
    private TextView mFinishView;
    private String mPhoneNumber;
    private String mCaptchaName;

    /**
     * Seconds elapsed in the current countdown, from 0 up to CAPTCHA_VALID_TIME.
     */
    private int mWaitTime = 0;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment; it
     * runs every countdown tick.
     */
    private Handler mCountDownHandler = new Handler();

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_phone_captcha, container, false);
        // Read once when the view is built; the tip text and getPhoneNumber both use this copy.
        mPhoneNumber = getArguments().getString("key_phone");
        mTipView = (TextView) view.findViewById(R.id.tip);
        mCaptchaView = (EditText) view.findViewById(R.id.captcha);
        mReSendView = (TextView) view.findViewById(R.id.send_again);
        mReSendView.setOnClickListener(mOnClickListener);
        mFinishView = (TextView) view.findViewById(R.id.finish);
        mFinishView.setOnClickListener(mOnClickListener);
        return view;
    }


    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> map) throws NoSuchMethodException {
        super.onLoadCommandMap(map);
        Class<?> myClass = getClass();
        // getClass() is the concrete subclass, so the lookup runs on it; name and parameter types
        // must match updateSendCaptchaMessage because the method is found by string.
        map.put(RequestType.UPDATE_SEND_CAPTCHA_MESSAGE, ReflectUtils.getMethod(myClass, "updateSendCaptchaMessage", BaseResult.class, String.class));
    }

    public void updateSendCaptchaMessage(BaseResult result, String tag) {
        FragmentActivity activity = getActivity();
        // A null result counts as a failure and is still passed to
        // ActivityHelper.handleBaseResult.
        if (result == null || !result.isSuccess()) {
            ToastUtils.showResId(activity, R.string.captcha_sent_failed);
            ActivityHelper.handleBaseResult(activity, result);
        } else {
            ToastUtils.showResId(activity, R.string.captcha_sent);
        }
    }

    /*
     * 在切换fragment加载完后，默认发送一次验证码
     */
    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        // Simulates the tap, so the first load both requests a code and starts the countdown
        // through the same listener path.
        mReSendView.performClick();
    }

    protected void setFinishViewText(int res) {
        mFinishView.setText(res);
    }

    protected void setCaptchaName(String captchaName) {
        mCaptchaName = captchaName;
        // The hint set here is also the toast text shown when the field is left empty.
        mCaptchaView.setHint(getString(R.string.input_received, mCaptchaName));

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(getString(R.string.sent_to_phone, mCaptchaName));
        // The masked phone from AvatarBinder is coloured through Html.fromHtml and appended after
        // the plain sent-to text.
        ssb.append(Html.fromHtml("<font color=#4C596D>" + AvatarBinder.maskPhone(mPhoneNumber) + "</font>"));

        mTipView.setText(ssb);
    }

    protected String getPhoneNumber() {
        return mPhoneNumber;
    }

    protected String getCaptcha() {
        return mCaptchaView.getText().toString().trim();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both views share this listener; the view id chooses between requesting a code and
            // checking the typed one.
            switch (view.getId()) {
                case R.id.send_again:
                    reSendCaptcha();
                    // The countdown starts right after the request is made, whether or not the
                    // send later succeeds.
                    triggerCountDown();
                    break;
                case R.id.finish:
                    validateCaptcha();
                    break;
            }
        }
    };

    protected abstract void onValidateCaptcha(String captcha);

    protected abstract void reSendCaptcha();

    private void validateCaptcha() {
        String captcha = getCaptcha();
        // An entry that is empty after trimming shows the field's hint as a toast instead of
        // reaching the subclass.
        if (StringUtils.isEmpty(captcha)) {
            ToastUtils.showText(getActivity(), mCaptchaView.getHint().toString());
        } else {
            onValidateCaptcha(captcha);
        }
    }

    private void enableResendView() {
        mReSendView.setTextColor(RESEND_CAPTCHA_TEXT_ACTIVE_COLOR);
        // Restores the resend text, which the countdown had replaced with the remaining seconds.
        mReSendView.setText(getString(R.string.resend, mCaptchaName));
        mReSendView.setClickable(true);
    }

    private void disableResendView() {
        mReSendView.setTextColor(RESEND_CAPTCHA_TEXT_INACTIVE_COLOR);
        // Only clickability and colour change here; the text is overwritten by the first countdown
        // tick.
        mReSendView.setClickable(false);
    }

    private void triggerCountDown() {
        // Reset to 0 so every countdown runs the full sixty seconds.
        mWaitTime = 0;
        disableResendView();
        mCountDownHandler.post(mCountRunnable);
    }

    private void stopCountDown() {
        try {
            mWaitTime = 0;
            enableResendView();
            // Removing the pending tick keeps the runnable from touching the view after it is
            // gone.
            mCountDownHandler.removeCallbacks(mCountRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Runnable mCountRunnable = new Runnable() {
        @Override
        public void run() {
            // The text shows the seconds left: the first run has mWaitTime 0 and shows 60, a
            // second later 59, down to 0 on the 61st run.
            mReSendView.setText(getString(R.string.obtain_captcha_after_seconds, mCaptchaName, CAPTCHA_VALID_TIME - mWaitTime));

            // At 60 the runnable stops reposting and enableResendView replaces the 0 text right
            // away.
            if (mWaitTime >= CAPTCHA_VALID_TIME) {
                enableResendView();
            } else {
                mWaitTime++;
                // Each tick counts one second and schedules the next one DELAY_TIME later.
                mCountDownHandler.postDelayed(this, DELAY_TIME);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopCountDown();
        // Passing null removes every pending callback and message on this handler, not just the
        // countdown runnable.
        mCountDownHandler.removeCallbacksAndMessages(null);
    }
}
