/*
 * Robolectric tests of a trend's detail page, reached by tapping its row on the find tab and built
 * on AppRun's helpers and test server: comments are sent, sent as replies and deleted, a like is
 * added and the likers listed, and the owner deletes a trend through the share screen. Each test
 * seeds records on the server, drives the page, waits for the answers to reach the views, then
 * checks both the screen and the server's records.
 */
package com.yd.android.ydz.jobs.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.MainFragment;
import com.yd.android.ydz.fragment.find.FindDetailCommentFragment;
import com.yd.android.ydz.fragment.find.HomeTrendListFragment;
import com.yd.android.ydz.fragment.find.LikedUserListFragment;
import com.yd.android.ydz.share.ShareMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** A trend's page, its comments sent, answered and deleted, its likes and who liked it. */
@RunWith(RobolectricTestRunner.class)
public class TrendPageTest extends AppRun {

    @Test
    public void commentsAreSentAnsweredAndDeletedOnATrendsPage() throws Exception {
        signIn("13900000001", "alice");
        long bob = user("13900000002", "bob");
        long trend = trend(bob, "山顶的云海", "");
        JsonObject comment = new JsonObject();
        comment.addProperty("_id", 1);
        comment.addProperty("type_id", 121);
        comment.addProperty("owner_id", trend);
        comment.addProperty("member_id", bob);
        comment.addProperty("comment", "凌晨四点出发的");
        comment.addProperty("create_time", 1L);
        // The seeded comment is keyed 1 like its _id and points at the trend through owner_id, so
        // the page shows it on opening; the reply's parent_id is later checked against this 1.
        server.records.of("comment").put(1L, comment);

        startAt(R.id.layout_find);
        HomeTrendListFragment home = tab(HomeTrendListFragment.class);
        waitFor(() -> home.getRealCount() > 0);
        clickRow(listOf(home), "山顶的云海");
        idle();
        FindDetailCommentFragment page = (FindDetailCommentFragment) top();
        DragUpdateListView list = listOf(page);
        waitFor(() -> texts(list).contains("凌晨四点出发的"));

        send(page.getView(), "我也想去");
        waitFor(() -> texts(list).contains("我也想去"));
        // The count is the seeded comment plus the one just sent: 1 + 1 = 2.
        assertEquals("评论2", ((TextView) page.getView().findViewById(R.id.tv_comment)).getText().toString());
        // a tap on bob's comment answers him
        clickRow(list, "凌晨四点出发的");
        send(page.getView(), "几点到山顶?");
        waitFor(() -> shows(list, "回复 bob: 几点到山顶?"));
        // Lets the reply's request finish before the server's records are searched for it.
        settle();
        JsonObject reply = server.records.of("comment").values().stream()
                .filter(c -> c.get("comment").getAsString().equals("几点到山顶?")).findFirst().get();
        assertEquals(bob, reply.get("reply_to_id").getAsLong());
        assertEquals(1, reply.get("parent_id").getAsLong());

        // a tap on one's own comment offers to delete it
        clickRow(list, "我也想去");
        idle();
        ListView menu = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null);
        // The first item of the dialog's list is taken as the delete choice; the wait and the
        // server check that follow prove it removed the comment.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        waitFor(() -> !texts(list).contains("我也想去"));
        assertTrue(server.records.of("comment").values().stream().noneMatch(c -> c.get("comment").getAsString().equals("我也想去")));
    }

    @Test
    public void aLikeIsKeptAndTheLikersAreListed() throws Exception {
        signIn("13900000001", "alice");
        long bob = user("13900000002", "bob");
        long trend = trend(bob, "山顶的云海", "");
        for (int i = 0; i < 3; i++) {
            JsonObject love = new JsonObject();
            love.addProperty("type_id", 121);
            love.addProperty("owner_id", trend);
            // Each pass makes a new user whose phone ends in i, so the three likes come from three
            // distinct members and are keyed 0, 1 and 2.
            love.addProperty("member_id", user("1390000001" + i, "fan" + i));
            server.records.of("love").put((long) i, love);
        }
        startAt(R.id.layout_find);
        HomeTrendListFragment home = tab(HomeTrendListFragment.class);
        waitFor(() -> home.getRealCount() > 0);
        clickRow(listOf(home), "山顶的云海");
        idle();
        View header = top().getView();
        waitFor(() -> shows(header, "赞3"));

        header.findViewById(R.id.tv_like).performClick();
        waitFor(() -> shows(header, "赞4"));
        // Three seeded likes plus the signed-in user's own make 4 records.
        assertEquals(4, server.records.of("love").size());
        header.findViewById(R.id.tv_more_like).performClick();
        idle();
        LikedUserListFragment likers = (LikedUserListFragment) top();
        // The signed-in user's name appears among the likers once their like is kept, alongside
        // the three fans.
        waitFor(() -> texts(likers.getView()).containsAll(Arrays.asList("alice", "fan0", "fan1", "fan2")));
    }

    @Test
    public void oneDeletesOnesOwnTrendFromItsPage() throws Exception {
        signIn("13900000001", "alice");
        // Both trends belong to the signed-in user, so the page offers deletion; the second trend
        // checks that only the chosen one goes.
        trend(userId, "删掉这条", "");
        trend(userId, "留着这条", "");
        startAt(R.id.layout_find);
        HomeTrendListFragment home = tab(HomeTrendListFragment.class);
        waitFor(() -> home.getRealCount() == 2);
        clickRow(listOf(home), "删掉这条");
        idle();
        FindDetailCommentFragment page = (FindDetailCommentFragment) top();
        waitFor(() -> page.getView().findViewById(R.id.tv_like).isShown());
        page.getView().findViewById(R.id.layout_right_action).findViewById(R.id.relative_variable).performClick();
        // Robolectric records started activities instead of running them, so the share screen is
        // built by hand from the recorded intent and set up so that its dialog can be found.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ShareMainActivity> share = Robolectric.buildActivity(ShareMainActivity.class, intent).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_delete).performClick();
        // The share screen is torn down and the main looper's clock moved on 300 ms, so that work
        // the delete posted with a delay can run before the confirm dialog is looked for.
        share.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "确定").performClick();
        // After confirming, the page closes back to the main page and the home list reloads down
        // to the one kept trend, matching the single trend record left on the server.
        waitFor(() -> top() instanceof MainFragment);
        waitFor(() -> home.getRealCount() == 1);
        assertTrue(shows(listOf(home), "留着这条"));
        assertEquals(1, server.records.of("trend").size());
    }
}
