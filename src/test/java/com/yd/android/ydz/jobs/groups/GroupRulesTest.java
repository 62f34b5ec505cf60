package com.yd.android.ydz.jobs.groups;

import static com.yd.android.ydz.jobs.groups.GroupAppRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.yd.android.common.request.BaseResult;
import com.yd.android.common.widget.StateView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.AccountActivity;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.PagingListFragment;
import com.yd.android.ydz.fragment.group.EditGroupHeadlineFragment;
import com.yd.android.ydz.fragment.group.MoreSimilarGroupFragment;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.api.PictureApi;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.model.PlanDetail2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules that the group jobs rest on: who may join, deal with an ask, leave, change a group or
 * add to its album; what a logged-out visitor and a missing group get; lists that page.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupRulesTest {
    @Rule
    public final GroupAppRule app = new GroupAppRule();

    private static void refused(BaseResult result, String message) {
        assertEquals(0, result.getCode());
        assertEquals(message, result.getMessage());
    }

    @Test
    public void askingJoiningAndLeavingFollowTheGroupsRules() {
        app.register("13800000201", "领队");
        long asker = app.register("13800000202", "申请人");
        app.register("13800000203", "旁人");
        app.login("13800000201");
        long group = app.createGroup("敦煌之旅", "敦煌");
        PlanDetail2 rules = new PlanDetail2(group);
        rules.setStatus(1);
        rules.setCapacity(2);
        ApiRequests.createOrUpdateGroup(rules).execute();
        refused(ApiRequests.quitGroup(group).execute(), "团长不能退出，请解散该团");

        app.login("13800000202");
        refused(ApiRequests.joinGroup(group).execute(), "加入该团需要团长审核");
        assertEquals(1, ApiRequests.requestJoinGroup(group).execute().getCode());
        refused(ApiRequests.requestJoinGroup(group).execute(), "已申请加入，请等待团长审核");
        long ask = app.server.records.of("remind").values().iterator().next().get("ask_id").getAsLong();

        app.login("13800000203");
        refused(ApiRequests.handleJoinRequest(ask, true).execute(), "没有权限处理该申请");
        app.login("13800000201");
        assertEquals(1, ApiRequests.handleJoinRequest(ask, false).execute().getCode());
        refused(ApiRequests.handleJoinRequest(ask, true).execute(), "该申请已处理");
        GroupInfo refusedView = ApiRequests.getGroupInfo(group).execute().getInnerData();
        assertEquals(1, refusedView.getMemberCount());

        app.login("13800000202");
        assertFalse(ApiRequests.getGroupInfo(group).execute().getInnerData().isAsked());
        ApiRequests.requestJoinGroup(group).execute();
        app.login("13800000201");
        for (com.google.gson.JsonObject remind : app.server.records.of("remind").values()) {
            ApiRequests.handleJoinRequest(remind.get("ask_id").getAsLong(), true).execute();
        }
        assertEquals(asker, app.group(group).getAsJsonArray("users").get(1).getAsJsonObject().get("_id").getAsLong());
        app.login("13800000203");
        refused(ApiRequests.requestJoinGroup(group).execute(), "团人数已满");
        refused(ApiRequests.quitGroup(group).execute(), "你不是该团成员");
        assertEquals(1, ApiRequests.toggleFavorite(100, group, true).execute().getCode());
        refused(ApiRequests.toggleFavorite(100, group, true).execute(), "已经收藏过了");
    }

    @Test
    public void onlyTheGroupsManagersChangeItAndOnlyMembersAddPhotos() throws Exception {
        app.register("13800000211", "领队");
        long member = app.register("13800000212", "团员");
        app.register("13800000213", "路人");
        app.login("13800000211");
        long group = app.createGroup("西藏之旅", "拉萨");
        refused(ApiRequests.createOrUpdateGroup(new PlanDetail2("", 0, 0)).execute(), "请输入团名称");
        app.login("13800000212");
        ApiRequests.joinGroup(group).execute();

        PlanDetail2 headline = new PlanDetail2(group);
        headline.setTag("我的标题");
        refused(ApiRequests.createOrUpdateGroup(headline).execute(), "没有权限修改该团");
        refused(ApiRequests.removeMember(group, member).execute(), "没有权限修改该团");
        refused(ApiRequests.disbandGroup(group).execute(), "只有团长可以这样做");
        assertEquals(1, PictureApi.uploadPicture(GroupAppRule.pictureFile("tibet", 0x00838f), group, 108).execute().getCode());
        app.login("13800000213");
        refused(PictureApi.uploadPicture(GroupAppRule.pictureFile("tibet", 0x00838f), group, 108).execute(),
                "只有团成员可以上传照片");
        assertEquals("西藏之旅的团", app.group(group).get("headline").getAsString());

        // the leader's edit page sends no empty headline
        app.login("13800000211");
        MainActivity activity = app.open("yidaozou://page/group?id=" + group);
        GroupHomeV3Fragment page = app.top(activity, GroupHomeV3Fragment.class);
        app.waitFor(() -> page.getView().findViewById(R.id.tv_edit_headline).getVisibility() == View.VISIBLE);
        page.getView().findViewById(R.id.tv_edit_headline).performClick();
        EditGroupHeadlineFragment edit = app.top(activity, EditGroupHeadlineFragment.class);
        ((EditText) edit.getView().findViewById(R.id.edt_content)).setText("");
        GroupAppRule.tapAction(edit, 0);
        assertEquals("请填写行程亮点", ShadowToast.getTextOfLatestToast());
        app.settle();
        assertEquals("西藏之旅的团", app.group(group).get("headline").getAsString());
    }

    @Test
    public void aVisitorIsAskedToLogInAndAMissingGroupShowsItsFailure() {
        app.register("13800000221", "领队");
        app.login("13800000221");
        long group = app.createGroup("桂林之旅", "桂林");
        app.logout();

        MainActivity activity = app.open("yidaozou://page/group?id=" + group);
        GroupHomeV3Fragment page = app.top(activity, GroupHomeV3Fragment.class);
        app.waitFor(() -> "桂林之旅".equals(text(page.getView(), R.id.tv_group_name)));
        page.getView().findViewById(R.id.iv_favorite).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        page.getView().findViewById(R.id.tv_action).performClick();
        String next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
        } while (!next.equals(AccountActivity.class.getName()));
        assertEquals(0, app.server.records.of("remind").size());

        page.launchFragment(GroupHomeV3Fragment.instantiate(group + 1000));
        GroupHomeV3Fragment missing = app.top(activity, GroupHomeV3Fragment.class);
        StateView state = (StateView) GroupAppRule.find(missing.getView(), StateView.class);
        app.waitFor(() -> state.getFailedView().isShown());
        assertEquals("操作失败:该团不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void similarGroupsComePageByPageUntilTheLast() {
        app.register("13800000231", "领队");
        app.login("13800000231");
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
        app.waitFor(() -> list.getRealCount() == 15);
        ListView listView = list.getView().findViewById(R.id.listview);
        // read on down the list: the next page comes when its end shows, then the last page's count
        for (int i = 0; i < 20 && GroupAppRule.withText(listView, "共16个团") == null; i++) {
            app.swipeUp(listView);
            app.settle();
        }
        assertEquals(16, list.getRealCount());
        assertEquals("杭州15", list.getAllData().get(0).getTitle());
    }
}
