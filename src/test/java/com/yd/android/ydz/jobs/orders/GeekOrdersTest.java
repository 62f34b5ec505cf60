/*
 * Covers a guide's order screens against OrdersApp's in-process server. start() signs in the
 * guide, stores a group he leads, and adds two member orders for it: one with status 1401 and
 * amount 1300, and one with status 1405 and amount 1000. memberRow and total scroll the detail's
 * ListView to read a row or the head. The tests change the unpaid order's price, remind its buyer,
 * and then check that another user sees no orders. The assertions read the same JsonObjects the
 * server stores, so changes made by the server show up on paid and unpaid directly.
 */
package com.yd.android.ydz.jobs.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.order.GeekOrderChangePriceFragment;
import com.yd.android.ydz.fragment.order.GeekOrderDetailV2Fragment;
import com.yd.android.ydz.fragment.order.GeekOrderListFragment;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A guide's orders: the groups he guides with their members' orders, an unpaid order's price
 * changed with a word to its buyer, a buyer reminded to pay; nobody else sees them.
 */
@RunWith(RobolectricTestRunner.class)
public class GeekOrdersTest {
    private OrdersApp app;
    private MainActivity main;
    private JsonObject paid;
    private JsonObject unpaid;

    @Before
    public void start() throws Exception {
        app = new OrdersApp();
        long guide = app.signIn("13800000005", new JsonObject());
        // leader_id ties group 7001 to the signed-in user, which is what makes him its guide.
        app.server.records.of("group").put(7001L, JsonParser.parseString("{\"_id\":7001,\"title\":\"三亚海岛五日游\","
                + "\"paid_type\":1900,\"leader_id\":" + guide + ",\"paid_info\":{\"price_group\":1000,\"price_single_room\":300}}")
                .getAsJsonObject());
        // The two amounts make the detail's total: 1300 + 1000 = 2300.
        paid = memberOrder("13800000006", "张三", 1401, 1300);
        unpaid = memberOrder("13800000007", "李四", 1405, 1000);
        main = app.start();
    }

    /**
     * Registers a buyer with the given nickname and stores an order for group 7001. The order gets
     * a fresh id, a trade number of prefix plus id, the buyer's user info, and the given status
     * and amount.
     */
    private JsonObject memberOrder(String phone, String name, int status, int amount) {
        JsonObject profile = new JsonObject();
        profile.addProperty("nickname", name);
        long member = app.server.users.register(phone, "secret", profile);
        long id = app.server.records.nextId();
        JsonObject order = JsonParser.parseString("{\"group_id\":7001,\"title\":\"三亚海岛五日游\",\"paid_type\":1900,"
                + "\"price_group\":1000,\"record_grown\":1}").getAsJsonObject();
        order.addProperty("_id", id);
        order.addProperty("out_trade_no", "20261201120000" + id);
        order.addProperty("member_id", member);
        order.add("user_info", app.server.users.get(member));
        order.addProperty("modify_time", System.currentTimeMillis());
        order.addProperty("out_trade_status", status);
        order.addProperty("pay_amount", amount);
        app.server.records.of("order").put(id, order);
        return order;
    }

    @After
    public void close() {
        app.close();
    }

    /** Scrolls the page's list to the member order of the trade number and gives its row. */
    private View memberRow(JsonObject order) {
        ListView list = (ListView) main.getTopFragment().getView().findViewById(R.id.listview);
        String tradeNo = order.get("out_trade_no").getAsString();
        // A ListView only has views for visible rows, so each position is selected and laid out in
        // turn until a view with the trade number appears.
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            app.idle();
            View row = OrdersApp.findText(list, tradeNo);
            if (row != null) {
                // findText may return a view nested inside the row, so the loop climbs to the
                // list's direct child, which is the whole row.
                while (row.getParent() != list) {
                    row = (View) row.getParent();
                }
                return row;
            }
        }
        // The loop reaching the end means no row of the list carries that trade number.
        throw new AssertionError("no row of " + tradeNo);
    }

    /** The total of the detail's head, at the top of its list. */
    private String total() {
        ListView list = (ListView) main.getTopFragment().getView().findViewById(R.id.listview);
        list.setSelection(0);
        // The head only exists once the list is scrolled back to its top, so the wait covers its
        // layout.
        app.waitFor(() -> list.findViewById(R.id.layout_whole_order_title_orderno) != null);
        return OrdersApp.text((View) list.findViewById(R.id.layout_whole_order_title_orderno).getParent(), R.id.tv_total_fee);
    }

    @Test
    public void aGuideChangesAnUnpaidPriceAndRemindsItsBuyer() {
        // as the me page's 达人订单 opens them
        app.launch(main, new GeekOrderListFragment());
        // ￥2300 on the list is the sum of both member orders.
        app.waitForPage(main, "￥2300");
        app.click(main.getTopFragment().getView(), "三亚海岛五日游");
        assertTrue(main.getTopFragment() instanceof GeekOrderDetailV2Fragment);
        app.waitForPage(main, "编号: G7001");
        assertEquals("￥2300", total());

        // The order with status 1401 offers no price change.
        assertTrue(!memberRow(paid).findViewById(R.id.tv_change_price).isEnabled());
        memberRow(unpaid).findViewById(R.id.tv_change_price).performClick();
        app.idle();
        GeekOrderChangePriceFragment change = (GeekOrderChangePriceFragment) main.getTopFragment();
        ((EditText) change.getView().findViewById(R.id.edt_price)).setText("900");
        ((EditText) change.getView().findViewById(R.id.edt_tweet)).setText("老团员优惠");
        // The right action submits the new price and the remark, and the screen returns to the
        // detail.
        app.clickRightAction(change);
        app.waitFor(() -> main.getTopFragment() instanceof GeekOrderDetailV2Fragment);
        // The server wrote the new price and remark onto the stored order object that unpaid
        // points to.
        assertEquals(900, unpaid.get("pay_amount").getAsInt());
        assertEquals("老团员优惠", unpaid.get("update_remark").getAsString());
        // The new total is 1300 + 900 = 2200.
        app.waitFor(() -> "￥2200".equals(total()));

        memberRow(unpaid).findViewById(R.id.tv_remind_pay).performClick();
        app.waitFor(() -> "已提醒对方付款".equals(ShadowToast.getTextOfLatestToast()));
        // The reminder shows 已提醒对方付款 ("the other party has been reminded to pay") and stamps a
        // remind_time on the order.
        assertTrue(unpaid.has("remind_time"));
    }

    @Test
    public void onlyTheGuideSeesTheGroupsOrders() {
        // The session is swapped for the paid buyer's, while the same main screen stays open. The
        // buyer leads no group, so the list shows 还没有订单 ("no orders yet").
        UserSession.saveUser(UserApi.loginByPhone("13800000006", "secret").execute().getData());
        app.launch(main, new GeekOrderListFragment());
        app.waitForPage(main, "还没有订单");
    }
}
