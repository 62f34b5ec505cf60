/*
 * Second withdraw step: verifies a phone number by captcha and submits the request. The FileEntry
 * packed by the proceeds screen arrives through the arguments and is read back when the action bar
 * is set up. On commit, the phone goes into localPath and the captcha into checksum before
 * ProceedsApi.submitProceeds sends the entry. Asking for a captcha also stores the phone on the
 * session user, and a successful send starts a countdown on the button.
 */
package com.yd.android.ydz.fragment.proceeds;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.cloudapi.api.ProceedsApi;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.model.FileEntry;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class WithdrawCaptchaFragment extends ActionBarFragment implements Refreshable {

    private TextView mTvGetCaptcha;
    private EditText mEdtPhone;
    private EditText mEdtCaptcha;
    /**
     * Withdraw data from the previous step. It stays null until onAddCustomAction reads it, and
     * commit writes into it.
     */
    private FileEntry mCarrier;

    /**
     * Shared dispatch for the captcha and commit buttons by view id; other ids do nothing.
     */
    final void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_captcha:
                onClickCaptcha();
                break;
            case R.id.tv_commit:
                onClickCommit();
                break;
            default:
                break;
        }
    }

    public static WithdrawCaptchaFragment instantiate(FileEntry fileEntry) {
        Bundle args = new Bundle();
        args.putSerializable("key_carrier", fileEntry);
        WithdrawCaptchaFragment fragment = new WithdrawCaptchaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void onClickCaptcha() {
        String phone = mEdtPhone.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showText(getActivity(), mEdtPhone.getHint());
        } else {
            // The button stays disabled until the send fails or the countdown ends, so no second
            // request starts in between.
            mTvGetCaptcha.setEnabled(false);
            User user = UserSession.getUser();
            // The entered phone is saved on the session user, if one exists.
            if (user != null) {
                user.setPhone(phone);
                UserSession.saveUser(user);
            }
            DataFetcher.fetchInto(this, CaptchaSupplier.of(phone),
                    CaptchaResultCallback.of(this));
        }
    }

    static BaseResult sendCaptcha(String phone) {
        // Runs the send-code request directly through execute(), with the diamond-withdraw captcha
        // type, and returns its result.
        return UserApi.sendCode(phone, GlobalType.CPATCHA_DIAMOND_WITHDRAW).execute();
    }

    final void onCaptchaSent(BaseResult result) {
        // On success, focus moves to the captcha field. A null or failed result re-enables the
        // button and shows the result as a toast.
        if (result != null && result.isSuccess()) {
            notifySendCaptchaSuccess();
            showInputMethod(mEdtCaptcha);
        } else {
            mTvGetCaptcha.setEnabled(true);
            ToastUtils.showResult(getActivity(), result);
        }
    }

    /**
     * interval gives one tick per second and range(0, 61) gives 61 values. zip pairs them, so
     * count runs from 0 to 60, and range completing ends the stream and calls onCompleted. Text
     * updates are moved to the main thread, where the TextView is changed.
     */
    private void notifySendCaptchaSuccess() {
        // counts down from "60s" to "0s", one step per second
        Observable.zip(Observable.interval(0, 1, TimeUnit.SECONDS), Observable.range(0, 61),
                (tick, count) -> count)
                .map(count -> 60 - count + "s")
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
                // Completion and error both enable the button again and restore its label.
                mTvGetCaptcha.setEnabled(true);
                mTvGetCaptcha.setText("获取验证码");
            }

            @Override
            public void onError(Throwable e) {
                mTvGetCaptcha.setEnabled(true);
                mTvGetCaptcha.setText("获取验证码");
            }

            @Override
            public void onNext(Object o) {
                setCaptchaText((String) o);
            }

            public void setCaptchaText(String content) {
                mTvGetCaptcha.setText(content);
            }
        });
    }

    private void onClickCommit() {
        String phone = mEdtPhone.getText().toString().trim();
        String captcha = mEdtCaptcha.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showText(getActivity(), mEdtPhone.getHint());
        } else if (StringUtils.isEmpty(captcha)) {
            ToastUtils.showText(getActivity(), mEdtCaptcha.getHint());
        } else {
            hideInputMethod();
            // Phone and captcha ride into the submit call on the carrier's localPath and checksum.
            mCarrier.localPath = phone;
            mCarrier.checksum = captcha;
            createWithdrawRequest(this, mCarrier);
        }
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        Bundle bundle = getArguments();
        // Expects the arguments set by instantiate; without them, getArguments returns null and
        // this line throws.
        mCarrier = (FileEntry) bundle.getSerializable("key_carrier");
        setTitle("手机号码验证");
    }

    @Override
    public void onDestroyView() {
        hideInputMethod();
        super.onDestroyView();
    }

    /**
     * Built when the fragment is constructed, before any view exists; both buttons share it.
     */
    private View.OnClickListener mOnClickListener = WithdrawCaptchaClickListener.of(this);

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.proceeds_fragment_withdraw_captcha,
                container, false);
        mEdtPhone = ViewUtils.findEditText(contentView, R.id.edt_phone_number);
        mEdtCaptcha = ViewUtils.findEditText(contentView, R.id.edt_captcha);
        mTvGetCaptcha = ViewUtils.findTextView(contentView, R.id.tv_get_captcha);
        mTvGetCaptcha.setOnClickListener(mOnClickListener);
        contentView.findViewById(R.id.tv_commit).setOnClickListener(mOnClickListener);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Prefills the session phone with the cursor at its end. The keyboard opens after a 300 ms
        // delay.
        String phone = UserSession.getPhone();
        mEdtPhone.setText(phone);
        if (StringUtils.isNotEmpty(phone)) {
            mEdtPhone.setSelection(phone.length());
        }
        mEdtPhone.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethod(mEdtPhone);
            }
        }, 300);
    }

    private void createWithdrawRequest(final BaseFragment fragment, FileEntry fileEntry) {
        // The progress popup stays up until onWithdrawRequestResult dismisses it.
        PopupsUtils.showMessage(fragment.getActivity(), "正在提交提现申请...");
        DataFetcher.subscribeTo((Fragment) fragment, ProceedsApi.submitProceeds(fileEntry),
                CreateWithdrawRequestCallback.of(fragment));
    }

    /**
     * Dismisses the popup first in every case. Success opens the success screen, and a null or
     * failed result is shown as a toast.
     */
    static void onWithdrawRequestResult(BaseFragment fragment, BaseResult result) {
        PopupsUtils.dismissDialog();
        if (result != null && result.isSuccess()) {
            fragment.launchFragment(new WithdrawSuccessFragment());
        } else {
            ToastUtils.showResult(fragment.getActivity(), result);
        }
    }
}
