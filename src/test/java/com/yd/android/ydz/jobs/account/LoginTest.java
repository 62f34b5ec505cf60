/*
 * Covers login and logout through the real screens. The home's me tab opens AccountActivity, a
 * phone and password log in, and the activity finishes. The settings' exit button and its confirm
 * dialog end the session. Each test checks the token's mapping on the server as well as the home's
 * tab selection, so the client's session and the server's are shown to agree.
 */
package com.yd.android.ydz.jobs.account;

import static com.yd.android.ydz.jobs.account.AccountApp.click;
import static com.yd.android.ydz.jobs.account.AccountApp.top;
import static com.yd.android.ydz.jobs.account.AccountApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.AccountActivity;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.MainFragment;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Log in from the login page that the home's "me" tab opens (WeChat's sign-in is cancelled by its
 * stand-in and the page stays usable), and log out from the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private AccountApp app;
    /**
     * Id returned when the phone is registered; after login it is compared with the server's id
     * for the saved access token.
     */
    private long userId;

    @Before
    public void start() throws Exception {
        app = new AccountApp();
        JsonObject profile = new JsonObject();
        profile.addProperty("nickname", "老张");
        userId = app.server.users.register("13800000001", "secret1", profile);
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aUserLogsInFromTheHomeAndTheMeTabShowsTheirPage() {
        MainActivity home = app.startHome();
        View content = home.findViewById(android.R.id.content);
        click(content, R.id.layout_me);
        // Tapping me on a logged-out home starts AccountActivity instead of switching tabs.
        AccountActivity account = app.openStarted(AccountActivity.class);
        View login = top(account).getView();

        // No loading dialog may remain after the WeChat attempt, so the phone fields below are
        // still usable.
        click(login, R.id.iv_login_wechat);
        assertFalse(PopupsUtils.isDialogShowing());
        type(login, R.id.phone_number, "13800000001");
        type(login, R.id.passWord, "secret1");
        click(login, R.id.tv_action_sure);

        // Login finishes the account activity once the server answers, and the token saved in
        // UserSession must map to the registered id.
        app.settle(account::isFinishing);
        assertEquals(Long.valueOf(userId), app.server.users.idOf(UserSession.getAccessToken()));
        click(content, R.id.layout_me);
        // Once logged in, the me tab becomes selected instead of opening login again.
        assertTrue(content.findViewById(R.id.layout_me).isSelected());
        assertTrue(top(home) instanceof MainFragment);
    }

    @Test
    public void logOutFromTheSettingsEndsTheSessionAndTheHomeShowsItsLoggedOutState() throws Exception {
        // The session is saved before the home starts, so the home opens in its logged-in state.
        UserSession.saveUser(UserApi.loginByPhone("13800000001", "secret1").execute().getData());
        // Kept so the server's mapping can still be checked after the client clears its token.
        String token = UserSession.getAccessToken();
        MainActivity home = app.startHome();
        View content = home.findViewById(android.R.id.content);
        View settings = app.openSettings(home);

        click(settings, R.id.tv_exit);
        // Confirms the logout in the dialog that the exit button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();

        app.settle(() -> UserSession.getAccessToken() == null);
        // The server no longer maps the old token to any user.
        assertNull(app.server.users.idOf(token));
        AccountApp.idle();
        assertTrue(top(home) instanceof MainFragment);
        // The logged-out home falls back to the group tab with MainFragment on top.
        assertTrue(content.findViewById(R.id.layout_group).isSelected());
        // the logged-out home opens the login page: now, and again from the "me" tab
        app.openStarted(AccountActivity.class);
        click(content, R.id.layout_me);
        // The me tab stays unselected because, while logged out, it opens login instead.
        assertFalse(content.findViewById(R.id.layout_me).isSelected());
        app.openStarted(AccountActivity.class);
    }
}
