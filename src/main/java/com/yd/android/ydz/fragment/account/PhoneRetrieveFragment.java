/*
 * Entry screen for recovering or changing a password by phone: it pre-fills the saved phone
 * number, checks it as a mainland number and hands over to RetrieveCaptchaFragment. The mode flag
 * set by instaiant picks the title here and travels on in the same argument Bundle, together with
 * the phone under key_phone, so later steps can read both.
 */
package com.yd.android.ydz.fragment.account;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.android.ydz.R;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.base.Refreshable;

public class PhoneRetrieveFragment extends ActionBarFragment implements Refreshable {

    /**
     * Argument key for the mode flag; RetrieveCaptchaFragment reads the same literal, so the two
     * must change together.
     */
    private static final String KEY_MODIFY_PW = "key_modify_pw";

    private TextView mViewSure;

    private EditText mEdtPhoneNumber;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mViewSure) {
                doSureClicked();
            }
        }
    };

    /**
     * 找回密码
     *
     * @param modifyPw 是否是修改密码
     * @return 找回密码的Fragment
     */
    public static BaseFragment instaiant(boolean modifyPw) {
        PhoneRetrieveFragment fragment = new PhoneRetrieveFragment();
        Bundle argument = new Bundle();
        argument.putBoolean(KEY_MODIFY_PW, modifyPw);
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        // Expects the arguments set by instaiant; without them getArguments() returns null and
        // this line throws.
        setTitle(getArguments().getBoolean(KEY_MODIFY_PW) ? R.string.change_password_title
                : R.string.retrieve_password_via_phone);
        View view = inflater.inflate(R.layout.fragment_phone_retrieve_pw, container, false);
        mEdtPhoneNumber = (EditText) view.findViewById(R.id.phone_number);
        mViewSure = (TextView) view.findViewById(R.id.tv_action_sure);
        mViewSure.setOnClickListener(mOnClickListener);
        mEdtPhoneNumber.setText(UserSession.getSavedPhone());
        return view;
    }

    private void doSureClicked() {
        FragmentActivity activity = getActivity();
        // Fragment.instantiate needs a context, so a detached fragment does nothing.
        if (activity == null) {
            return;
        }
        String phoneNumber = getPhoneNumber();
        // Validation always uses "+86" because this screen offers no country choice.
        if (AvatarBinder.validatePhone("+86", phoneNumber, mEdtPhoneNumber)) {
            Bundle argument = getArguments();
            // Writes into this fragment's own arguments and passes that same Bundle on, so
            // key_modify_pw reaches the next step without being copied.
            argument.putString("key_phone", phoneNumber);
            BaseFragment fragment = (BaseFragment) RetrieveCaptchaFragment
                    .instantiate(activity, RetrieveCaptchaFragment.class.getName(), argument);
            launchFragment(fragment);
        }
    }

    /**
     * Request key made of the class name plus the trimmed phone number.
     */
    private String getRequestId() {
        return getClass().getName() + getPhoneNumber();
    }

    /**
     * Trimmed contents of the phone field, used both for validation and as the value passed on.
     */
    private String getPhoneNumber() {
        return mEdtPhoneNumber.getText().toString().trim();
    }
}
