/*
 * Handles the captcha step of binding a phone number. It reuses PhoneCaptchaFragment's code field
 * and resend countdown, asks for a bind-phone captcha for the number in its arguments, and passes
 * the phone and the typed code on to BindPhonePasswordFragment.
 */
package com.yd.android.ydz.fragment.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.constant.RequestType;

public class BindPhoneCaptchaFragment extends PhoneCaptchaFragment implements Refreshable {

    public static BindPhoneCaptchaFragment instantiate(String phone) {
        Bundle args = new Bundle();
        args.putString("key_phone", phone);
        BindPhoneCaptchaFragment fragment = new BindPhoneCaptchaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCaptchaName(getString(R.string.captcha));
        setTitle("绑定手机");
        setFinishViewText(R.string.sure);
    }

    @Override
    protected void onValidateCaptcha(String captcha) {
        Bundle args = getArguments();
        // The code is written into this fragment's own arguments bundle, and that same bundle goes
        // to the password step, which reads key_phone and key_smscode from it.
        args.putString("key_smscode", captcha);
        launchFragment((BaseFragment) Fragment.instantiate(getActivity(), BindPhonePasswordFragment.class.getName(), args));
    }

    @Override
    protected void reSendCaptcha() {
        // Posts the send request with the bind-phone captcha type; the answer comes back through
        // the base class's UPDATE_SEND_CAPTCHA_MESSAGE handler.
        EventBus2.getInstance().post(new CommandRequest(RequestType.SEND_CAPTCHA_MESSAGE, getPhoneNumber(),
                getRequestId(), Integer.valueOf(GlobalType.CAPTCHA_BIND_PHONE)));
    }

    private String getRequestId() {
        // Class name plus the currently typed code, so the id changes with the field; on the
        // automatic first send the field is empty and the id is just the class name.
        return getClass().getName() + getCaptcha();
    }
}
