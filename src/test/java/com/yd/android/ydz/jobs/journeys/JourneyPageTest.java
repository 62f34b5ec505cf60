/*
 * Opens a journey page by its route for a plan that another user leads. It checks what the page
 * lists and two of its actions: the want-to-go button and a pull-to-refresh reload. Each test
 * first builds its group, plan and items in the server's records, and openJourney waits for the
 * day rows before any check.
 */
package com.yd.android.ydz.jobs.journeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.framework.cloudapi.data.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A journey's page, opened by its route from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class JourneyPageTest extends JourneyTestBase {

    @Test
    public void theRouteShowsTheJourneysDaysAndItemsAndAWantToGoIsKept() throws Exception {
        // The guide is a second registered user, so the plan is not the logged-in user's.
        long guide = server.users.register("13900000002", "pw", new JsonObject());
        JsonObject group = group("丽江大理五日游", "丽江,大理");
        // Two destinations of 2 days and 1 day give three day rows, which are asserted below.
        JsonObject plan = plan(guide, group, "云南之旅", "丽江", 2, "大理", 1);
        // Day 0 gets three items, so that day has something to fold.
        item(plan, 0, 202, "玉龙雪山", 180);
        item(plan, 0, 201, "束河客栈", 300);
        item(plan, 0, 203, "腊排骨火锅", 80);
        item(plan, 1, 204, "丽江到大理大巴", 60);
        item(plan, 1, 205, "古城银器", 0);
        item(plan, 2, 206, "洱海骑行", 50);
        item(plan, 2, 200, "MU5712", 900);

        JourneyHomeV3Fragment page = openJourney(group);
        ListView list = page.getView().findViewById(R.id.listview);
        // rows leaves out the list's headers and footers, so 3 means one row per day.
        assertEquals(3, rows(list));

        assertEquals("丽江大理五日游", ((TextView) page.getView().findViewById(R.id.tv_group_name)).getText().toString());
        assertTrue(shows(list, "第1天 丽江"));
        assertTrue(shows(list, "第3天 大理"));
        for (String name : new String[]{"玉龙雪山", "束河客栈", "腊排骨火锅", "丽江到大理大巴", "古城银器", "洱海骑行", "MU5712"}) {
            assertTrue(name, shows(list, name));
        }

        // the first day's other items fold away and come back
        View firstDay = list.getChildAt(list.getHeaderViewsCount());
        TextView expand = firstDay.findViewById(R.id.tv_action_expand_collapse);
        expand.performClick();
        // The first item stays on view, so only a later item is checked as folded.
        assertFalse(shows(firstDay, "束河客栈"));
        assertEquals("展开  ∨", expand.getText().toString());
        expand.performClick();
        assertTrue(shows(firstDay, "束河客栈"));

        // want to go: the action bar's first action; the server keeps it, the page adds me
        action(page, 0);
        // The favourite record is made by the server, and it must hold the current user's id.
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(me, server.records.of("favorite").values().iterator().next().get("member_id").getAsLong());
        // The first member avatar holds its bound User under tag_bind_data.
        assertEquals(me, ((User) page.getView().findViewById(R.id.uav_avatar1).getTag(R.id.tag_bind_data)).getUserId());
    }

    @Test
    public void theRefundTextSaysItsLinkOnce() throws Exception {
        long guide = server.users.register("13900000003", "pw", new JsonObject());
        JsonObject group = group("桂林三日游", "桂林");
        JsonObject plan = plan(guide, group, "桂林之旅", "桂林", 3);
        item(plan, 0, 202, "象鼻山", 50);

        JourneyHomeV3Fragment page = openJourney(group);
        // a pull at the top of the page loads it again
        DragUpdateListView list = page.getView().findViewById(R.id.listview);
        // Each pair is an action and a y position: a press and a first move at 100, a move down to
        // 1600 (a 1500-pixel drag), then the release.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 1600}, {MotionEvent.ACTION_UP, 1600}};
        for (int[] move : moves) {
            // x stays at 200 for all four events.
            MotionEvent event = MotionEvent.obtain(0, 0, move[0], 200, move[1], 0);
            list.onTouchEvent(event);
            event.recycle();
        }
        // canDrag is false while the reload runs and true again once it ends, which shows that the
        // pull took effect.
        assertFalse(list.canDrag());
        waitFor(list::canDrag);
        String refund = ((TextView) page.getView().findViewById(R.id.tv_fee_declare_refund)).getText().toString();
        // indexOf equals lastIndexOf only when the phrase occurs at most once, and the next line
        // rules out none, so together they require exactly one occurrence after a reload.
        assertEquals(refund.indexOf("更多说明请查看《解约说明》"), refund.lastIndexOf("更多说明请查看《解约说明》"));
        assertTrue(refund.contains("更多说明请查看《解约说明》"));
    }
}
