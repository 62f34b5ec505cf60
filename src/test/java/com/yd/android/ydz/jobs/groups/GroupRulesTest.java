/*
 * Checks three group-page rules end to end through the GroupAppRule harness: the headline editor
 * refuses an empty headline, a logged-out visitor is sent to log in while a missing group shows
 * its failed state, and similar groups load page by page. Each test registers and logs in a
 * leader, creates groups on the rule's server and opens the group page by its deep link. It then
 * drives the views and waits on the rule until the screen reaches the expected state. Assertions
 * read both the latest toast and the server's stored records, so a passing check also proves that
 * a refused action never reached the server.
 */
package com.yd.android.ydz.jobs.groups;

import static com.yd.android.ydz.jobs.groups.GroupAppRule.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.yd.android.common.widget.StateView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.AccountActivity;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.PagingListFragment;
import com.yd.android.ydz.fragment.group.EditGroupHeadlineFragment;
import com.yd.android.ydz.fragment.group.MoreSimilarGroupFragment;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules that the group jobs rest on: the edit page's check of a headline; what a logged-out
 * visitor and a missing group get; lists that page.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupRulesTest {
    /**
     * JUnit requires rule fields to be public, and it builds a new test instance for every test
     * method, so each test gets its own GroupAppRule.
     */
    @Rule
    public final GroupAppRule app = new GroupAppRule();

    @Test
    public void anEmptyHeadlineIsNotSent() {
        // the leader's edit page sends no empty headline
        app.register("13800000211", "领队");
        app.login("13800000211");
        long group = app.createGroup("西藏之旅", "拉萨");
        MainActivity activity = app.open("yidaozou://page/group?id=" + group);
        GroupHomeV3Fragment page = app.top(activity, GroupHomeV3Fragment.class);
        // The click waits until the edit control is visible, so the test only acts once the page
        // offers editing to the logged-in leader.
        app.waitFor(() -> page.getView().findViewById(R.id.tv_edit_headline).getVisibility() == View.VISIBLE);
        page.getView().findViewById(R.id.tv_edit_headline).performClick();
        EditGroupHeadlineFragment edit = app.top(activity, EditGroupHeadlineFragment.class);
        ((EditText) edit.getView().findViewById(R.id.edt_content)).setText("");
        // Taps the edit page's first action. With the field emptied, the page must show the
        // reminder toast instead of sending.
        GroupAppRule.tapAction(edit, 0);
        assertEquals("请填写行程亮点", ShadowToast.getTextOfLatestToast());
        // Settling lets any pending request finish, so the next read would catch an empty headline
        // that had been sent anyway; the stored headline must still be the one createGroup gave
        // the group.
        app.settle();
        assertEquals("西藏之旅的团", app.group(group).get("headline").getAsString());
    }

    @Test
    public void aVisitorIsAskedToLogInAndAMissingGroupShowsItsFailure() {
        app.register("13800000221", "领队");
        app.login("13800000221");
        long group = app.createGroup("桂林之旅", "桂林");
        // Logging out after the group exists means the page is opened by a visitor, while the
        // group itself still loads.
        app.logout();

        MainActivity activity = app.open("yidaozou://page/group?id=" + group);
        GroupHomeV3Fragment page = app.top(activity, GroupHomeV3Fragment.class);
        // Waiting for the group's name proves the page has loaded for the visitor before the
        // favourite control is tapped.
        app.waitFor(() -> "桂林之旅".equals(text(page.getView(), R.id.tv_group_name)));
        page.getView().findViewById(R.id.iv_favorite).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        page.getView().findViewById(R.id.tv_action).performClick();
        String next;
        // Robolectric queues every started activity, so the loop drains the queue until it reaches
        // the account page; an empty queue returns null and the test fails there.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
        } while (!next.equals(AccountActivity.class.getName()));
        // No "remind" record means the visitor's tap on the action never reached the server.
        assertEquals(0, app.server.records.of("remind").size());

        // Uses an id 1000 past the created group's id, which this test never created, so the
        // server answers that the group does not exist.
        page.launchFragment(GroupHomeV3Fragment.instantiate(group + 1000));
        GroupHomeV3Fragment missing = app.top(activity, GroupHomeV3Fragment.class);
        // The state view is found by its type anywhere in the page's view tree, because the test
        // holds no id for it.
        StateView state = (StateView) GroupAppRule.find(missing.getView(), StateView.class::isInstance);
        app.waitFor(() -> state.getFailedView().isShown());
        // The toast carries the server's error text after the page's "操作失败:" prefix.
        assertEquals("操作失败:该团不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void similarGroupsComePageByPageUntilTheLast() {
        app.register("13800000231", "领队");
        app.login("13800000231");
        // Seventeen groups share the city: the one opened plus sixteen others, which are its
        // similar groups.
        long first = app.createGroup("杭州之旅", "杭州");
        for (int i = 0; i < 16; i++) {
            app.createGroup("杭州" + i, "杭州");
        }
        MainActivity activity = app.open("yidaozou://page/group?id=" + first);
        GroupHomeV3Fragment page = app.top(activity, GroupHomeV3Fragment.class);
        app.waitFor(() -> "杭州之旅".equals(text(page.getView(), R.id.tv_group_name)));
        page.getView().findViewById(R.id.tv_left).performClick();
        MoreSimilarGroupFragment similar = app.top(activity, MoreSimilarGroupFragment.class);
        PagingListFragment<GroupInfo> list = GroupAppRule.inner(similar);
        // The first page holds 15 of the 16 similar groups.
        app.waitFor(() -> list.getRealCount() == 15);
        ListView listView = list.getView().findViewById(R.id.listview);
        // read on down the list: the next page comes when its end shows, then the last page's count
        for (int i = 0; i < 20 && GroupAppRule.withText(listView, "共16个团") == null; i++) {
            app.swipeUp(listView);
            app.settle();
        }
        assertEquals(16, list.getRealCount());
        // The first entry is the group created last, so similar groups come newest first.
        assertEquals("杭州15", list.getAllData().get(0).getTitle());
    }
}
