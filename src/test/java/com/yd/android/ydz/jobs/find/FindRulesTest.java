/*
 * Checks the rules the find pages enforce: the followed filter, login prompts for a visitor, a
 * comment on a trend deleted on the server, the places a company-seeking trend requires, search
 * history across restarts, and a tag without a topic. Each test seeds data through AppRun and
 * starts the app. It then asserts both on what the page shows or toasts and on the server's
 * records, so a refused action must also leave the matching record set empty.
 */
package com.yd.android.ydz.jobs.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.AccountActivity;
import com.yd.android.ydz.adapter.find.DropDownAdapter;
import com.yd.android.ydz.fragment.find.HomeTrendListFragment;
import com.yd.android.ydz.fragment.find.tag.TrendTagDetailFragment;
import com.yd.android.ydz.fragment.find.tag.TrendTopicActivity;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the find jobs rest on: who sees what, what is refused, and what the pages check. */
@RunWith(RobolectricTestRunner.class)
public class FindRulesTest extends AppRun {

    /**
     * Stores a follow of owner by member directly in the server's records, so the app learns of it
     * only from the server.
     */
    private void follow(long member, long owner) {
        JsonObject follow = new JsonObject();
        follow.addProperty("member_id", member);
        follow.addProperty("owner_id", owner);
        follow.addProperty("type_id", 101);
        server.records.of("follow").put(server.records.nextId(), follow);
    }

    /** Picks the find tab's drop-down option at the position (0 all, 1 followed). */
    private void filter(HomeTrendListFragment home, int position) {
        // The drop-down opens from the view showing that title; its options are then found as the
        // ListView whose adapter is a DropDownAdapter.
        find(home.getView(), TextView.class, "一道走").performClick();
        ListView options = findWhere(home.getView(), ListView.class, list -> list.getAdapter() instanceof DropDownAdapter);
        // Clicks a freshly built option row with the adapter's item id, as a tap on it would.
        options.performItemClick(options.getAdapter().getView(position, null, options), position,
                options.getAdapter().getItemId(position));
        idle();
    }

    @Test
    public void theFollowedFilterShowsOnlyTheTrendsOfFollowedUsers() throws Exception {
        signIn("13900000001", "alice");
        long bob = user("13900000002", "bob");
        long carol = user("13900000003", "carol");
        follow(userId, bob);
        trend(bob, "bob 的动态", "");
        trend(carol, "carol 的动态", "");
        startAt(R.id.layout_find);
        HomeTrendListFragment home = tab(HomeTrendListFragment.class);
        waitFor(() -> home.getRealCount() == 2);

        // Position 1 is the followed filter, so only bob's trend may remain.
        filter(home, 1);
        waitFor(() -> home.getRealCount() == 1);
        assertEquals("bob 的动态", ((FindInfo) home.getAllData().get(0)).getDesc());
        assertTrue(texts(home.getView()).contains("关注"));
    }

    @Test
    public void aVisitorIsAskedToLogInToFilterLikeOrComment() throws Exception {
        long bob = user("13900000002", "bob");
        trend(bob, "bob 的动态", "");
        startAt(R.id.layout_find);
        HomeTrendListFragment home = tab(HomeTrendListFragment.class);
        waitFor(() -> home.getRealCount() == 1);

        // No one is signed in: the filter is refused with a toast, and the list keeps its one
        // trend.
        filter(home, 1);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, home.getRealCount());
        // Row 2 holds the trend here; tapping like opens AccountActivity instead of sending a
        // like, which the empty love records confirm below.
        listOf(home).getAdapter().getView(2, null, listOf(home)).findViewById(R.id.tv_like).performClick();
        assertEquals(AccountActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        clickRow(listOf(home), "bob 的动态");
        idle();
        // The trend page opens for a visitor but hides its comment input.
        assertFalse(top().getView().findViewById(R.id.layout_comment_input).isShown());
        assertTrue(server.records.of("love").isEmpty());
    }

    @Test
    public void aCommentOnATrendGoneMeanwhileFailsWithTheServersReason() throws Exception {
        signIn("13900000001", "alice");
        long trend = trend(user("13900000002", "bob"), "bob 的动态", "");
        startAt(R.id.layout_find);
        HomeTrendListFragment home = tab(HomeTrendListFragment.class);
        waitFor(() -> home.getRealCount() == 1);
        clickRow(listOf(home), "bob 的动态");
        idle();
        View page = top().getView();
        // Waits until the comment count has loaded, so the page is ready before the trend is
        // removed.
        waitFor(() -> shows(page, "评论0"));

        // Removed on the server only; the page still shows the trend and sends the comment anyway.
        server.records.of("trend").remove(trend);
        send(page, "还在吗");
        // String.valueOf keeps the wait from failing on a null text before any toast has shown.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("评论的对象不存在"));
        assertTrue(server.records.of("comment").isEmpty());
        assertFalse(shows(listOf(top()), "还在吗"));
    }

    @Test
    public void aTrendLookingForCompanyNeedsItsDepartureAndDestination() throws Exception {
        View page = openPublish("road.jpg", "找人一起去西藏");
        // Choosing company-seeking adds its tag to the text, and publishing then asks first for
        // the departure place and then for the destination, each with its own toast.
        page.findViewById(R.id.layout_choose_yueban).performClick();
        assertTrue(shows(page, "#约伴#"));

        action("发布");
        assertEquals("出发地", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.edt_dep_place)).setText("成都");
        action("发布");
        assertEquals("目的地", ShadowToast.getTextOfLatestToast());
        // Lets any request in flight arrive before checking that the server kept no trend.
        settle();
        assertTrue(server.records.of("trend").isEmpty());
    }

    @Test
    public void aBlankSearchDoesNothingAndAHistoryWordSearchesAgainUntilCleared() throws Exception {
        signIn("13900000001", "alice");
        startAt(R.id.layout_group);
        View page = openSearch();
        EditText input = page.findViewById(R.id.edittext_search_input);
        // A blank word starts no search, so no result tab appears.
        search("   ");
        assertNull(find(page, TextView.class, "行程"));

        search("丽江");
        assertTrue(find(page, TextView.class, "行程").isShown());
        // emptying the box goes back to the hot words and the history, where a word searches again
        page.findViewById(R.id.imageview_search_clear).performClick();
        idle();
        ListView history = page.findViewById(R.id.listview);
        clickRow(history, "丽江");
        idle();
        assertEquals("丽江", input.getText().toString());
        assertTrue(find(page, TextView.class, "行程").isShown());

        page.findViewById(R.id.imageview_search_clear).performClick();
        idle();
        // The cleared history is checked after a restart, so clearing it must last beyond the
        // running activity.
        page.findViewById(R.id.button_search_clear_history).performClick();
        restart(R.id.layout_group);
        assertFalse(texts(openSearch()).contains("丽江"));
    }

    @Test
    public void aTagWithoutATopicOpensThePlainTagPage() throws Exception {
        signIn("13900000001", "alice");
        trend(user("13900000002", "bob"), "路边的小店", "小众");
        startAt(R.id.layout_find);
        HomeTrendListFragment home = tab(HomeTrendListFragment.class);
        waitFor(() -> home.getRealCount() == 1);
        listOf(home).getAdapter().getView(2, null, listOf(home)).findViewById(R.id.tv_geek_tag1).performClick();
        // Robolectric only records the started intent, so the test replays it through open.
        Intent topic = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TrendTopicActivity page = open(TrendTopicActivity.class, topic);
        View screen = page.getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("路边的小店"));
        // The tag page shown is the plain TrendTagDetailFragment.
        assertTrue(page.getTopFragment() instanceof TrendTagDetailFragment);
    }
}
