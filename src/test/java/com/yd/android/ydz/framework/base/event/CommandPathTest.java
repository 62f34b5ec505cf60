/*
 * Drives AccountActivity's login against a StubServer on which one phone number and password are
 * registered, then checks the token, the toast text and whether the screen finishes. login() fills
 * the two fields and taps the confirm action. While PopupsUtils reports its dialog showing, it
 * then sleeps and idles the main looper, so the answer from the background thread is delivered. A
 * third test posts a command that nothing handles and checks that the screen is left alone.
 */
package com.yd.android.ydz.framework.base.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.yd.android.common.http.HttpUtil;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.AccountActivity;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.cloudapi.result.UserListResult;
import com.yd.android.ydz.framework.constant.RequestType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The login screen posts its command on EventBus2, the user module that the app starts sends it
 * to the stand-in server, and the answer comes back to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandPathTest {
    private StubServer server;
    /**
     * The id the server gave the registered account, compared with the id the server maps the
     * saved token to.
     */
    private long userId;
    private ActivityController<AccountActivity> controller;

    @Before
    public void open() throws Exception {
        server = StubServer.start(0);
        System.setProperty(HttpUtil.serverProperty, server.address());
        userId = server.users.register("13800000000", "secret", new JsonObject());
        // Built only after the server property is set, so the screen's requests go to this server.
        controller = Robolectric.buildActivity(AccountActivity.class).setup();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        // the setting stays at the stopped server: pictures still loading go nowhere outside
        server.stop();
    }

    private AccountActivity login(String password) throws InterruptedException {
        AccountActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.phone_number)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.passWord)).setText(password);
        activity.findViewById(R.id.tv_action_sure).performClick();
        // At most 400 rounds of 25 ms, about ten seconds. The loop stops as soon as the waiting
        // dialog closes; on timeout it ends without error and leaves the assertions to fail.
        for (int i = 0; i < 400 && PopupsUtils.isDialogShowing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void aLoginReachesTheServerAndTheScreenKeepsTheSession() throws Exception {
        AccountActivity activity = login("secret");

        // The token the session saved must be one the server issued for this account.
        assertEquals(Long.valueOf(userId), server.users.idOf(UserSession.getTokenInfo().getToken()));
        assertEquals(activity.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongPasswordReachesTheScreensErrorPath() throws Exception {
        AccountActivity activity = login("wrong-one");

        // the screen's failure tip, then the server's reason in its place
        assertEquals("操作失败:密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login leaves the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRequestTypeThatNothingTakesIsDropped() throws Exception {
        // An UPDATE_SEARCH_USER request with an empty result, posted straight on the bus;
        // afterwards the screen has shown no toast and has not finished.
        EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_SEARCH_USER, new UserListResult()));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowToast.getLatestToast());
        assertFalse(controller.get().isFinishing());
    }
}
