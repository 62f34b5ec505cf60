/*
 * Drives the find tab's list and the topic pages it leads to, against trends seeded in the server.
 * The first test checks paging of 15 per page with the rest loaded after scrolling to the end,
 * newest-first order, the hot topic row and a tag's topic activity. The second opens a topic by
 * its deep link, follows it and lists its members. It relies on a trend_tag record existing for
 * the tag once trend() has kept a trend carrying it.
 */
package com.yd.android.ydz.jobs.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.find.HomeTrendListFragment;
import com.yd.android.ydz.fragment.find.tag.TrendTopicActivity;
import com.yd.android.ydz.fragment.find.tag.TrendTopicEntryFragment;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;


/** The find tab lists what users published, page by page; a trend's tag opens its topic. */
@RunWith(RobolectricTestRunner.class)
public class FindTabTest extends AppRun {

    /**
     * Counts only FindInfo rows, because the list's data also holds rows of other types, such as
     * the hot topic.
     */
    private static long trends(List<Object> rows) {
        return rows.stream().filter(row -> row instanceof FindInfo).count();
    }

    @Test
    public void theFindTabListsPublishedTrendsPagesAndRefreshes() throws Exception {
        signIn("13900000001", "alice");
        long bob = user("13900000002", "bob");
        // Seventeen trends make one full page of 15 plus 2 more, so loading a second page is
        // exercised.
        for (int i = 0; i < 17; i++) {
            trend(bob, "trend " + i, "周末徒步");
        }
        startAt(R.id.layout_find);
        HomeTrendListFragment page = tab(HomeTrendListFragment.class);
        waitFor(() -> page.getRealCount() > 0);

        // the newest first, a page of 15, with the hot topic among them
        assertEquals(15, trends(page.getAllData()));
        // "trend 16" was kept last, so its create_time is the highest and it comes first.
        assertEquals("trend 16", ((FindInfo) page.getAllData().get(0)).getDesc());
        DragUpdateListView list = listOf(page);
        assertTrue(texts(list).contains("bob"));
        assertTrue(texts(list).contains("动态 17  |  成员 0"));
        scrollToEnd(list);
        // After scrolling to the end, the next page adds the remaining 2 trends: 15 + 2 = 17.
        waitFor(() -> trends(page.getAllData()) == 17);

        // the hot topic's row opens its page
        clickRow(list, "动态 17  |  成员 0");
        idle();
        assertTrue(top() instanceof TrendTopicEntryFragment);
        View topicPage = top().getView();
        waitFor(() -> texts(topicPage).contains("trend 16"));
        // Leaves the topic page through its left action before the list is used again.
        top().getView().findViewById(R.id.layout_left_action).findViewById(R.id.relative_variable).performClick();
        idle();

        // the tag on a trend opens its topic with the topic's trends
        list.getAdapter().getView(2, null, list).findViewById(R.id.tv_geek_tag1).performClick();
        Intent topic = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TrendTopicActivity.class.getName(), topic.getComponent().getClassName());
        TrendTopicActivity activity = open(TrendTopicActivity.class, topic);
        View screen = activity.getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("trend 16"));
        // The topic page's count has one space after the bar, unlike the list row's two, and
        // contains compares whole texts exactly.
        assertTrue(texts(screen).containsAll(Arrays.asList("#周末徒步#", "动态 17  | 成员 0")));
    }

    @Test
    public void aTopicsLinkOpensItsPageWhereOneFollowsItAndSeesItsMembers() throws Exception {
        signIn("13900000001", "alice");
        long bob = user("13900000002", "bob");
        trend(bob, "山里的早晨", "周末徒步");
        long topic = server.records.of("trend_tag").values().stream()
                .filter(t -> t.get("name").getAsString().equals("周末徒步")).findFirst().get().get("_id").getAsLong();
        // The deep link puts the topic page on top without passing through the find tab.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("yidaozou://page/tag?id=" + topic)));
        View page = top().getView();
        waitFor(() -> texts(page).contains("山里的早晨"));

        page.findViewById(R.id.tv_tag_attention).performClick();
        waitFor(() -> texts(page).contains("已关注"));
        // Following writes exactly one follow record.
        assertEquals(1, server.records.of("follow").size());
        page.findViewById(R.id.iv_more_user).performClick();
        idle();
        View members = top().getView();
        waitFor(() -> texts(members).containsAll(Arrays.asList("alice", "共1人")));
    }
}
