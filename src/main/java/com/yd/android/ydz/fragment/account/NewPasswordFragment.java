/*
 * Sets a new password after a phone captcha, either to reset a forgotten password or to change it;
 * the key_modify_pw argument picks the mode. A validated password is posted with the phone and SMS
 * code as a PHONE_RETRIEVE_PW command on EventBus2. The answer arrives as
 * UPDATE_PHONE_RETRIEVE_PW, which onLoadCommandMap routes by reflection to updatePhoneRetrievePw.
 * That method closes the wait dialog and, on success, either finishes the activity or clears the
 * following steps, depending on the mode.
 */
package com.yd.android.ydz.fragment.account;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.PasswordValidator;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.Map;

public class NewPasswordFragment extends ActionBarFragment implements Refreshable {
    private EditText mEdtPw;
    private TextView mViewSure;


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == mViewSure) {
                doSureClicked();
            }
        }
    };

    private void doSureClicked() {
        String password = mEdtPw.getText().toString().trim();
        FragmentActivity activity = getActivity();
        // A detached fragment has no activity, so the click does nothing.
        if (activity == null) {
            return;
        }

        // Only a password that passes PasswordValidator is sent; the field, the hint and
        // length-error strings and a shake animation are handed to the validator.
        if (PasswordValidator.validate(password, R.string.pass_word_hint_text, R.string.password_length_invalid, mEdtPw, R.anim.shake, PasswordValidator.PATTERN)) {
            // The dialog opened here stays up until updatePhoneRetrievePw dismisses it.
            PopupsUtils.showMessage(activity, R.string.login_wait_message);
            Bundle args = getArguments();
            // The command carries phone, password and code in that order; phone and code are read
            // with Bundle.get, so whatever type was stored is passed through unchanged.
            EventBus2.getInstance().post(new CommandRequest(RequestType.PHONE_RETRIEVE_PW, args.get("key_phone"), password, args.get("key_smscode")));
        }
    }

    public void updatePhoneRetrievePw(BaseResult result) {
        // The dialog is dismissed before the detach check, so it closes even if the fragment has
        // lost its activity.
        PopupsUtils.dismissDialog();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Bundle args = getArguments();
        // A missing key_modify_pw reads as false, so resetting a forgotten password is the default
        // mode.
        if (args.getBoolean("key_modify_pw")) {
            if (result.isSuccess()) {
                ToastUtils.showResId(activity, R.string.modify_password_success);
                // When changing a password, success closes the whole activity instead of clearing
                // the following steps.
                activity.finish();
            } else {
                ToastUtils.showResId(activity, R.string.modify_password_error);
                ActivityHelper.handleBaseResult(activity, result);
            }
        } else {
            if (result.isSuccess()) {
                ToastUtils.showResId(activity, R.string.find_password_success);
                // When resetting, success clears the step fragments after this one.
                clearNextStepFragment();
            } else {
                ToastUtils.showResId(activity, R.string.find_password_error);
                ActivityHelper.handleBaseResult(activity, result);
            }
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.set_new_password);
        View view = inflater.inflate(R.layout.fragment_new_password, container, false);
        mEdtPw = (EditText) view.findViewById(R.id.passWord);
        mViewSure = (TextView) view.findViewById(R.id.tv_action_sure);
        mViewSure.setOnClickListener(mOnClickListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> map) throws NoSuchMethodException {
        super.onLoadCommandMap(map);
        // The lookup is by name and BaseResult parameter, so it must match updatePhoneRetrievePw's
        // declaration exactly.
        map.put(RequestType.UPDATE_PHONE_RETRIEVE_PW, ReflectUtils.getMethod(getClass(), "updatePhoneRetrievePw", BaseResult.class));
    }
}
