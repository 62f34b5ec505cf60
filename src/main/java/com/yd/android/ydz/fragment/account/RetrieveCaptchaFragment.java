/*
 * Captcha step of password recovery or change. It resends the code with a type chosen by the
 * key_modify_pw flag. Once a code is entered, it stores that code as key_smscode and opens
 * NewPasswordFragment with the same arguments.
 */
package com.yd.android.ydz.fragment.account;

import android.os.Bundle;
import android.view.View;

import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.constant.RequestType;

public class RetrieveCaptchaFragment extends PhoneCaptchaFragment implements Refreshable {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCaptchaName(getString(R.string.captcha));
        setTitle(getArguments().getBoolean("key_modify_pw") ? R.string.change_password_title
                : R.string.retrieve_password_via_phone);
    }

    @Override
    protected void onValidateCaptcha(String captcha) {
        Bundle argument = getArguments();
        // Adds to the shared Bundle, so NewPasswordFragment also sees key_phone and key_modify_pw
        // from the earlier steps.
        argument.putString("key_smscode", captcha);
        NewPasswordFragment newPasswordFragment = new NewPasswordFragment();
        newPasswordFragment.setArguments(argument);
        launchFragment(newPasswordFragment);
    }

    @Override
    protected void reSendCaptcha() {
        boolean modifyPw = getArguments().getBoolean("key_modify_pw");
        EventBus2.getInstance().post(new CommandRequest(RequestType.SEND_CAPTCHA_MESSAGE,
                getPhoneNumber(), getRequestId(),
                modifyPw ? GlobalType.CAPTCHA_MODIFY_PW : GlobalType.CAPTCHA_RETRIEVE_PW));
    }

    /**
     * The class name plus the phone number.
     */
    private String getRequestId() {
        return getClass().getName() + getPhoneNumber();
    }
}
