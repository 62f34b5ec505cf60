/*
 * Takes the current password to finish binding a phone number. After a local format check, it
 * fetches the bind result through DataFetcher, using a supplier built from the arguments and
 * password and a callback tied to this fragment. updatePhoneRetrievePw then closes the wait
 * dialog. On success it reports and clears the following steps; on failure it reports and passes
 * the result to the shared error handler.
 */
package com.yd.android.ydz.fragment.account;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.PasswordValidator;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;

public class BindPhonePasswordFragment extends ActionBarFragment implements Refreshable {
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
        // A detached fragment has no activity, so the click is ignored.
        if (activity == null) {
            return;
        }

        // Nothing is sent unless the trimmed password passes PasswordValidator, which receives the
        // field, the hint and length-error strings and a shake animation.
        if (PasswordValidator.validate(password, R.string.pass_word_hint_text, R.string.password_length_invalid, mEdtPw, R.anim.shake, PasswordValidator.PATTERN)) {
            // The wait dialog opened here is closed at the start of updatePhoneRetrievePw.
            PopupsUtils.showMessage(activity, R.string.login_wait_message);
            DataFetcher.fetchInto(this, BindPhoneSureSupplier.create(getArguments(), password), BindPhoneRetrieveCallback.create(this));
        }
    }

    /**
     * Static and working only on the bundle and password, so it does not touch this fragment's
     * views.
     */
    static BaseResult bindPhone(Bundle args, String password) {
        // Phone and code are the values BindPhoneCaptchaFragment left in the bundle; a missing key
        // makes Bundle.getString return null.
        return UserApi.bindPhone(args.getString("key_phone"), args.getString("key_smscode"), password).execute();
    }

    public void updatePhoneRetrievePw(BaseResult result) {
        PopupsUtils.dismissDialog();
        FragmentActivity activity = getActivity();
        // On success the steps after this one are cleared; on failure the result also goes to
        // ActivityHelper.
        if (result.isSuccess()) {
            ToastUtils.showText(activity, "绑定手机号成功");
            clearNextStepFragment();
        } else {
            ToastUtils.showText(activity, "绑定手机号失败");
            ActivityHelper.handleBaseResult(activity, result);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle("请输入当前密码");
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


}
