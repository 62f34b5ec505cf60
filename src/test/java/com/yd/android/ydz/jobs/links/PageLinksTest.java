/*
 * Checks that buttons on many pages lead to the right place, using LiveScene's in-memory server.
 * Each test seeds users and records and logs in, then reaches a page through a launcher intent or
 * a deep link. It taps one button and checks what follows: a started activity, the fragment on top
 * of MainActivity, a toast, a dialog, or what reached the share SDK. The helpers launch,
 * groupPage, trendPage and tapMe build shared starting points and steps. sharedToWeibo completes
 * any share by choosing Weibo and returns the last ShareAction in ShareAction.handedOn. Tests that
 * check a share clear handedOn first, so shares from earlier tests cannot match.
 */
package com.yd.android.ydz.jobs.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yd.android.common.AppContext;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.business.activity.ActivityDetailActivity;
import com.yd.android.ydz.business.order.MyOrderListActivity;
import com.yd.android.ydz.chat.ChatRoomActivity;
import com.yd.android.ydz.component.ShareSnapshotDialog;
import com.yd.android.ydz.fragment.advance.LiveAndAdvanceFragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.find.FindDetailCommentFragment;
import com.yd.android.ydz.fragment.find.tag.TrendTopicEntryFragment;
import com.yd.android.ydz.fragment.order.GeekOrderListFragment;
import com.yd.android.ydz.fragment.order.MyVoucherFragment;
import com.yd.android.ydz.fragment.proceeds.MyProceedsFragment;
import com.yd.android.ydz.fragment.traveller.JourneyNormalOrderFragment;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.jobs.live.LiveScene;
import com.yd.android.ydz.share.ShareMainActivity;
import com.yd.android.ydz.ulive.LiveEndDialog;
import com.yd.android.ydz.ulive.PublishLivingActivity;
import com.yd.android.ydz.ulive.WatchLivingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * The pages that lead to another part's page, each through its own button from the app's start:
 * a group's chat room, order page, share and members; a trend's author and its share sheet's
 * report; a topic's, a live room's, an ended live's and an activity's share; the me tab's orders,
 * proceeds, guide orders and vouchers.
 */
@RunWith(RobolectricTestRunner.class)
public class PageLinksTest extends LiveScene {
    /**
     * A day in milliseconds, used to place departure, voucher expiry and activity start times
     * after the current clock, so the tests do not depend on the date of the run.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * The MainActivity the current test drives; launch, groupPage and openLink set it, and tapMe
     * and the page lookups read it.
     */
    private MainActivity main;
    /**
     * Set by groupPage so the share test can build the expected group link from it.
     */
    private long groupId;

    private MainActivity launch() {
        // An ACTION_MAIN intent with the LAUNCHER category starts MainActivity as the home screen
        // would, and the assignment keeps main pointing at it.
        return main = open(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** The share page that the app started last, with Weibo chosen: what went to the share SDK. */
    private ShareAction sharedToWeibo() {
        // openStarted takes the started ShareMainActivity and runs it, which brings up the
        // platform dialog clicked next.
        openStarted(ShareMainActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.view_share_to_weibo).performClick();
        idle();
        // Returns the last entry, so a test that shares twice (the live room) gets its latest
        // share; handedOn must not be empty here, or get throws.
        return ShareAction.handedOn.get(ShareAction.handedOn.size() - 1);
    }

    /** 小红's group 丽江古城三日游 (1000 a head to pay, a day in 丽江) that 小明 is in: its page as 小明 opens its link. */
    private View groupPage() {
        long red = register("13900000002", "小红", false);
        long me = register("13900000001", "小明", false);
        // Ids come from the server's counter, so the group, plan, destination and day ids cannot
        // collide with seeded records.
        groupId = server.records.nextId();
        long planId = server.records.nextId();
        JsonObject plan = new JsonObject();
        plan.addProperty("_id", planId);
        plan.addProperty("group_id", groupId);
        plan.addProperty("member_id", red);
        plan.addProperty("name", "丽江三日");
        // Departure is set ten days ahead so the plan is always upcoming.
        plan.addProperty("departure_time", System.currentTimeMillis() + 10 * DAY);
        // One destination at order 0 with a single day, matching the plan's one day in that place.
        plan.add("destination_list", JsonParser.parseString("[{\"_id\":" + server.records.nextId()
                + ",\"destination\":\"丽江\",\"order\":0,\"day_list\":[{\"_id\":" + server.records.nextId() + "}]}]"));
        server.records.of("plan").put(planId, plan);
        // price_group 1000 is what the order page must show as "￥1000元/人". leader_id is set to the
        // other user and manager_ids is empty, so the logged-in user is a plain member.
        JsonObject group = JsonParser.parseString("{\"title\":\"丽江古城三日游\",\"destinations\":\"丽江\",\"paid_type\":1900,"
                + "\"is_paid\":true,\"paid_info\":{\"price_group\":1000,\"order_max\":5},\"member_count\":2,\"manager_ids\":[]}")
                .getAsJsonObject();
        group.addProperty("_id", groupId);
        group.addProperty("leader_id", red);
        // deepCopy keeps plan_info separate from the stored plan record, so a change to either
        // does not appear in the other.
        group.add("plan_info", plan.deepCopy());
        JsonArray users = new JsonArray();
        users.add(server.users.get(red));
        users.add(server.users.get(me));
        group.add("users", users);
        server.records.of("group").put(groupId, group);
        // Login happens only after both users are registered; the deep link then opens the group
        // inside MainActivity.
        loginAs("13900000001");
        main = openLink("yidaozou://page/group?id=" + groupId);
        View page = page(main, GroupHomeV3Fragment.class);
        waitFor("the group", () -> shows(page, "丽江古城三日游"));
        return page;
    }

    @Test
    public void aGroupsDiscussionButtonEntersItsChatRoom() {
        groupPage().findViewById(R.id.iv_discussion).performClick();
        openStarted(ChatRoomActivity.class);
        // Joining shows a toast with the group's title.
        assertEquals("已加入聊天室: 丽江古城三日游", ShadowToast.getTextOfLatestToast());
        // Only the first room record is read, so exactly one room is expected, and its member list
        // must include the logged-in user's nickname.
        assertTrue(server.records.of("room").values().iterator().next().get("member_list").toString().contains("小明"));
    }

    @Test
    public void aMemberWhoHasNotOrderedPaysTheGroupFeeOnTheOrderPage() {
        TextView pay = groupPage().findViewById(R.id.tv_action);
        // A member without an order for this paid group sees "支付团费" on the action button.
        assertEquals("支付团费", pay.getText().toString());
        pay.performClick();
        View order = page(main, JourneyNormalOrderFragment.class);
        assertTrue(shows(order, "￥1000元/人"));
    }

    @Test
    public void aGroupsMenuSharesTheGroup() {
        ShareAction.handedOn.clear();
        groupPage().findViewById(R.id.iv_more).performClick();
        // The more button opens a popup window; idle lets it show before its "分享" row is tapped.
        idle();
        tapRow(shadowOf(app).getLatestPopupWindow().getContentView(), "分享");
        ShareAction shared = sharedToWeibo();
        // The share text is the title and the destinations joined by a newline, and the link ends
        // with the id that groupPage stored.
        assertEquals("丽江古城三日游\n丽江", shared.getText());
        assertEquals("http://m.travel.example/html/demo/app/group.html?gid=" + groupId, shared.getTargetUrl());
    }

    @Test
    public void aGroupMembersAvatarOpensTheirPage() {
        ViewGroup members = groupPage().findViewById(R.id.sgv_member);
        // The first child of the member grid is the leader, so the page opened must show the
        // leader's nickname.
        members.getChildAt(0).performClick();
        View user = page(main, UserHomeFragment.class);
        waitFor("the leader's page", () -> shows(user, "小红"));
    }

    /** bob's trend 山顶的云海: its page as alice opens it from the find tab. */
    private View trendPage() {
        long bob = register("13900000002", "bob", false);
        register("13900000001", "alice", false);
        loginAs("13900000001");
        JsonObject trend = new JsonObject();
        long id = server.records.nextId();
        trend.addProperty("_id", id);
        trend.addProperty("member_id", bob);
        trend.addProperty("create_time", System.currentTimeMillis());
        trend.addProperty("desc", "山顶的云海");
        trend.addProperty("tags", "一起去看海");
        trend.addProperty("tab_type", 1);
        // The trend is seeded straight into the server's trend records, authored by the other
        // user, so the find tab's list can show it.
        server.records.of("trend").put(id, trend);
        // launch returns main, so the find tab is clicked on the fresh MainActivity, and idle lets
        // the tab switch happen.
        launch().findViewById(R.id.layout_find).performClick();
        idle();
        waitFor("the trend", () -> shows(main.getWindow().getDecorView(), "山顶的云海"));
        tapRow(main.getWindow().getDecorView(), "山顶的云海");
        View page = page(main, FindDetailCommentFragment.class);
        // The detail fragment counts as ready once its like button is shown; the tests then use
        // the avatar and action button in the same page.
        waitFor("its header", () -> page.findViewById(R.id.tv_like).isShown());
        return page;
    }

    @Test
    public void aTrendsAuthorOpensTheirPage() {
        trendPage().findViewById(R.id.uav_avatar).performClick();
        View user = page(main, UserHomeFragment.class);
        waitFor("bob's page", () -> shows(user, "bob"));
    }

    @Test
    public void anothersTrendIsReportedFromItsShareSheet() {
        // The trend belongs to another user, and the share sheet opened by the right action offers
        // the report entry used next.
        trendPage().findViewById(R.id.layout_right_action).findViewById(R.id.relative_variable).performClick();
        openStarted(ShareMainActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.view_report).performClick();
        // idleFor moves the main looper's clock on by 300 ms, which also runs tasks posted with a
        // delay; a plain idle would leave them pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The report is confirmed, then the "其他" reason is chosen, and a second 300 ms step lets
        // the report finish and its toast appear.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        idle();
        tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "其他");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTopicsPageSharesTheTopic() {
        register("13900000001", "alice", false);
        loginAs("13900000001");
        ShareAction.handedOn.clear();
        // The topic is looked up by name among the server's trend_tag records; get() throws if no
        // such topic is seeded.
        JsonObject topic = server.records.of("trend_tag").values().stream()
                .filter(t -> t.get("name").getAsString().equals("一起去看海")).findFirst().get();
        main = openLink("yidaozou://page/tag?id=" + topic.get("_id"));
        View page = page(main, TrendTopicEntryFragment.class);
        waitFor("the topic", () -> shows(page, "晒出你见过最美的海"));
        page.findViewById(R.id.layout_right_action).findViewById(R.id.relative_variable).performClick();
        ShareAction shared = sharedToWeibo();
        assertEquals("一起去看海\n晒出你见过最美的海", shared.getText());
        // The topic's share link is the app's own tag deep link, and its image is the topic's img
        // string.
        assertEquals("yidaozou://page/tag?id=" + topic.get("_id"), shared.getTargetUrl());
        assertEquals(topic.get("img").getAsString(), shared.getMedia().getSource());
    }

    @Test
    public void aLiveRoomsShareAndSnapshotButtonsShareTheLive() {
        register("13900000011", "小鹿", true);
        loginAs("13900000011");
        // The first user starts a live with goLive; the test then logs in as a second user who
        // enters the room by its deep link.
        LiveIntroItem live = goLive("雪山日出");
        register("13900000012", "阿木", false);
        loginAs("13900000012");
        ShareAction.handedOn.clear();
        openLink("yidaozou://page/room?id=" + live.getId());
        WatchLivingActivity room = openStarted(WatchLivingActivity.class);
        waitFor("the room", () -> shows(room.getWindow().getDecorView(), "小鹿"));

        room.findViewById(R.id.iv_btn_share).performClick();
        // The share button's link carries the live's id; each call to sharedToWeibo uses up one
        // started ShareMainActivity.
        assertEquals("http://m.travel.example/html/demo/app/liveList.html?rid=" + live.getId(), sharedToWeibo().getTargetUrl());
        room.findViewById(R.id.iv_btn_snapshot).performClick();
        idle();
        // The snapshot button shows ShareSnapshotDialog, and its share button then starts a second
        // share flow.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareSnapshotDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share).performClick();
        // the snapshot's picture, with what the room says of the live
        ShareAction snapshot = sharedToWeibo();
        // The snapshot share's media is a File, and its text starts with the streamer's nickname
        // and the live's title between # signs.
        assertTrue(snapshot.getMedia().getSource() instanceof File);
        assertTrue(snapshot.getText().startsWith("小鹿正在示例旅行App直播#雪山日出#"));
    }

    @Test
    public void anEndedLiveGoesToWeiboFromItsEndDialog() {
        register("13900000032", "小鹿", true);
        loginAs("13900000032");
        LiveIntroItem item = goLive("洱海日落");
        ShareAction.handedOn.clear();
        main = openLink("yidaozou://page/roomlist");
        View lives = page(main, LiveAndAdvanceFragment.class);
        waitFor("my live", () -> shows(lives, "洱海日落"));
        tapRow(lives, "洱海日落");
        PublishLivingActivity live = openStarted(PublishLivingActivity.class);
        live.findViewById(R.id.iv_close).performClick();
        // Closing the streamer's own live asks for confirmation. button_left is the choice that
        // leads here to LiveEndDialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
        waitFor("the end", () -> ShadowDialog.getLatestDialog() instanceof LiveEndDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_share_to_weibo).performClick();

        // straight to Weibo, without the platform dialog
        openStarted(ShareMainActivity.class);
        // Index 0 works because handedOn was cleared and the end dialog shares straight to one
        // platform, so sharedToWeibo and its platform dialog are not used.
        ShareAction shared = ShareAction.handedOn.get(0);
        // SINA is the share SDK's platform value for Weibo.
        assertEquals(SHARE_MEDIA.SINA, shared.getPlatform());
        assertEquals("http://m.travel.example/html/demo/app/liveList.html?rid=" + item.getId(), shared.getTargetUrl());
    }

    /** The me tab's button of the id, once the tab shows it. */
    private void tapMe(int id) {
        // The me tab builds its views asynchronously, so the button may at first be absent or
        // hidden; the wait checks both before clicking.
        waitFor("the me tab", () -> main.findViewById(id) != null && main.findViewById(id).isShown());
        main.findViewById(id).performClick();
        idle();
    }

    @Test
    public void theMeTabsMyOrdersListsTheUsersOrders() {
        long me = register("13900000001", "小明", false);
        loginAs("13900000001");
        JsonObject order = JsonParser.parseString("{\"activity_id\":8101,\"order_count\":2,\"pay_amount\":100,"
                + "\"out_trade_status\":1401,\"activity_info\":{\"_id\":8101,\"title\":\"海边日出瑜伽\"}}").getAsJsonObject();
        long id = server.records.nextId();
        order.addProperty("_id", id);
        // The record id is appended to the order number, so each seeded order number is unique.
        order.addProperty("out_trade_no", "20261201120000" + id);
        order.addProperty("member_id", me);
        order.addProperty("create_time", System.currentTimeMillis());
        server.records.of("order").put(id, order);
        launch().findViewById(R.id.layout_me).performClick();
        tapMe(R.id.tv_my_order);

        MyOrderListActivity orders = openStarted(MyOrderListActivity.class);
        waitFor("the order", () -> shows(orders.getWindow().getDecorView(), "共: 100元"));
    }

    @Test
    public void aGuidesMeTabOpensTheirProceedsGuideOrdersAndVouchers() {
        long guide = register("13900000011", "小鹿", true);
        loginAs("13900000011");
        JsonObject profit = new JsonObject();
        profit.addProperty("access_money", 100);
        // The profit record is keyed by the guide's id, and its access_money of 100 must appear as
        // "¥100.00" on the proceeds page.
        server.records.of("profit").put(guide, profit);
        JsonObject group = JsonParser.parseString("{\"title\":\"三亚海岛五日游\",\"paid_type\":1900}").getAsJsonObject();
        group.addProperty("_id", 7001);
        group.addProperty("leader_id", guide);
        server.records.of("group").put(7001L, group);
        JsonObject order = JsonParser.parseString("{\"group_id\":7001,\"title\":\"三亚海岛五日游\",\"out_trade_no\":\"T7001\","
                + "\"paid_type\":1900,\"out_trade_status\":1401,\"pay_amount\":1300}").getAsJsonObject();
        order.addProperty("modify_time", System.currentTimeMillis());
        long buyer = register("13900000012", "张三", false);
        order.addProperty("member_id", buyer);
        order.add("user_info", server.users.get(buyer));
        // The guide order belongs to group 7001, which the guide leads, and was bought by another
        // user whose user_info is embedded in it.
        server.records.of("order").put(7002L, order);
        JsonObject voucher = JsonParser.parseString("{\"_id\":\"7003\",\"name\":\"新人\",\"money\":100,\"status\":1500}").getAsJsonObject();
        voucher.addProperty("member_id", guide);
        // Expiry is thirty days ahead, so the voucher is still valid when the list is checked.
        voucher.addProperty("disactive_time", System.currentTimeMillis() + 30 * DAY);
        server.records.of("voucher").put(7003L, voucher);
        launch().findViewById(R.id.layout_me).performClick();

        tapMe(R.id.tv_my_proceeds);
        waitFor("the proceeds", () -> main.getTopFragment() instanceof MyProceedsFragment && shows(main.getTopFragment().getView(), "¥100.00"));
        // Back pops the fragment, so the me tab is on top again for the next tapMe.
        main.onBackPressed();
        tapMe(R.id.tv_geek_order);
        waitFor("the guide's orders", () -> main.getTopFragment() instanceof GeekOrderListFragment && shows(main.getTopFragment().getView(), "三亚海岛五日游"));
        main.onBackPressed();
        tapMe(R.id.tv_my_voucher);
        waitFor("the vouchers", () -> main.getTopFragment() instanceof MyVoucherFragment && shows(main.getTopFragment().getView(), "新人"));
    }

    @Test
    public void anActivitysPageSharesWhatTheServerGivesToShare() {
        register("13900000001", "小明", false);
        loginAs("13900000001");
        ShareAction.handedOn.clear();
        JsonObject activity = JsonParser.parseString("{\"_id\":8001,\"title\":\"海边日出瑜伽\",\"price\":50,\"status\":1,\"number\":5,"
                + "\"user_info\":{\"_id\":9,\"nickname\":\"小达人\"},\"location_info\":{\"name\":\"沙滩\",\"latitude\":18.26,\"longitude\":109.51},"
                + "\"share_info\":{\"title\":\"海边日出瑜伽\",\"remark\":\"一起看日出\",\"link\":\"http://m.travel.example/a/8001\"}}").getAsJsonObject();
        // Start is three days ahead, so the activity is still to come.
        activity.addProperty("start_time", System.currentTimeMillis() + 3 * DAY);
        server.records.of("activity").put(8001L, activity);
        // The ydz.location property gives the app a current position close to the activity's
        // location_info.
        System.setProperty("ydz.location", "18.25,109.50");
        try {
            openLink("yidaozou://page/activityDetail?id=8001");
            ActivityDetailActivity detail = openStarted(ActivityDetailActivity.class);
            waitFor("the activity", () -> shows(detail.getWindow().getDecorView(), "海边日出瑜伽"));
            ((ViewGroup) detail.findViewById(R.id.layout_right_action)).getChildAt(0).performClick();
            ShareAction shared = sharedToWeibo();
            assertEquals("海边日出瑜伽\n一起看日出", shared.getText());
            assertEquals("http://m.travel.example/a/8001", shared.getTargetUrl());
        } finally {
            // System properties are JVM-wide, so this one is cleared even when an assertion fails.
            System.clearProperty("ydz.location");
            // the fix stays in the process: leave none for other tests
            AppContext.currentPlace = null;
        }
    }
}
