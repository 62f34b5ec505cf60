/*
 * Checks that UserSession persists its token, user and phone, so they survive dropping the
 * in-memory singleton and AppContext.tokenInfo, the two fields restart() clears. setUp initialises
 * AppContext with the Robolectric application and clears the same two fields, so each test begins
 * with nothing held in memory.
 */
package com.yd.android.ydz.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.yd.android.common.AppContext;
import com.yd.android.common.util.TokenInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The login session kept across a start of the app: a new session reads what the last one saved.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Cleared so no test sees a session held over from one that ran before it.
        UserSession.sInstance = null;
        AppContext.tokenInfo = null;
    }

    /**
     * Drops what the process holds, as a new start of the app does.
     */
    private static void restart() {
        UserSession.sInstance = null;
        AppContext.tokenInfo = null;
    }

    @Test
    public void loginIsKeptAcrossRestart() {
        UserSession.saveUser(new TokenInfo(42L, "tok-42"));
        UserSession.saveUser(new User(42L, "Ann", "http://img/ann.jpg"));
        UserSession.savePhone("13800000000");

        restart();

        // getTokenInfo reloads what saveUser stored; by the next line AppContext.tokenInfo has
        // been filled again, though restart() had nulled it.
        assertEquals(42L, UserSession.getTokenInfo().getNewId());
        assertEquals("tok-42", AppContext.tokenInfo.getToken());
        assertEquals("Ann", UserSession.getCurrentUser().getNickname());
        assertTrue(UserSession.isCurrentUser(42L));
        assertFalse(UserSession.isCurrentUser(7L));
        assertSame(UserSession.getInstance(), UserSession.getSession());
        assertEquals("13800000000", UserSession.getPhone());
    }

    @Test
    public void withoutLoginThereIsNoSessionOrUser() {
        assertNull(UserSession.getSession());
        assertNull(UserSession.getCurrentUser());
        // With no session the user id reads as 0, and even 0 is not counted as the current user.
        assertEquals(0L, UserSession.getUserId());
        assertFalse(UserSession.isCurrentUser(0L));
    }

    @Test
    public void loginAsAnotherUserDropsTheKeptUser() {
        UserSession.saveUser(new TokenInfo(42L, "tok-42"));
        UserSession.saveUser(new User(42L, "Ann", null));
        // A token for id 7 saved after the user of id 42: after restart the id is 7 and user 42 is
        // no longer returned.
        UserSession.saveUser(new TokenInfo(7L, "tok-7"));

        restart();

        assertEquals(7L, UserSession.getUserId());
        assertNull(UserSession.getCurrentUser());
    }
}
