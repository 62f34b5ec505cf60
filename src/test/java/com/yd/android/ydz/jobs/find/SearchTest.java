/*
 * Robolectric tests of searching from the group tab, built on the helpers AppRun supplies: one
 * puts users and a journey record on the test server, searches, switches to the user results and
 * reopens search after a restart to find the query kept in its history; the other checks the empty
 * state for a query that matches nothing.
 */
package com.yd.android.ydz.jobs.find;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yd.android.ydz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search from the home's search box, its results by kind, and its history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppRun {

    @Test
    public void theSearchFindsJourneysAndUsersAndKeepsItsHistoryAcrossStarts() throws Exception {
        signIn("13900000001", "alice");
        user("13900000002", "丽江阿木");
        user("13900000003", "成都小王");
        JsonObject journey = new JsonObject();
        journey.addProperty("_id", 91);
        journey.addProperty("title", "丽江古城五日游");
        journey.addProperty("type_id", 1);
        journey.add("users", new JsonArray());
        // The record's key 91 matches its _id, so the stored journey carries the same id it is
        // kept under.
        server.records.of("group").put(91L, journey);
        startAt(R.id.layout_group);
        View page = openSearch();
        waitFor(() -> texts(page).contains("三亚"));

        search("丽江");
        waitFor(() -> shows(page, "丽江古城五日游"));
        find(page, TextView.class, "用户").performClick();
        waitFor(() -> texts(page).contains("丽江阿木"));
        // Only the user whose nickname contains the query is listed; the other seeded user is the
        // one that must not match.
        assertFalse(texts(page).contains("成都小王"));

        // the history is there at the next start
        restart(R.id.layout_group);
        View again = openSearch();
        assertTrue(texts(again).contains("丽江"));
    }

    @Test
    public void aSearchWithNoMatchShowsTheEmptyState() throws Exception {
        signIn("13900000001", "alice");
        startAt(R.id.layout_group);
        View page = openSearch();
        search("没有这个地方");
        waitFor(() -> texts(page).contains("暂无数据"));
        assertTrue(texts(page).contains("没有这个地方"));
    }
}
