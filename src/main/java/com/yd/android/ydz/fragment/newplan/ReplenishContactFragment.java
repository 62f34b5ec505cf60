/*
 * Collects a contact name, phone number and SMS verification code to finish creating a
 * customization request from a ReportInfo passed in as an argument. The carrier is read back from
 * the arguments in onAddCustomAction, and the phone field is prefilled from the session user once
 * the view exists. Both buttons route through one click listener. Requesting a code validates the
 * name and phone, calls UserApi.sendCode through DataFetcher, then runs a 60-second countdown on
 * the button. Committing validates all three fields, writes them into the carrier and posts it
 * with CustomizationApi, launching the success screen when the request succeeds.
 */
package com.yd.android.ydz.fragment.newplan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.cloudapi.api.CustomizationApi;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.model.ReportInfo;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ReplenishContactFragment extends ActionBarFragment implements Refreshable
{
    private EditText mEdtName;
    private EditText mEdtPhone;
    private EditText mEdtCaptcha;

    private TextView mTvGetCaptcha;
    /**
     * Filled from the "key_carrier" argument in onAddCustomAction; onClickCommit writes the form
     * values into it before submitting.
     */
    private ReportInfo mCarrier;

    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.tv_commit:
                    onClickCommit();
                    break;
                case R.id.tv_get_captcha:
                    onClickCaptcha();
                    break;
            }
        }
    };

    /**
     * Stores the carrier under the same key that onAddCustomAction reads back, so the fragment
     * needs to be created through this method.
     */
    public static ReplenishContactFragment instantiate(ReportInfo carrier)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_carrier", carrier);

        ReplenishContactFragment fragment = new ReplenishContactFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onClickCaptcha()
    {
        // The code is requested only after both name and phone are present; each missing field
        // shows its own toast, and nothing is sent.
        String name = mEdtName.getText().toString().trim();
        String phone = mEdtPhone.getText().toString().trim();
        if (StringUtils.isEmpty(name))
        {
            ToastUtils.showText(getActivity(), "请填写真实姓名");
        }
        else if (StringUtils.isEmpty(phone))
        {
            ToastUtils.showText(getActivity(), "请填写手机号码");
        }
        else
        {
            // Disabled before the request so repeated taps cannot send again; it is re-enabled on
            // failure here, or when the countdown finishes.
            mTvGetCaptcha.setEnabled(false);
            DataFetcher.fetchInto(this, () -> UserApi.sendCode(phone, GlobalType.CPATCHA_CUSTOMIZATION).execute(), result ->
            {
                // A null result is handled the same way as a failed one.
                if (result != null && result.isSuccess())
                {
                    notifySendCaptchaSuccess();
                }
                else
                {
                    mTvGetCaptcha.setEnabled(true);
                    ToastUtils.showResult(getActivity(), result);
                }
            });

        }
    }

    private void notifySendCaptchaSuccess()
    {
        // Zipping a one-second interval with range(0, 61) emits 61 ticks, and the combiner keeps
        // only the range value. The text therefore goes from "60s" at once down to "0s" after 60
        // seconds; then the stream completes and the button is restored.
        Observable
            .zip(Observable.interval(0, 1, TimeUnit.SECONDS), Observable.range(0, 61), (aLong, integer) -> integer)
            .map(integer -> "" + (60 - integer) + "s")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new rx.Subscriber()
            {
                @Override
                public void onCompleted()
                {
                    mTvGetCaptcha.setEnabled(true);
                    mTvGetCaptcha.setText("获取验证码");
                }

                @Override
                public void onError(Throwable e)
                {
                    // An error restores the button exactly as completion does, so it cannot stay
                    // disabled.
                    mTvGetCaptcha.setEnabled(true);
                    mTvGetCaptcha.setText("获取验证码");
                }

                @Override
                public void onNext(Object o)
                {
                    updateCaptchaText((String)o);
                }

                private void updateCaptchaText(String text)
                {
                    mTvGetCaptcha.setText(text);
                }
            });
    }

    private void onClickCommit()
    {
        String name = mEdtName.getText().toString().trim();
        String phone = mEdtPhone.getText().toString().trim();
        String captcha = mEdtCaptcha.getText().toString().trim();
        // The fields are checked in order: name, then phone, then code. Only the first missing one
        // is reported.
        if (StringUtils.isEmpty(name))
        {
            ToastUtils.showText(getActivity(), "请填写真实姓名");
        }
        else if (StringUtils.isEmpty(phone))
        {
            ToastUtils.showText(getActivity(), "请填写手机号码");
        }
        else if (StringUtils.isEmpty(captcha))
        {
            ToastUtils.showText(getActivity(), "请填写验证码");
        }
        else
        {
            // The name, phone and code travel to the create request in the carrier's url, source
            // and remark fields respectively.
            mCarrier.setUrl(name);
            mCarrier.setSource(phone);
            mCarrier.setRemark(captcha);
            createCustomization(this, mCarrier);
        }
    }

    @Override
    protected void onAddCustomAction()
    {
        super.onAddCustomAction();
        // Reads back the carrier stored by instantiate; onClickCommit needs it to be non-null.
        mCarrier = (ReportInfo)getArguments().getSerializable("key_carrier");
        setTitle("创建需求");
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.newplan_fragment_replenish_contact, container, false);
        mEdtName = ViewUtils.findEditText(view, R.id.edt_name);
        mEdtPhone = ViewUtils.findEditText(view, R.id.edt_phone_number);
        mEdtCaptcha = ViewUtils.findEditText(view, R.id.edt_captcha);

        mTvGetCaptcha = ViewUtils.findTextView(view, R.id.tv_get_captcha);
        mTvGetCaptcha.setOnClickListener(mOnClickListener);

        View tvCommit = view.findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(mOnClickListener);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Only the phone is prefilled; if there is no current user, the field is left as it is.
        User user = UserSession.getCurrentUser();
        if(user != null)
        {
            mEdtPhone.setText(user.getPhone());
        }
    }

    /**
     * 创建定制信息
     */
    private void createCustomization(BaseFragment fragment, ReportInfo carrier)
    {
        // The progress message is dismissed in the callback whether or not the request succeeded.
        PopupsUtils.showMessage(fragment.getActivity(), "正在提交旅行计划...");
        DataFetcher.fetchInto(fragment, () -> CustomizationApi.createCustomization(carrier).execute(),
            result -> {
                PopupsUtils.dismissDialog();
                // Only a non-null successful result clears the next-step fragments and opens
                // CreateIssueSuccessFragment; anything else shows the result as a toast and leaves
                // the form in place for another try.
                if (result != null && result.isSuccess())
                {
                    fragment.clearNextStepFragment();
                    fragment.launchFragment(new CreateIssueSuccessFragment());
                }
                else
                {
                    ToastUtils.showResult(fragment.getActivity(), result);
                }
            });
    }

}
