package com.yd.android.ydz.jobs.groups;

import static com.yd.android.ydz.jobs.groups.GroupAppRule.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.fragment.MainFragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.PagingListFragment;
import com.yd.android.ydz.fragment.group.GroupCommentFragment;
import com.yd.android.ydz.fragment.group.GroupMemberFragment;
import com.yd.android.ydz.fragment.group.HomeHomepageV3Fragment;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The group jobs from the app's start against the stand-in server: browsing the groups it holds,
 * a group's page, joining and leaving, creating and editing a group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
    @Rule
    public final GroupAppRule app = new GroupAppRule();

    @Test
    public void theHomeTabListsTheServersGroupsAndARowOpensItsPage() {
        app.register("13800000101", "领队");
        app.login("13800000101");
        app.createGroup("丽江之旅", "丽江");
        long sanya = app.createGroup("三亚之旅", "三亚", "海口");

        MainActivity activity = app.launchApp();
        MainFragment main = (MainFragment) activity.getTopFragment();
        HomeHomepageV3Fragment home = (HomeHomepageV3Fragment) main.getChildFragmentManager().getFragments().get(0);
        app.waitFor(() -> home.getRealCount() == 2);
        ListView list = (ListView) home.getView().findViewById(R.id.listview);
        int first = list.getHeaderViewsCount();
        // the newest first
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("三亚之旅", text(row, R.id.tv_group_name));
        assertEquals("三亚•海口", text(row, R.id.tv_address));

        list.performItemClick(row, first, list.getAdapter().getItemId(first));
        GroupHomeV3Fragment page = app.top(activity, GroupHomeV3Fragment.class);
        app.waitFor(() -> "三亚之旅".equals(text(page.getView(), R.id.tv_group_name)));
        assertEquals("三亚•海口  0日游", text(page.getView(), R.id.tv_address_day_count));
        assertEquals("三亚之旅的团", text(page.getView(), R.id.tv_headline));
        assertEquals(sanya, app.group(sanya).get("_id").getAsLong());
    }

    @Test
    public void aGroupsPageShowsItsMembersAndTakesAComment() {
        long leader = app.register("13800000111", "领队");
        app.register("13800000112", "团员");
        app.login("13800000111");
        long chengdu = app.createGroup("成都之旅", "成都");
        app.login("13800000112");
        ApiRequests.joinGroup(chengdu).execute();

        MainActivity activity = app.open("yidaozou://page/group?id=" + chengdu);
        GroupHomeV3Fragment page = app.top(activity, GroupHomeV3Fragment.class);
        app.waitFor(() -> "成都之旅".equals(text(page.getView(), R.id.tv_group_name)));
        assertEquals("成都之旅的团", text(page.getView(), R.id.tv_headline));
        assertEquals("无名额限制", text(page.getView(), R.id.tv_count_limit));
        ViewGroup members = page.getView().findViewById(R.id.sgv_member);
        assertEquals("已加入\n2人", text(members.getChildAt(2), R.id.tv_join_count));

        members.getChildAt(2).performClick();
        GroupMemberFragment memberPage = app.top(activity, GroupMemberFragment.class);
        PagingListFragment<?> memberList = GroupAppRule.inner(memberPage);
        app.waitFor(() -> memberList.getRealCount() == 2);
        assertEquals(leader, ((User) memberList.getAllData().get(0)).getUserId());
        activity.onBackPressed();

        app.top(activity, GroupHomeV3Fragment.class).getView().findViewById(R.id.tv_i_want_ask).performClick();
        GroupCommentFragment comments = app.top(activity, GroupCommentFragment.class);
        View input = comments.getView().findViewById(R.id.layout_comment_input);
        app.waitFor(() -> input.isShown());
        ((EditText) GroupAppRule.find(input, EditText.class)).setText("几月出发最好？");
        GroupAppRule.withText(input, "发送").performClick();
        app.waitFor(() -> "评论发送成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject kept = app.server.records.of("comment").values().iterator().next();
        assertEquals("几月出发最好？", kept.get("comment").getAsString());
        assertEquals(chengdu, kept.get("owner_id").getAsLong());

        activity.onBackPressed();
        ViewGroup preview = page.getView().findViewById(R.id.layout_whole_comment_panel);
        app.waitFor(() -> preview.getChildCount() == 1);
        assertEquals("几月出发最好？", text(preview.getChildAt(0), R.id.tv_tweet));
    }
}
