/*
 * Runs the activity and ticket flows against OrdersApp's in-process server. start() signs in a
 * buyer and stores two activities, one next to the device's fixed location and one far away, then
 * opens the main screen. The tests then follow links and taps through the activity page, the buy
 * page, the pay page, the map and the nearby list. They check the server's stored records and the
 * screens that get started. The pay SDK flags, the location property and AppContext.currentPlace
 * are static process state, so close() resets all of them.
 */
package com.yd.android.ydz.jobs.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.yd.android.common.AppContext;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.business.activity.ActivityDetailActivity;
import com.yd.android.ydz.business.activity.buy.ActivityBuyActivity;
import com.yd.android.ydz.business.activity.pay.PayActivityActivity;
import com.yd.android.ydz.framework.base.BaseActivity;
import com.yd.android.ydz.map.NavigatorMapActivity;
import com.yd.android.ydz.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Activities: an activity's page from its link or the find tab, with the nearby ones and its place
 * on the map; tickets bought with the buyer's phone, and the ticket order paid from its pay page.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest {
    private OrdersApp app;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        app = new OrdersApp();
        app.signIn("13800000003", new JsonObject());
        // 8001 lies about 0.01 degrees from the device's location and 8002 far to the north.
        // nearbyActivitiesComeNearestFirst depends on that ordering.
        activity(8001, "海边日出瑜伽", 18.26, 109.51, 10);
        activity(8002, "故宫夜游", 39.91, 116.40, 10);
        // the device stands on the beach
        System.setProperty("ydz.location", "18.25,109.50");
        main = app.start();
    }

    /**
     * Stores an activity record with a price of 50, the given ticket count, and a meeting place
     * built from the title and coordinates. The record is stored as a JsonObject under its id, so
     * later assertions read the server's copy by id.
     */
    private void activity(long id, String title, double latitude, double longitude, int tickets) {
        JsonObject activity = JsonParser.parseString("{\"price\":50,\"status\":1,\"notice\":\"请提前十分钟到场\","
                + "\"introduction\":\"一起看日出\",\"user_info\":{\"_id\":9,\"nickname\":\"小达人\"},"
                + "\"tag_info\":{\"tag_id\":1,\"tag_name\":\"运动\"}}").getAsJsonObject();
        activity.addProperty("_id", id);
        activity.addProperty("title", title);
        activity.addProperty("number", tickets);
        // The start time is three days ahead of now, so the activity has not started yet when the
        // test runs.
        activity.addProperty("start_time", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(3));
        JsonObject place = new JsonObject();
        place.addProperty("name", title + "集合点");
        place.addProperty("address", "集合点");
        place.addProperty("latitude", latitude);
        place.addProperty("longitude", longitude);
        activity.add("location_info", place);
        app.server.records.of("activity").put(id, activity);
    }

    @After
    public void close() {
        // The paid flags stay set on the classes across tests, so each test begins with both flags
        // cleared.
        UPPayAssistEx.paid = false;
        WXAPIFactory.paid = false;
        System.clearProperty("ydz.location");
        // the fix stays in the process: leave none for other tests
        AppContext.currentPlace = null;
        app.close();
    }

    @Test
    public void ticketsBoughtOnAnActivitysPageArePaidFromItsPayPage() {
        BaseActivity detail = (BaseActivity) app.route("yidaozou://page/activityDetail?id=8001");
        assertTrue(detail instanceof ActivityDetailActivity);
        app.waitForPage(detail, "海边日出瑜伽");
        // tv_left shows the price from the record, 50 plus 元 (yuan).
        assertEquals("50元", OrdersApp.text(detail.getTopFragment().getView(), R.id.tv_left));

        app.launched();
        detail.getTopFragment().getView().findViewById(R.id.tv_action).performClick();
        BaseActivity buy = (BaseActivity) app.openStarted();
        assertTrue(buy instanceof ActivityBuyActivity);
        // The third child of the amount input is clicked once, which takes the count to 2, as
        // order_count confirms below. The contact row gets the buyer's phone.
        View amount = app.row(buy, "价格/数量");
        ((ViewGroup) amount.findViewById(R.id.edt_input)).getChildAt(2).performClick();
        ((EditText) app.row(buy, "联系方式").findViewById(R.id.edt_input)).setText("13800000003");
        app.idle();
        buy.getTopFragment().getView().findViewById(R.id.tv_action).performClick();
        // The buy page finishes once the order has been created, and the pay page is then started.
        app.waitFor(buy::isFinishing);

        JsonObject order = app.server.records.of("order").values().iterator().next();
        // Worked numbers: 2 tickets at 50 give a pay_amount of 100, and the activity's stock drops
        // from 10 to 8.
        assertEquals(100, order.get("pay_amount").getAsInt());
        assertEquals(2, order.get("order_count").getAsInt());
        assertEquals(8, app.server.records.of("activity").get(8001L).get("number").getAsInt());

        BaseActivity pay = (BaseActivity) app.openStarted();
        assertTrue(pay instanceof PayActivityActivity);
        app.waitForPage(pay, "共: 100元");
        // The flag is set before UnionPay is chosen, so the pay call succeeds.
        UPPayAssistEx.paid = true;
        // the pay methods, at the end of the page
        RecyclerView rows = (RecyclerView) pay.getTopFragment().getView().findViewById(R.id.recycler_view);
        // RecyclerView only builds views for rows on screen. Without the scroll, the pay-method
        // rows at the end would not exist and findViewById would return null.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        app.idle();
        View chooser = pay.getTopFragment().getView().findViewById(R.id.layout_unionpay);
        chooser.findViewById(R.id.iv_check).performClick();
        pay.getTopFragment().getView().findViewById(R.id.tv_action).performClick();
        app.waitForPage(pay, "已完成");
        // order is the stored JsonObject itself, so this waits for the server to set the status on
        // that record after paying.
        app.waitFor(() -> order.get("out_trade_status").getAsInt() == 1401);
    }

    @Test
    public void anActivityOnTheFindTabOpensItsPageAndItsPlaceTheMap() {
        main.findViewById(R.id.layout_find).performClick();
        app.waitForText(main.getWindow().getDecorView(), "冰雪大世界夜游");
        app.launched();
        // The activity is tapped by its title on the find tab.
        app.click(main.getWindow().getDecorView(), "冰雪大世界夜游");
        BaseActivity detail = (BaseActivity) app.openStarted();
        assertTrue(detail instanceof ActivityDetailActivity);
        app.waitForPage(detail, "冰雪大世界夜游");
        // its cover lies under the floating title bar, its title below, clear of 返回
        int[] title = new int[2];
        OrdersApp.findText(detail.getTopFragment().getView(), "冰雪大世界夜游").getLocationInWindow(title);
        // The title's top in window coordinates must be at or below the title bar's bottom edge,
        // so the bar never covers it.
        assertTrue(title[1] >= detail.findViewById(R.id.action_bar_controller).getBottom());

        // the place's row, further down the page, opens the map there
        RecyclerView rows = (RecyclerView) detail.getTopFragment().getView().findViewById(R.id.recycler_view);
        // The loop scrolls one position at a time until the place's name has a view, or the list
        // runs out. If it runs out, the click below has nothing to find.
        for (int i = 0; i < rows.getAdapter().getItemCount() && OrdersApp.findText(rows, "哈尔滨冰雪大世界") == null; i++) {
            rows.scrollToPosition(i);
            app.idle();
        }
        app.click(rows, "哈尔滨冰雪大世界");
        Activity map = app.openStarted();
        assertTrue(map instanceof NavigatorMapActivity);
        assertTrue(OrdersApp.findText(map.findViewById(R.id.map_view), "松北区太阳岛2#门") != null);
    }

    @Test
    public void nearbyActivitiesComeNearestFirst() {
        // the activity page finds where the device is; its 更多 opens the nearby ones
        app.waitForPage((BaseActivity) app.route("yidaozou://page/activityDetail?id=8002"), "故宫夜游");
        // Opening 8002's page first lets the app find the device's location. The nearby list then
        // sorts by distance, putting 8001 (about 0.01 degrees away) before 8002 (about 21 degrees
        // of latitude away).
        BaseActivity list = (BaseActivity) app.route("yidaozou://page/nearbyActivityList");
        app.waitForPage(list, "故宫夜游");
        RecyclerView rows = (RecyclerView) list.getTopFragment().getView().findViewById(R.id.recycler_view);
        assertTrue(OrdersApp.findText(rows.getChildAt(0), "海边日出瑜伽") != null);
        assertTrue(OrdersApp.findText(rows.getChildAt(1), "故宫夜游") != null);
    }

    /** A ticket order of the state for 50元, its pay page opened as an unpaid order's 去支付 opens it. */
    private BaseActivity openTicketOrdersPayPage(int status) {
        // The order embeds the stored 8001 record as activity_info. A JsonObject's string form is
        // JSON, so the concatenated text parses back into a nested object.
        long id = app.server.records.nextId();
        JsonObject order = JsonParser.parseString("{\"activity_id\":8001,\"order_count\":1,\"pay_amount\":50,"
                + "\"phone\":\"13800000003\",\"out_trade_status\":" + status + ",\"activity_info\":"
                + app.server.records.of("activity").get(8001L) + "}").getAsJsonObject();
        order.addProperty("_id", id);
        // The trade number is a fixed prefix followed by the record id. The route below uses that
        // same number to look the order up.
        order.addProperty("out_trade_no", "20261201120000" + id);
        order.addProperty("member_id", app.userId);
        app.server.records.of("order").put(id, order);
        BaseActivity pay = (BaseActivity) app.route("yidaozou://page/payActivity?key_trade_no=20261201120000" + id);
        app.waitForPage(pay, "共: 50元");
        return pay;
    }

    @Test
    public void aCompletedTicketOrdersPayPageOffersNoPayment() {
        BaseActivity pay = openTicketOrdersPayPage(1401);
        assertEquals("已完成", OrdersApp.text(pay.getTopFragment().getView(), R.id.tv_action));
    }

    @Test
    public void aTicketOrderPaidThroughWechatAnswersOnTheAppsWechatScreen() {
        BaseActivity pay = openTicketOrdersPayPage(1405);
        RecyclerView rows = (RecyclerView) pay.getTopFragment().getView().findViewById(R.id.recycler_view);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        app.idle();
        pay.getTopFragment().getView().findViewById(R.id.layout_wechat).findViewById(R.id.iv_check).performClick();
        pay.getTopFragment().getView().findViewById(R.id.tv_action).performClick();
        // With the flag clear, choosing WeChat (微信) and paying only shows a toast saying WeChat is
        // not installed.
        assertEquals("您没有安装微信,不能选择微信支付", ShadowToast.getTextOfLatestToast());

        // With the flag set, the same click goes on to start the app's WeChat pay screen.
        WXAPIFactory.paid = true;
        app.launched();
        pay.getTopFragment().getView().findViewById(R.id.tv_action).performClick();
        // WeChat opens the app's screen with its answer
        app.waitFor(() -> shadowOf(app.app).peekNextStartedActivity() != null);
        assertTrue(app.openStarted() instanceof WXPayEntryActivity);
        app.waitForPage(pay, "已完成");
    }
}
