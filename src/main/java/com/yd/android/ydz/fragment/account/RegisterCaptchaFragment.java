/*
 * Captcha step of phone registration, built on PhoneCaptchaFragment. Once a code is entered, it
 * shows a progress popup and posts a PHONE_REGISTER command on EventBus2 with the phone, the code
 * and the profile values from the arguments. onLoadCommandMap binds UPDATE_PHONE_REGISTER to
 * updatePhoneRegister by reflection, and that method receives the result. It closes the popup and
 * then either clears the next-step fragments or reports the failure.
 */
package com.yd.android.ydz.fragment.account;

import android.os.Bundle;
import android.view.View;

import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.AccountActivity;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.Map;

public class RegisterCaptchaFragment extends PhoneCaptchaFragment implements Refreshable {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCaptchaName(getString(R.string.captcha));
        setTitle(R.string.captcha);
        setFinishViewText(R.string.register_text);
    }

    @Override
    protected void onValidateCaptcha(String captcha) {
        // This popup is closed in updatePhoneRegister.
        PopupsUtils.showMessage(getActivity(), R.string.begin_register);
        Bundle argument = getArguments();
        // The arguments must hold key_pw, key_nickname, key_sex, key_avatar_url, key_city and
        // key_birthday; a missing string key is sent as null and a missing number as 0.
        EventBus2.getInstance().post(new CommandRequest(RequestType.PHONE_REGISTER, getPhoneNumber(),
                argument.getString("key_pw"), getCaptcha(), GlobalType.ANDROID,
                argument.getString("key_nickname"), argument.getInt("key_sex"),
                argument.getString("key_avatar_url"), argument.getString("key_city"),
                argument.getLong("key_birthday")));
    }

    /**
     * Request id for resends: the class name plus the current captcha text.
     */
    private String getRequestId() {
        return getClass().getName() + getCaptcha();
    }

    public void updatePhoneRegister(BaseResult result) {
        PopupsUtils.dismissDialog();
        // The cast assumes the host is AccountActivity; any other host throws ClassCastException
        // here.
        AccountActivity activity = (AccountActivity) getActivity();
        if (activity == null) {
            return;
        }

        if (result.isSuccess()) {
            Bundle arguments = getArguments();
            clearNextStepFragment();
        } else {
            ToastUtils.showResId(activity, R.string.register_failure_tip);
            ActivityHelper.handleBaseResult(activity, result);
        }
    }

    @Override
    protected void reSendCaptcha() {
        EventBus2.getInstance().post(new CommandRequest(RequestType.SEND_CAPTCHA_MESSAGE, getPhoneNumber(),
                getRequestId(), GlobalType.CAPTCHA_REGISTER));
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> methodMap) throws NoSuchMethodException {
        super.onLoadCommandMap(methodMap);
        // The method is looked up by its name and parameter type, so renaming updatePhoneRegister
        // or changing its signature breaks this mapping.
        methodMap.put(RequestType.UPDATE_PHONE_REGISTER,
                ReflectUtils.getMethod(getClass(), "updatePhoneRegister", BaseResult.class));
    }
}
