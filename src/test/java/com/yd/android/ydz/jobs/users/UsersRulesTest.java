/*
 * Covers two rules that the jobs rely on. A profile save is refused, with a toast, while no place
 * is set and again when nothing has changed. A follow offered by a reminder after the follow
 * already exists fails with a toast and keeps no extra record.
 */
package com.yd.android.ydz.jobs.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.MainFragment;
import com.yd.android.ydz.fragment.message.RemindV2Fragment;
import com.yd.android.ydz.fragment.user.UserinfoFragment;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules and error paths that the users part's jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class UsersRulesTest extends UsersScreen {

    @Test
    public void aProfileIsNotSentWithoutAPlaceNorWithoutAChange() {
        long alice = user("13800000001", "Alice");
        login("13800000001");
        openTab(ME);
        press("编辑信息");
        press("保存");
        // With no place chosen, the save is refused with a toast and the profile page stays on
        // top.
        assertEquals("请选择常居地", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof UserinfoFragment);

        // the place that the city picker leaves there goes with the profile
        ((TextView) top().getView().findViewById(R.id.text_address)).setText("上海");
        // Now the only change is the place, and it is kept as adr_current.
        press("保存");
        waitFor(() -> top() instanceof MainFragment);
        assertEquals("上海", server.users.get(alice).get("adr_current").getAsString());
        press("编辑信息");
        // A second save of the same profile sends nothing: a toast says there is no change, and
        // the home screen is what is on top.
        press("保存");
        assertEquals("资料没有改动", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof MainFragment);
    }

    @Test
    public void followingFromAStaleReminderIsRefusedAndSaysSo() {
        long alice = user("13800000001", "Alice");
        long bob = user("13800000002", "Bob");
        login("13800000002");
        assertTrue(UserApi.follow(true, alice).execute().isSuccess());
        login("13800000001");
        // Alice follows Bob back elsewhere; his reminder still offers to follow him
        assertTrue(UserApi.follow(true, bob).execute().isSuccess());
        openTab(R.id.layout_message);
        press("提醒(1)");
        activity.findViewById(R.id.layout_fans).performClick();
        assertTrue(top() instanceof RemindV2Fragment);
        press("+关注");
        assertEquals("关注失败", ShadowToast.getTextOfLatestToast());
        // Two follows remain, Bob's of Alice and Alice's of Bob; the refused follow adds none.
        assertEquals(2, server.records.of("follow").size());
    }
}
