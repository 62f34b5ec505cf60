/*
 * Drives the login screen: phone-and-password login, third-party login through the UMShareAPI SDK
 * for WeChat, Weibo and Facebook, and country selection. Phone login validates the fields and then
 * posts a PHONE_LOGIN CommandRequest on EventBus2. The answer is routed back through the command
 * map to updatePhoneLogin. Third-party login runs two SDK steps, doOauthVerify and then
 * getPlatformInfo; doThirdLogin then normalizes the profile and calls UserApi.loginByThirdNo,
 * whose result lands in updateThirdLogin. Both success paths save the user in UserSession and call
 * AccountActivity.loginSuccess, and a hidden test mode, opened by tapping the third-party prompt,
 * shows a debug log fed by sendLog.
 */
package com.yd.android.ydz.fragment.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yd.android.common.AppContext;
import com.yd.android.common.DataFetcher;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.util.JsonUtils;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.AccountActivity;
import com.yd.android.ydz.component.category.CategoryItem;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.error.PasswordValidator;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.result.LoginResult;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.share.ShareMainActivity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.Map;

public class UnloginFragment extends ActionBarFragment {

    /**
     * Number of taps on the third-party prompt that turns on test mode. The same threshold gates
     * sendLog, so log lines are only produced once the log box has been revealed.
     */
    private static final int TEST_MODE_CLICK_COUNT = 7;
    private EditText mEdtPhoneNumber;
    private EditText mEdtPw;
    private TextView mViewSure;

    private TextView mTvCountry;
    private TextView mTvCountryCode;

    protected View mLayoutThirdLoginPrompt;
    protected View mLayoutThirdLoginArea;
    protected EditText mEdtLog;

    private static final String KEY_UID = "uid";
    private static final String KEY_ID = "id";
    private static final String KEY_WECHAT_UNION_ID = "unionid";
    private static final String KEY_WECHAT_NICKNAME = "nickname";
    private static final String KEY_WECHAT_SEX = "sex";
    private static final String KEY_WECHAT_IMAGE_URL = "headimgurl";
    private static final String KEY_WECHAT_COUNTRY = "country";
    private static final String KEY_WECHAT_PROVINCE = "province";
    private static final String KEY_WECHAT_CITY = "city";

    private static final String TAG = "UnloginFragment";
    private UMShareAPI mShareAPI;
    /**
     * Counts taps on the third-party prompt. It is never reset for the life of the fragment, so
     * once it reaches the threshold test mode stays on.
     */
    private int mTestModeClickCount;
    private static final int WHAT_APPEND_LOG = 1;

    /**
     * Appends queued log text to mEdtLog on the thread whose Looper this Handler was created with,
     * so sendLog can be called from SDK callbacks without writing to the view itself.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_APPEND_LOG:
                    mEdtLog.append(msg.obj + "\n");
                    break;
            }
        }
    };
    /**
     * One listener serves every clickable view. The confirm button and the third-party prompt are
     * matched by reference, and the other views by resource id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int id = view.getId();
            if (view == mViewSure) {
                doSureClicked();
            } else if (id == R.id.find_password) {
                launchFragment(PhoneRetrieveFragment.instaiant(false));

            } else if (id == R.id.tv_register) {
                launchFragment(new PhoneRegisterFragment());

            } else if (id == R.id.iv_login_wechat) {//点微信登录
                loginWithThird(view.getContext(), SHARE_MEDIA.WEIXIN);
            } else if (id == R.id.iv_login_weibo) {//点微博登录
                loginWithThird(view.getContext(), SHARE_MEDIA.SINA);
            } else if (id == R.id.iv_login_facebook) {
                loginWithThird(view.getContext(), SHARE_MEDIA.FACEBOOK);
            } else if (id == R.id.layout_country) {
                launchFragment(new SelectCountryFragment());
            } else if (view == mLayoutThirdLoginPrompt) {
                // Every tap counts. From the seventh tap on, each further tap reloads the debug
                // log text into the box.
                mTestModeClickCount++;
                if (mTestModeClickCount >= TEST_MODE_CLICK_COUNT) {
                    mEdtLog.setVisibility(View.VISIBLE);
                    mEdtLog.setText(AppContext.AppInfo.getDebugLog());
                }
            }
        }
    };

    /**
     * Reads the trimmed phone and password and stops if the fragment is detached. It only sends
     * the login when both the phone check for the selected country code and the password rule
     * pass. The validators are handed the fields, message ids and a shake animation.
     */
    private void doSureClicked() {
        String strPhone = mEdtPhoneNumber.getText().toString().trim();
        String strPw = mEdtPw.getText().toString().trim();
        final FragmentActivity v = getActivity();
        if (v == null) {
            return;
        }


        String countryCode = mTvCountryCode.getText().toString();
        if (AvatarBinder.validatePhone(countryCode, strPhone, mEdtPhoneNumber) &&
                PasswordValidator.validate(strPw,
                        R.string.pass_word_hint_text,
                        R.string.password_length_invalid,
                        mEdtPw,
                        R.anim.shake, PasswordValidator.passwordRule)) {
            onSureCicked(countryCode, strPhone, strPw);
        }
    }

    /*点确认登录*/
    private void onSureCicked(String countryCode, String strPhone, String strPw) {
        // The phone is stored before the request so that onCreateContentView can prefill it the
        // next time this screen is built.
        UserSession.savePhone(strPhone);
        PopupsUtils.showMessage(getActivity(), R.string.begin_logining);
        // For "+86" the bare number is sent; any other code is prefixed. For example, code "+1"
        // with phone "5550100" gives "+15550100".
        String phone = "+86".equals(countryCode) ? strPhone : countryCode + strPhone;
        // The answer does not return here: onLoadCommandMap routes UPDATE_PHONE_LOGIN to
        // updatePhoneLogin.
        EventBus2.getInstance().post(new CommandRequest(RequestType.PHONE_LOGIN, phone, strPw));

    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        addTextAction(R.string.register_text);
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem actionItem) {
        super.onActionClick(actionItem);
        launchFragment(new PhoneRegisterFragment());
    }

    /**
     * Does nothing until test mode is on. With a platform, its name replaces %s in format; with
     * null, format is used as-is. Callers that pass null therefore format their text first, as
     * onError does.
     */
    private void sendLog(SHARE_MEDIA shareMedia, String format) {
        if (mTestModeClickCount >= TEST_MODE_CLICK_COUNT) {
            Message message = mHandler.obtainMessage(WHAT_APPEND_LOG);
            message.obj = shareMedia != null ? String.format(format, shareMedia.toString()) :
                    format;
            mHandler.sendMessage(message);
        }
    }

    //第三方授权登录（微博/微信/Facebook）
    private void loginWithThird(final Context context, final SHARE_MEDIA shareMedia) {
        // Clears the previous attempt's log before a new attempt starts.
        mEdtLog.setText("");
        sendLog(shareMedia, "点击%s登录，准备授权验证");
        // The SDK instance is created lazily on the first third-party tap and then reused.
        // onActivityResult and doGetThirdUserInfo rely on this same instance.
        if (mShareAPI == null) {
            mShareAPI = UMShareAPI.get(context.getApplicationContext());
        }
        // Step one authorizes with the platform, and only a non-null data map continues to step
        // two. The ids in the map are logged but not used, because doGetThirdUserInfo fetches the
        // profile again.
        mShareAPI.doOauthVerify(getActivity(), shareMedia, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String>
                    data) {
                Logger.debug(TAG, "lookaccount doOauthVerify complete data=%s", String.valueOf(data));
                if (data != null) {
                    if (platform == SHARE_MEDIA.WEIXIN) {
                        sendLog(shareMedia, "%s回调：onComplete has unionid=" + data.get(KEY_WECHAT_UNION_ID));
                        doGetThirdUserInfo(shareMedia);
                    } else {//微博/Facebook
                        sendLog(shareMedia, "%s回调：onComplete has uid=" + data.get(KEY_UID) + " id=" + data.get(KEY_ID));
                        doGetThirdUserInfo(shareMedia);
                    }

                } else {
                    sendLog(shareMedia, "%s回调：onComplete but no data");
                    ToastUtils.showText(context, "第三方没有返回数据");
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // An authorization failure ends the flow here. Debug builds also show the
                // exception text.
                ToastUtils.showText(context, "登陆失败，发生错误");
                sendLog(null, String.format("%s回调：onError msg=%s", shareMedia.toString(), t.toString()));
                if (AppContext.AppInfo.isDebug()) {
                    ToastUtils.showFormatted(context, "登陆失败，发生错误 msg=%s", t.toString());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                sendLog(shareMedia, "%s回调：onCancel");
            }
        });
    }

    //获取第三方（微博/微信/Facebook）返回的账号信息，继续登录
    private void doGetThirdUserInfo(final SHARE_MEDIA shareMedia) {
        // Step two fetches the profile while a progress dialog is shown. The error, cancel and
        // bad-Weibo-data branches dismiss the dialog here; on the other paths, updateThirdLogin
        // dismisses it later.
        final FragmentActivity context = getActivity();
        if (context != null) {
            sendLog(shareMedia, "准备获取第三方账号信息");
            PopupsUtils.showMessage(context, "正在登录...");
            sendLog(shareMedia, "回调2:onStart");
            mShareAPI.getPlatformInfo(context, shareMedia, new UMAuthListener() {
                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    sendLog(shareMedia, "回调2:onComplete success");
                    Logger.debug(TAG, "lookaccount getPlatformInfo " + data.toString());
                    // WeChat data arrives as flat map keys. The union id becomes the account id,
                    // and country, province and city are passed separately.
                    if (shareMedia == SHARE_MEDIA.WEIXIN) {
                        doThirdLogin(shareMedia, data.get(KEY_WECHAT_UNION_ID), data.get(KEY_WECHAT_NICKNAME), data.get(KEY_WECHAT_SEX),
                                data.get(KEY_WECHAT_IMAGE_URL), data.get(KEY_WECHAT_COUNTRY), data.get(KEY_WECHAT_PROVINCE), data.get(KEY_WECHAT_CITY));
                    } else if (platform == SHARE_MEDIA.SINA) {
                        // Weibo data comes as one JSON string under "result" and is parsed with
                        // the WeiboUserInfo mappings. A null parse aborts with a toast. Only
                        // location is passed, in the city slot.
                        WeiboUserInfo weiboUserInfo = JsonUtils.fromJson3(data.get("result"), WeiboUserInfo.class);
                        if (weiboUserInfo == null) {
                            sendLog(shareMedia, "回调2:onComplete weibo info to json error: " + data.get("result"));
                            PopupsUtils.dismissDialog();
                            ToastUtils.showText(context, "微博返回的格式错误");
                            return;
                        }
                        doThirdLogin(shareMedia, String.valueOf(weiboUserInfo.getUserId()), weiboUserInfo.getScreenName(),
                                weiboUserInfo.getGender(), weiboUserInfo.getProfileImageUrl(),
                                null, null, weiboUserInfo.getLocation());
                    } else if (platform == SHARE_MEDIA.FACEBOOK) {
                        // Facebook supplies id, name and picture only. Sex is null, so
                        // doThirdLogin falls back to its default code.
                        doThirdLogin(shareMedia, data.get("id"), data.get("name"), null, data.get("profilePictureUri"),
                                null, null, null);
                    }

                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    sendLog(shareMedia, "回调2:onComplete error msg=" + t.toString());
                    PopupsUtils.dismissDialog();
                    ToastUtils.showText(context, "获取数据发生错误 msg=" + t.toString());
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    sendLog(shareMedia, "%s回调2：onCancel");
                    PopupsUtils.dismissDialog();
                }
            });
        }
    }

    /**
     * Gson target for the Weibo "result" JSON. Each SerializedName maps a JSON key onto a field,
     * so the fields can be renamed freely, but changing the keys breaks parsing.
     */
    public static class WeiboUserInfo {
        @SerializedName("id")
        private long userId;
        @SerializedName("screen_name")
        private String screenName;
        @SerializedName("location")
        private String location;
        @SerializedName("profile_image_url")
        private String profileImageUrl;
        @SerializedName("gender")
        private String gender;

        public long getUserId() {
            return userId;
        }

        public String getScreenName() {
            return screenName;
        }

        public String getLocation() {
            return location;
        }

        public String getProfileImageUrl() {
            return profileImageUrl;
        }

        public String getGender() {
            return gender;
        }
    }

    //调用第三方登录接口
    private void doThirdLogin(SHARE_MEDIA shareMedia, final String unionID, final String nickname, final String sex,
                              final String headPicUrl/*第三方头像的链接*/,
                              final String country, final String province, final String city) {
        sendLog(null, "开始一道走第三方登录");
        // Joins the present parts with "|" and skips nulls. For example, country "A", no province
        // and city "C" give "A|C"; a country alone gives "A|".
        String address = (country != null ? country + "|" : "") +
                (province != null ? province + "|" : "") + (city != null ? city : "");
        // Sex code defaults to 3. A numeric string is taken as-is, so "1" gives 1. Otherwise
        // parsing throws, after which "m" maps to 1, "f" maps to 2, and anything else, null
        // included, keeps 3.
        int sexInt = 3;
        try {
            sexInt = Integer.parseInt(sex);
        } catch (Exception e) {
            e.printStackTrace();
            if (sex != null) {
                if ("m".equals(sex)) {
                    sexInt = 1;
                } else if ("f".equals(sex)) {
                    sexInt = 2;
                }
            }
        }
        // Any platform other than WeChat or Weibo is sent as the Facebook type.
        final int type = shareMedia == SHARE_MEDIA.WEIXIN ? GlobalType.WEIXIN : (shareMedia == SHARE_MEDIA.SINA ? GlobalType.WEIBO : GlobalType.FACEBOOK);
        // The call is subscribed with this fragment as owner, and its LoginResult is handed to
        // updateThirdLogin.
        DataFetcher.subscribeTo((Fragment) this, UserApi.loginByThirdNo(type, nickname, sexInt,
                headPicUrl, address, 0L, unionID), this::updateThirdLogin);
    }


    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_login, container, false);
        mEdtPhoneNumber = (EditText) view.findViewById(R.id.phone_number);
        mEdtPw = (EditText) view.findViewById(R.id.passWord);
        mViewSure = (TextView) view.findViewById(R.id.tv_action_sure);
        mViewSure.setText(R.string.login_text);
        mViewSure.setOnClickListener(mOnClickListener);

        View ivFindPass = view.findViewById(R.id.find_password);
        ivFindPass.setOnClickListener(mOnClickListener);
        view.findViewById(R.id.tv_register).setOnClickListener(mOnClickListener);
        mLayoutThirdLoginPrompt = view.findViewById(R.id.layout_third_login_prompt);
        mLayoutThirdLoginArea = view.findViewById(R.id.layout_third_login_area);
        mEdtLog = (EditText) view.findViewById(R.id.edt_log);
        mTvCountry = (TextView) view.findViewById(R.id.tv_country);
        mTvCountryCode = (TextView) view.findViewById(R.id.tv_country_code);
        View layoutCountry = view.findViewById(R.id.layout_country);
        layoutCountry.setOnClickListener(mOnClickListener);
        // Registration for onEvent(CategoryItem) happens when the view is built and is undone in
        // onDestroyView, so each view creation keeps the pair matched.
        EventBus.getDefault().register(this);
        mLayoutThirdLoginPrompt.setOnClickListener(mOnClickListener);
        // Prefills the last phone saved by onSureCicked, doAutoLogin or UserBindPhoneFragment.
        mEdtPhoneNumber.setText(UserSession.getPhone());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives a selected country over the default EventBus and shows its code with a "+" prefix.
     * For example, code 86 shows "+86", which onSureCicked then sends without a prefix.
     */
    public void onEvent(CategoryItem categoryItem) {
        if (categoryItem != null) {
            mTvCountry.setText(categoryItem.getName());
            mTvCountryCode.setText("+" + categoryItem.getCode() + "");
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        setTitle(R.string.login_text);
        // The debug log box starts hidden and only appears after the test-mode taps.
        mEdtLog.setVisibility(View.GONE);

        // Platform ids are set here, before any third-party button can be tapped.
        ShareMainActivity.setUmSharePlatformId();
        mLayoutThirdLoginArea.findViewById(R.id.iv_login_weibo).setOnClickListener(mOnClickListener);
        mLayoutThirdLoginArea.findViewById(R.id.iv_login_facebook).setOnClickListener(mOnClickListener);
        View ivWechat = mLayoutThirdLoginArea.findViewById(R.id.iv_login_wechat);
        ivWechat.setOnClickListener(mOnClickListener);
        // The WeChat button is shown only when the WeChat app is installed.
        ivWechat.setVisibility(WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID").isWXAppInstalled() ?
                View.VISIBLE : View.GONE);
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> commandMap) throws NoSuchMethodException {
        super.onLoadCommandMap(commandMap);
        // The method is found by name with a LoginResult parameter, so renaming updatePhoneLogin
        // or changing its parameter type breaks this mapping.
        commandMap.put(RequestType.UPDATE_PHONE_LOGIN, ReflectUtils.getMethod(getClass(), "updatePhoneLogin",
                LoginResult.class));
    }

    /**
     * Ends the third-party flow by dismissing the dialog opened in doGetThirdUserInfo. If the
     * fragment is still attached, it either saves the user and reports success to AccountActivity,
     * or it logs the code, message and test message and shows the failure.
     */
    final void updateThirdLogin(LoginResult result) {
        PopupsUtils.dismissDialog();
        AccountActivity activity = (AccountActivity) getActivity();
        if (activity != null) {
            if (result.isSuccess() && result.getData() != null) {
                UserSession.saveUser(result.getData());
                ToastUtils.showResId(activity, R.string.login_success);

                sendLog(null, "一道走第三方登录成功");
                activity.loginSuccess();
            } else {//失败
                sendLog(null, String.format("一道走第三方登录失败 code=%d msg=%s testMsg=%s", result.getCode(),
                        result.getMessage(), result.mTestMsg));
                ToastUtils.showText(activity, "登录失败");
                ToastUtils.showResult(activity, result);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK needs activity results to finish the authorization started in loginWithThird.
        // Before the first third-party tap, mShareAPI is null and nothing is forwarded.
        if (mShareAPI != null) {
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Receives the phone-login answer through the command map. Success needs both the success flag
     * and user data. On failure, an unreachable server gets a different message from other
     * failures before ActivityHelper handles the result.
     */
    public void updatePhoneLogin(LoginResult result) {
        PopupsUtils.dismissDialog();
        // The host is cast to AccountActivity, so this screen must be shown inside that activity.
        AccountActivity activity = (AccountActivity) getActivity();
        if (result.isSuccess() && result.getData() != null) {
            UserSession.saveUser(result.getData());
            ToastUtils.showResId(activity, R.string.login_success);
            activity.loginSuccess();
        } else {//登录失败
            if (result.isUnableConnectServer()) {
                ToastUtils.showResId(activity, R.string.login_failure_tip_text);
            } else {
                ToastUtils.showResId(activity, R.string.auth_failure_tip);
            }
            ActivityHelper.handleBaseResult(activity, result);
        }
    }

    /**
     * Fills the form and sends the same PHONE_LOGIN request as onSureCicked, without running the
     * validators. It writes to the fields, so the view must already exist.
     */
    public void doAutoLogin(String username, String password, String countryCode, String country) {
        UserSession.savePhone(username);
        PopupsUtils.showMessage(getActivity(), R.string.auto_logining);
        mEdtPhoneNumber.setText(username);
        mEdtPw.setText(password);

        mTvCountryCode.setText(countryCode);
        mTvCountry.setText(country);
        //国家码是+86时不需要拼接
        String phone = "+86".equals(countryCode) ? username : countryCode + username;
        EventBus2.getInstance().post(new CommandRequest(RequestType.PHONE_LOGIN, phone, password));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the SDK reference dropped, the next third-party tap creates a fresh instance.
        mShareAPI = null;
    }
}
