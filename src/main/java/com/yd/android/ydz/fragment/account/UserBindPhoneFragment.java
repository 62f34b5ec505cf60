/*
 * Bind-phone screen: prefills the saved phone, and on finish checks the number, stores it in
 * UserSession and opens the captcha step for it.
 */
package com.yd.android.ydz.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;

public class UserBindPhoneFragment extends SlidingClosableFragment implements Refreshable {

    private EditText mEdtPhone;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle("绑定手机号");
        return inflater.inflate(R.layout.fragment_user_bind_phone, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        mEdtPhone = (EditText) v.findViewById(R.id.edt_phone_number);
        mEdtPhone.setText(UserSession.getPhone());
        v.findViewById(R.id.tv_finish).setOnClickListener(this::onFinishClicked);
    }

    /**
     * After trimming, a number shorter than 5 characters is rejected and the field's hint is shown
     * as a toast. For example, "1234" fails while "12345" passes. A valid number is saved before
     * the captcha screen opens.
     */
    final void onFinishClicked(View v) {
        String phone = mEdtPhone.getText().toString().trim();
        if (phone.length() < 5) {
            ToastUtils.showText(getActivity(), mEdtPhone.getHint().toString());
        } else {
            UserSession.savePhone(phone);
            launchFragment(BindPhoneCaptchaFragment.instantiate(phone));
        }
    }
}
