/*
 * Runs two phone flows end to end against the app's server: resetting a forgotten password from
 * the login page's find-password link, and binding a phone to a WeChat-only account from the
 * settings. Both go through a phone page and then use codeThenPassword over a captcha page and a
 * password page. Success is judged by the page that returns, its toast, and real logins through
 * UserApi with the new and old credentials.
 */
package com.yd.android.ydz.jobs.account;

import static com.yd.android.ydz.jobs.account.AccountApp.click;
import static com.yd.android.ydz.jobs.account.AccountApp.top;
import static com.yd.android.ydz.jobs.account.AccountApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.AccountActivity;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.account.BindPhoneCaptchaFragment;
import com.yd.android.ydz.fragment.account.BindPhonePasswordFragment;
import com.yd.android.ydz.fragment.account.NewPasswordFragment;
import com.yd.android.ydz.fragment.account.PhoneRetrieveFragment;
import com.yd.android.ydz.fragment.account.RetrieveCaptchaFragment;
import com.yd.android.ydz.fragment.account.UnloginFragment;
import com.yd.android.ydz.fragment.account.UserBindPhoneFragment;
import com.yd.android.ydz.fragment.setting.SettingEntryFragment;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A forgotten password retrieved by SMS code from the login page, and a phone bound from the
 * settings to an account that has none.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest {
    private AccountApp app;

    @Before
    public void start() throws Exception {
        app = new AccountApp();
    }

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Logs in through UserApi directly, bypassing the screens, and reports only whether the server
     * accepted the pair; nothing is saved to UserSession.
     */
    private boolean logsIn(String phone, String password) {
        return UserApi.loginByPhone(phone, password).execute().isSuccess();
    }

    @Test
    public void aForgottenPasswordIsReplacedAndOnlyTheNewOneLogsIn() {
        // Registered with the password that will be forgotten and replaced.
        app.server.users.register("13800000002", "oldpass1", new JsonObject());
        MainActivity home = app.startHome();
        click(home.findViewById(android.R.id.content), R.id.layout_me);
        AccountActivity account = app.openStarted(AccountActivity.class);
        click(top(account).getView(), R.id.find_password);

        View retrieve = app.waitFor(account, PhoneRetrieveFragment.class).getView();
        type(retrieve, R.id.phone_number, "13800000002");
        click(retrieve, R.id.tv_action_sure);
        // Here the real code is passed, so the reset goes through.
        app.codeThenPassword(account, RetrieveCaptchaFragment.class, app.codeSentTo("13800000002"),
                NewPasswordFragment.class, "newpass1");

        // A successful reset returns to the logged-out login page.
        app.waitFor(account, UnloginFragment.class);
        assertEquals(account.getString(R.string.find_password_success), ShadowToast.getTextOfLatestToast());
        assertTrue(logsIn("13800000002", "newpass1"));
        // The full result is kept so the server's message for the old password can be checked, not
        // just the failure.
        BaseResult old = UserApi.loginByPhone("13800000002", "oldpass1").execute();
        assertEquals("密码错误", old.getMessage());
    }

    @Test
    public void aWechatAccountBindsAPhoneFromTheSettings() {
        // Signs in with only a WeChat union id, so the account starts without a phone.
        AccountApp.loginByWechat("wx-union-1");
        MainActivity home = app.startHome();
        View settings = app.openSettings(home);
        AccountApp.clickSetting(settings, home.getString(R.string.bind_phone));

        View bind = app.waitFor(home, UserBindPhoneFragment.class).getView();
        type(bind, R.id.edt_phone_number, "13900000003");
        click(bind, R.id.tv_finish);
        app.codeThenPassword(home, BindPhoneCaptchaFragment.class, app.codeSentTo("13900000003"),
                BindPhonePasswordFragment.class, "wxpass1");

        // A successful binding returns to the settings entry page.
        app.waitFor(home, SettingEntryFragment.class);
        assertEquals("绑定手机号成功", ShadowToast.getTextOfLatestToast());
        // The user is found by the id in the saved token info, and must now hold both the bound
        // phone and the original WeChat id.
        JsonObject user = app.server.users.get(UserSession.getTokenInfo().getNewId());
        assertEquals("13900000003", user.get("phone").getAsString());
        assertEquals("wx-union-1", user.get("wechat_no").getAsString());
        // The bound phone now logs in with the password set during binding.
        assertTrue(logsIn("13900000003", "wxpass1"));
        assertTrue(!PopupsUtils.isDialogShowing());
    }
}
