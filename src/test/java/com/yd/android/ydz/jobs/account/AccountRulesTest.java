/*
 * Checks the account flow's refusals through an AccountApp that start builds for each test and
 * stop shuts down. It covers the register page's code and profile checks, a password reset with a
 * rejected code, binding a phone another account already holds, and feedback sent empty or after
 * the session ended. Views are driven with the static click, type and clickAction helpers, and
 * asynchronous answers are awaited with settle or waitFor. Each test checks both the latest toast
 * and the server's stored users and records, proving that a refused step leaves the server
 * unchanged.
 */
package com.yd.android.ydz.jobs.account;

import static com.yd.android.ydz.jobs.account.AccountApp.click;
import static com.yd.android.ydz.jobs.account.AccountApp.clickAction;
import static com.yd.android.ydz.jobs.account.AccountApp.clickSetting;
import static com.yd.android.ydz.jobs.account.AccountApp.top;
import static com.yd.android.ydz.jobs.account.AccountApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.AccountActivity;
import com.yd.android.ydz.activity.FeedbackActivity;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.account.BindPhoneCaptchaFragment;
import com.yd.android.ydz.fragment.account.BindPhonePasswordFragment;
import com.yd.android.ydz.fragment.account.NewPasswordFragment;
import com.yd.android.ydz.fragment.account.PhoneRegisterFragment;
import com.yd.android.ydz.fragment.account.PhoneRetrieveFragment;
import com.yd.android.ydz.fragment.account.RetrieveCaptchaFragment;
import com.yd.android.ydz.fragment.account.UserBindPhoneFragment;
import com.yd.android.ydz.fragment.account.UserRegisterInfoFragment;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the account pages and the server keep: the SMS code, the fields each page checks, a
 * phone that another account has, an empty feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    /**
     * Recreated before every test; every helper call and server lookup in this class goes through
     * it.
     */
    private AccountApp app;

    @Before
    public void start() throws Exception {
        app = new AccountApp();
    }

    @After
    public void stop() {
        // Runs after every test, including a failed one, because JUnit always calls After methods.
        app.stop();
    }

    private AccountActivity openLogin() {
        // Opens the login page directly with an empty intent, rather than through the home's me
        // tab as the other test classes do.
        return app.open(AccountActivity.class, new Intent());
    }

    /** Waits for the server's answer to reach the page as the toast. */
    private void answered(String toast) {
        // Both conditions must hold: a loading dialog must no longer show and the latest toast
        // must equal the text, so an older toast cannot pass the check while a request is still
        // running.
        app.settle(() -> !PopupsUtils.isDialogShowing() && toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registeringNeedsTheServersCodeThenEachProfileField() {
        AccountActivity account = openLogin();
        click(top(account).getView(), R.id.tv_register);
        View register = app.waitFor(account, PhoneRegisterFragment.class).getView();
        type(register, R.id.phone_number, "13800000006");
        type(register, R.id.passWord, "secret1");

        click(register, R.id.tv_action_sure);
        // Confirming with no code typed is refused on the page itself, so the toast is read at
        // once without waiting.
        assertEquals("请填写手机接收到的验证码", ShadowToast.getTextOfLatestToast());
        click(register, R.id.tv_captcha);
        // The code is read only after the captcha button is tapped, because that tap is what
        // requests it for this number.
        String code = app.codeSentTo("13800000006");
        type(register, R.id.edt_captcha, AccountApp.wrong(code));
        click(register, R.id.tv_action_sure);
        answered("操作失败:验证码错误");
        // A refused code keeps the register page on top.
        assertTrue(top(account) instanceof PhoneRegisterFragment);

        // Retyping the right code into the same field and confirming moves on to the profile page.
        type(register, R.id.edt_captcha, code);
        click(register, R.id.tv_action_sure);
        View info = app.waitFor(account, UserRegisterInfoFragment.class).getView();
        // Action 0 is pressed repeatedly, and each press is refused with the toast for the first
        // field still missing, in the order name, address, birthday, avatar.
        clickAction(info, 0);
        assertEquals("请输入" + account.getString(R.string.your_name), ShadowToast.getTextOfLatestToast());
        type(info, R.id.text_nick_name_editable, "小鹿");
        clickAction(info, 0);
        assertEquals("请选择常居地或者等待自动定位完成", ShadowToast.getTextOfLatestToast());
        ((TextView) info.findViewById(R.id.text_address)).setText("杭州");
        clickAction(info, 0);
        assertEquals("请选择生日", ShadowToast.getTextOfLatestToast());
        ((TextView) info.findViewById(R.id.text_birthday)).setText("1990-05-01");
        clickAction(info, 0);
        assertEquals("请选择或者拍摄一张图片用作头像", ShadowToast.getTextOfLatestToast());
        // The profile stops short of an avatar, so the phone and password must not log in: no
        // account exists yet.
        assertFalse(UserApi.loginByPhone("13800000006", "secret1").execute().isSuccess());
    }

    @Test
    public void aNewPasswordNeedsTheCodeSentToThePhone() {
        // The account exists beforehand with the old password, so a working login at the end
        // proves the password did not change.
        app.server.users.register("13800000007", "oldpass1", new JsonObject());
        AccountActivity account = openLogin();
        click(top(account).getView(), R.id.find_password);
        View retrieve = app.waitFor(account, PhoneRetrieveFragment.class).getView();
        type(retrieve, R.id.phone_number, "13800000007");
        click(retrieve, R.id.tv_action_sure);
        // codeThenPassword fills the captcha page with a rejected code and the password page with
        // newpass1, and the refusal is expected while the password page is on top.
        app.codeThenPassword(account, RetrieveCaptchaFragment.class, AccountApp.wrong(app.codeSentTo("13800000007")),
                NewPasswordFragment.class, "newpass1");

        answered("操作失败:验证码错误");
        assertTrue(top(account) instanceof NewPasswordFragment);
        // The old password still logs in, so the rejected reset changed nothing on the server.
        assertTrue(UserApi.loginByPhone("13800000007", "oldpass1").execute().isSuccess());
    }

    @Test
    public void aPhoneThatAnotherAccountHasIsNotBound() {
        // This phone already belongs to an account before the WeChat user tries to bind it.
        app.server.users.register("13800000008", "secret1", new JsonObject());
        AccountApp.loginByWechat("wx-union-2");
        MainActivity home = app.startHome();
        View settings = app.openSettings(home);
        clickSetting(settings, home.getString(R.string.bind_phone));
        View bind = app.waitFor(home, UserBindPhoneFragment.class).getView();
        // A four-digit number is refused without leaving the bind page.
        type(bind, R.id.edt_phone_number, "1380");
        click(bind, R.id.tv_finish);
        assertTrue(top(home) instanceof UserBindPhoneFragment);

        type(bind, R.id.edt_phone_number, "13800000008");
        click(bind, R.id.tv_finish);
        app.codeThenPassword(home, BindPhoneCaptchaFragment.class, app.codeSentTo("13800000008"),
                BindPhonePasswordFragment.class, "wxpass1");

        answered("操作失败:该手机号已注册");
        // The WeChat user's stored record, looked up by the saved token's id, gains no phone
        // field.
        assertFalse(app.server.users.get(UserSession.getTokenInfo().getNewId()).has("phone"));
    }

    @Test
    public void anEmptyFeedbackIsNotSentAndALostSessionIsRefused() {
        app.server.users.register("13800000009", "secret1", new JsonObject());
        // Logging in through UserApi and saving the result puts a session in place before the
        // feedback page opens.
        UserSession.saveUser(UserApi.loginByPhone("13800000009", "secret1").execute().getData());
        FeedbackActivity feedback = app.open(FeedbackActivity.class, new Intent());
        // The window's root view is passed so the helpers search the whole page, not only the
        // content frame.
        View page = feedback.findViewById(android.R.id.content).getRootView();

        // Empty text is refused on the page with a toast.
        clickAction(page, 0);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Ends the session on the server while the client still holds the token, so the next send
        // uses a token the server no longer accepts.
        app.server.users.logout(UserSession.getAccessToken());
        type(page, R.id.edt_content, "好用");
        clickAction(page, 0);
        // The server's refusal arrives asynchronously, so the expired-session toast is awaited.
        app.settle(() -> "会话已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the page stays open and the feedback records hold nothing.
        assertFalse(feedback.isFinishing());
        assertNull(app.server.records.of("feedback").values().stream().findAny().orElse(null));
    }
}
