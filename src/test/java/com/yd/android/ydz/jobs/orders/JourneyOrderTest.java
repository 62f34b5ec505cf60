/*
 * Drives the journey order flow end to end in Robolectric against a StubServer that start() seeds
 * with a group, its plan and pick-up service, and a voucher for the signed-in user. Helpers build
 * the order page from the server's own JSON, fill pages by typing into their views, and step on to
 * the payment page. The tests then pick a payment method, set the static paid flag of UnionPay or
 * Alipay, and read back the orders, vouchers, travellers and group buys the server ends up
 * holding. Every test signs in and starts MainActivity before it opens a page, and close() resets
 * the flags and shuts the app and the server.
 */
package com.yd.android.ydz.jobs.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.socialize.ShareAction;
import com.unionpay.UPPayAssistEx;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.fragment.order.MyVoucherFragment;
import com.yd.android.ydz.fragment.order.PayResultFragment;
import com.yd.android.ydz.fragment.order.TuanOrderDetailFragment;
import com.yd.android.ydz.fragment.traveller.ChoosePayMethodV2Fragment;
import com.yd.android.ydz.fragment.traveller.JourneyMakeTuanOrderFragment;
import com.yd.android.ydz.fragment.traveller.JourneyNormalOrderFragment;
import com.yd.android.ydz.fragment.traveller.OftenTravellerListFragment;
import com.yd.android.ydz.fragment.traveller.TravellerDetailFragment;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.Journey;
import com.yd.android.ydz.framework.cloudapi.data.PlanDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Ordering a group's journey from its order button: a traveller added on the way, a single room
 * and a service chosen, a voucher taken off, paid through UnionPay, and the server's order.
 */
@RunWith(RobolectricTestRunner.class)
public class JourneyOrderTest {
    /**
     * Keys of the group and plan records; the group JSON embeds PLAN as its plan_info _id, and
     * openOrderPage looks both records up by these keys.
     */
    private static final long GROUP = 7001;
    private static final long PLAN = 7002;

    private OrdersApp app;
    /**
     * The launcher activity that launch() pushes pages onto and that top() reads the current page
     * from.
     */
    private MainActivity main;

    /**
     * Order matters here: the user is signed in and every record is stored before app.start(), so
     * pages opened later find them; the voucher's member_id is the id signIn returns, which ties
     * it to this user.
     */
    @Before
    public void start() throws Exception {
        app = new OrdersApp();
        long userId = app.signIn("13800000002", new JsonObject());
        // The paid_info prices are the ones the tests add up: 1000 for the group, 20 for insurance
        // and 300 for a single room, plus the 100 pick-up service; groupBuy() later edits this
        // same stored object.
        app.server.records.of("group").put(GROUP, JsonParser.parseString("{\"_id\":" + GROUP + ",\"title\":\"三亚海岛五日游\","
                + "\"leader_id\":1,\"paid_type\":1900,\"is_paid\":true,\"pay_info\":{\"out_trade_status\":1400},"
                + "\"paid_info\":{\"price_group\":1000,\"price_child\":500,\"price_safe\":20,\"price_single_room\":300,"
                + "\"safe_title\":\"旅行意外险\",\"order_max\":5,\"price_final\":1000},"
                + "\"plan_info\":" + plan() + ","
                + "\"accessorial_service\":[{\"_id\":7003,\"title\":\"接机\",\"desc\":\"机场接送\",\"price\":100}]}").getAsJsonObject());
        // Stored on its own as well as inside the group, and both come from plan(); each call
        // reads the clock, so the two departure times can differ by a few milliseconds.
        app.server.records.of("plan").put(PLAN, JsonParser.parseString(plan()).getAsJsonObject());
        JsonObject voucher = new JsonObject();
        voucher.addProperty("_id", "7004");
        voucher.addProperty("member_id", userId);
        voucher.addProperty("name", "新人");
        voucher.addProperty("money", 100);
        voucher.addProperty("status", 1500);
        // Expiry is computed from the current clock, so it lies 30 days ahead whenever the test
        // runs; the paid test expects status 1500 to become 1501 once the voucher is used.
        voucher.addProperty("disactive_time", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30));
        app.server.records.of("voucher").put(7004L, voucher);
        main = app.start();
    }

    /**
     * Built as a string so it can be spliced into the group JSON and also parsed again for the
     * plan record; the departure lies 10 days after now.
     */
    private static String plan() {
        return "{\"_id\":" + PLAN + ",\"name\":\"三亚五日\",\"departure_time\":"
                + (System.currentTimeMillis() + TimeUnit.DAYS.toMillis(10)) + "}";
    }

    @After
    public void close() {
        // The payment flags are static, so a true value set in one test would carry into the next;
        // the unpaid Alipay test depends on PayTask.paid being false.
        UPPayAssistEx.paid = false;
        PayTask.paid = false;
        app.close();
    }

    /** The order page as the group page's order button opens it, from what the server holds. */
    private JourneyNormalOrderFragment openOrderPage() {
        // Gson maps the server's stored JSON into the app's GroupInfo; the plan is wrapped under
        // plan_info to give it the shape PlanDetail is parsed from, and Journey is built from that
        // PlanDetail.
        Gson gson = new Gson();
        GroupInfo group = gson.fromJson(app.server.records.of("group").get(GROUP), GroupInfo.class);
        JsonObject planDetail = new JsonObject();
        planDetail.add("plan_info", app.server.records.of("plan").get(PLAN));
        Journey journey = new Journey(gson.fromJson(planDetail, PlanDetail.class));
        // launch() returns the same instance it shows, which lets a test compare
        // main.getTopFragment() with it after coming back from other pages.
        return app.launch(main, JourneyNormalOrderFragment.instantiate(journey, group));
    }

    /** The order page's next button, its contact filled in: the payment page. */
    private ChoosePayMethodV2Fragment toPayment(View order) {
        // One idle frame is given for the page switch; if the order page refuses to move on, the
        // top is still the order page and the cast below throws ClassCastException, failing the
        // test.
        order.findViewById(R.id.tv_next).performClick();
        app.idle();
        return (ChoosePayMethodV2Fragment) main.getTopFragment();
    }

    /** The order page for the known traveller, with his contact, on to the payment page. */
    private ChoosePayMethodV2Fragment knownTravellersPayment() {
        // Needs knownTraveller() to have stored 李雷 first; otherwise the wait runs out and throws
        // AssertionError.
        JourneyNormalOrderFragment order = openOrderPage();
        app.waitForText(order.getView(), "李雷");
        contact(order.getView());
        return toPayment(order.getView());
    }

    private View top() {
        // Read again on every call, because the top page changes as the flow moves between
        // fragments.
        return main.getTopFragment().getView();
    }

    private void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Adds a traveller from the order page's empty traveller row, and picks it. */
    private void addTraveller(JourneyNormalOrderFragment order) {
        // ListView positions count header views, so the first data row (the empty traveller row)
        // sits at index getHeaderViewsCount(); with one header, for example, it is position 1, and
        // that index is passed as both position and id.
        ListView list = (ListView) order.getView().findViewById(R.id.listview);
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        app.idle();
        // The empty row opens the traveller list, whose right action adds a new traveller and
        // opens the form that fillTraveller fills.
        assertTrue(main.getTopFragment() instanceof OftenTravellerListFragment);
        app.clickRightAction(main.getTopFragment());
        fillTraveller("王");
    }

    /** Fills the traveller form, the surname as given, and saves it. */
    private void fillTraveller(String surname) {
        // Held before typing, so that the save at the end goes to this form's action bar.
        TravellerDetailFragment detail = (TravellerDetailFragment) main.getTopFragment();
        type(top(), R.id.edt_sur, surname);
        type(top(), R.id.edt_cur, "小明");
        type(top(), R.id.edt_sur_ename, "WANG");
        type(top(), R.id.edt_cur_ename, "XIAOMING");
        top().findViewById(R.id.rb_male).performClick();
        type(top(), R.id.tv_birthday, "1990-05-01");
        // The certificate type is chosen from a dialog; choosing 身份证 saves ct_type 1, as the paid
        // test checks.
        top().findViewById(R.id.tv_ct_type).performClick();
        app.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "身份证");
        type(top(), R.id.edt_ct_number, "110101199005010011");
        type(top(), R.id.edt_phone_number, "13800000002");
        type(top(), R.id.edt_email, "xm@example.com");
        // Saving returns to the list; with an empty surname the form stays open and shows a toast
        // instead, as the last test shows.
        app.clickRightAction(detail);
    }

    @Test
    public void aJourneyOrderedWithATravellerAServiceAndAVoucherIsPaidThroughUnionPay() {
        JourneyNormalOrderFragment order = openOrderPage();
        addTraveller(order);
        // Saving goes to the server and the list reloads, so the test waits until the new name
        // shows rather than idling for a single frame.
        app.waitFor(() -> main.getTopFragment() instanceof OftenTravellerListFragment
                && OrdersApp.findText(top(), "王小明") != null);
        // The only traveller record is the one just saved, so the first value is that record.
        JsonObject traveller = app.server.records.of("traveller").values().iterator().next();
        assertEquals("110101199005010011", traveller.get("ct_number").getAsString());
        assertEquals(1, traveller.get("ct_type").getAsInt());
        app.click(top(), "王小明");
        // Picking the traveller returns to the very order page instance launched earlier.
        assertTrue(main.getTopFragment() == order);
        assertTrue(OrdersApp.findText(order.getView(), "王小明") != null);

        // one adult (the traveller), a single room and a pick-up: 1000 + 20 + 300 + 100
        order.getView().findViewById(R.id.layout_single_room_price_amount).findViewById(R.id.iv_add).performClick();
        ((ViewGroup) order.getView().findViewById(R.id.layout_service)).getChildAt(0).findViewById(R.id.iv_add).performClick();
        // The order page writes ¥ with two spaces before 明细, while the payment page uses the
        // fullwidth ￥; the assertions must keep these exact characters.
        assertEquals("¥1420  明细", OrdersApp.text(order.getView(), R.id.tv_price));
        // its detail, item by item
        order.getView().findViewById(R.id.tv_price).performClick();
        app.waitFor(() -> OrdersApp.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "接机") != null);
        assertTrue(OrdersApp.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "￥300/人") != null);
        // Dismissed before typing the contact, so the order page is in front again.
        ShadowDialog.getLatestDialog().dismiss();
        type(order.getView(), R.id.edt_user_name, "王小明");
        type(order.getView(), R.id.edt_phone_number, "13800000002");
        type(order.getView(), R.id.edt_email, "xm@example.com");
        ChoosePayMethodV2Fragment pay = toPayment(order.getView());
        // The payment page carries over the order page's total of 1420, before any voucher.
        assertEquals("￥1420", OrdersApp.text(pay.getView(), R.id.tv_price));

        // the voucher page lists the user's voucher; the one picked comes off the price
        pay.getView().findViewById(R.id.layout_voucher).performClick();
        // The voucher list loads from the server; waiting for 新人 also makes sure the voucher page
        // is on top.
        app.waitForPage(main, "新人");
        assertTrue(main.getTopFragment() instanceof MyVoucherFragment);
        app.click(top(), "新人");
        // 1420 minus the voucher's money of 100 gives 1320, which the server's pay_amount must
        // match below.
        assertEquals("￥1320", OrdersApp.text(pay.getView(), R.id.tv_price));

        // Set before paying so that the UnionPay step succeeds; iv_check selects UnionPay as the
        // method before layout_pay pays.
        UPPayAssistEx.paid = true;
        pay.getView().findViewById(R.id.layout_unionpay).findViewById(R.id.iv_check).performClick();
        pay.getView().findViewById(R.id.layout_pay).performClick();
        app.waitFor(() -> main.getTopFragment() instanceof PayResultFragment
                && OrdersApp.findText(top(), "支付成功") != null);
        assertEquals("三亚海岛五日游", OrdersApp.text(top(), R.id.tv_group_name));

        // the server's order: what was chosen, the voucher used, paid on the app's report
        app.waitFor(() -> app.server.records.of("order").values().iterator().next().get("out_trade_status").getAsInt() == 1401);
        JsonObject paid = app.server.records.of("order").values().iterator().next();
        assertEquals(1320, paid.get("pay_amount").getAsInt());
        assertEquals(1, paid.get("record_room_single").getAsInt());
        assertEquals("接机", paid.getAsJsonArray("accessorial_service").get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("王小明", paid.getAsJsonObject("contact_info").get("contacter").getAsString());
        assertEquals(100, paid.getAsJsonObject("voucher_info").get("money").getAsInt());
        // Using the voucher changes the voucher's own record as well as the order's voucher_info.
        assertEquals(1501, app.server.records.of("voucher").get(7004L).get("status").getAsInt());
    }

    /** A traveller the user added before. */
    private void knownTraveller() {
        // member_id comes from app.userId, so this must be called after signIn in start().
        JsonObject traveller = JsonParser.parseString("{\"_id\":7005,\"sur\":\"李\",\"cur\":\"雷\",\"ct_type\":2,"
                + "\"ct_number\":\"E12345678\",\"sex\":\"M\",\"phone\":\"13800000002\",\"email\":\"ll@example.com\","
                + "\"sur_ename\":\"LI\",\"cur_ename\":\"LEI\",\"birth_at\":631152000000}").getAsJsonObject();
        traveller.addProperty("member_id", app.userId);
        app.server.records.of("traveller").put(7005L, traveller);
    }

    private void contact(View page) {
        type(page, R.id.edt_user_name, "李雷");
        type(page, R.id.edt_phone_number, "13800000002");
        type(page, R.id.edt_email, "ll@example.com");
    }

    /** The group sells as a group buy (paid type 1901): an earnest, two members to form. */
    private JsonObject groupBuy() {
        // Edits the stored group record in place, so pages built from the server afterwards see a
        // group buy.
        JsonObject group = app.server.records.of("group").get(GROUP);
        group.addProperty("paid_type", 1901);
        JsonObject paidInfo = group.getAsJsonObject("paid_info");
        paidInfo.addProperty("price_earnest", 500);
        paidInfo.addProperty("full_limit", 2);
        paidInfo.addProperty("end_at", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(5));
        // The group-buy tests order as 李雷, so the known traveller is added here too.
        knownTraveller();
        return group;
    }

    @Test
    public void aGroupBuysEarnestIsPaidThroughUnionPay() {
        JsonObject group = groupBuy();
        Gson gson = new Gson();
        JsonObject planDetail = new JsonObject();
        planDetail.add("plan_info", app.server.records.of("plan").get(PLAN));
        // Built from the same server JSON as openOrderPage, but as the group-buy order page and
        // with the group that groupBuy() changed.
        JourneyMakeTuanOrderFragment order = app.launch(main, JourneyMakeTuanOrderFragment.instantiate(
                new Journey(gson.fromJson(planDetail, PlanDetail.class)), gson.fromJson(group, GroupInfo.class)));
        // Only the earnest of 500 is charged up front.
        assertEquals("定金 ¥500", OrdersApp.text(order.getView(), R.id.tv_price));

        // The traveller row opens the saved travellers; picking 李雷 returns to this order page.
        order.getView().findViewById(R.id.layout_traveller_info).performClick();
        app.waitForPage(main, "李雷");
        app.click(top(), "李雷");
        contact(order.getView());
        ChoosePayMethodV2Fragment pay = toPayment(order.getView());
        // The voucher row reports vouchers as unusable for the earnest, so the price stays at 500.
        assertEquals("代金券不可用", OrdersApp.text(pay.getView().findViewById(R.id.layout_voucher), R.id.tv_title));
        assertEquals("￥500", OrdersApp.text(pay.getView(), R.id.tv_price));

        UPPayAssistEx.paid = true;
        pay.getView().findViewById(R.id.layout_unionpay).findViewById(R.id.iv_check).performClick();
        pay.getView().findViewById(R.id.layout_pay).performClick();
        app.waitForPage(main, "支付成功");
        app.waitFor(() -> app.server.records.of("order").values().iterator().next().get("out_trade_status").getAsInt() == 1401);
        JsonObject paid = app.server.records.of("order").values().iterator().next();
        assertEquals(500, paid.get("pay_amount").getAsInt());
        // The order keeps the paid type 1901 that groupBuy() set.
        assertEquals(1901, paid.get("paid_type").getAsInt());
    }

    @Test
    public void aGroupBuyOrderPaidThroughAlipayStartsTheGroupBuy() {
        groupBuy();
        // a group buy's group also takes orders from its bottom button, with the normal order page
        ChoosePayMethodV2Fragment pay = knownTravellersPayment();

        // Makes the Alipay step succeed; close() resets the flag.
        PayTask.paid = true;
        pay.getView().findViewById(R.id.layout_alipay).findViewById(R.id.iv_check).performClick();
        pay.getView().findViewById(R.id.layout_pay).performClick();
        // paid: the app reports it by starting the group buy, whose page it opens
        app.waitFor(() -> main.getTopFragment() instanceof TuanOrderDetailFragment);
        // With full_limit 2 and the buyer as the only member, one member is still lacking, which
        // the page shows as 还差1人.
        app.waitForPage(main, "还差1人");
        assertEquals(1401, app.server.records.of("order").values().iterator().next().get("out_trade_status").getAsInt());
        JsonObject buy = app.server.records.of("group_buy").values().iterator().next();
        assertEquals(app.userId, buy.getAsJsonArray("member_ids").get(0).getAsLong());

        // its share button shares the group, to bring in the members the buy lacks
        app.launched();
        app.clickRightAction(main.getTopFragment());
        app.openStarted();
        // The test then reads the last share handed on from ShareAction.handedOn.
        ShadowDialog.getLatestDialog().findViewById(R.id.view_share_to_weibo).performClick();
        app.idle();
        // The shared link ends with the group's id, 7001.
        assertEquals("http://m.travel.example/html/demo/app/group.html?gid=" + GROUP,
                ShareAction.handedOn.get(ShareAction.handedOn.size() - 1).getTargetUrl());
    }

    @Test
    public void anAlipayPaymentLeftUnpaidShowsTheFailureAndTheOrderWaits() {
        // PayTask.paid is left false, so the Alipay step fails and the app shows the failure page
        // with a repay button.
        knownTraveller();
        ChoosePayMethodV2Fragment pay = knownTravellersPayment();
        pay.getView().findViewById(R.id.layout_alipay).findViewById(R.id.iv_check).performClick();
        pay.getView().findViewById(R.id.layout_pay).performClick();

        app.waitFor(() -> main.getTopFragment() instanceof PayResultFragment && OrdersApp.findText(top(), "支付失败") != null);
        assertTrue(top().findViewById(R.id.layout_repay).isShown());
        JsonObject waiting = app.server.records.of("order").values().iterator().next();
        assertEquals(1405, waiting.get("out_trade_status").getAsInt());
        // The order already exists before payment: 1000 for the group plus 20 insurance gives 1020
        // for one traveller with no room or service, and its status stays at 1405.
        assertEquals(1020, waiting.get("pay_amount").getAsInt());
    }

    @Test
    public void aTravellerIsEditedAndOneWithoutANameIsRefused() {
        knownTraveller();
        // as the settings' 常用旅客 opens the list
        app.launch(main, new OftenTravellerListFragment());
        app.waitForPage(main, "李雷");
        app.click(top(), "李雷");
        TravellerDetailFragment detail = (TravellerDetailFragment) main.getTopFragment();
        // Only the phone changes; the saved record must keep the rest, such as ct_number.
        type(top(), R.id.edt_phone_number, "13900000009");
        app.clickRightAction(detail);
        app.waitFor(() -> main.getTopFragment() instanceof OftenTravellerListFragment);
        JsonObject edited = app.server.records.of("traveller").get(7005L);
        assertEquals("13900000009", edited.get("phone").getAsString());
        assertEquals("E12345678", edited.get("ct_number").getAsString());

        // The list's right action now starts a new traveller.
        app.clickRightAction(main.getTopFragment());
        fillTraveller("");
        // An empty surname is refused with the toast 姓, and the form stays open.
        assertEquals("姓", ShadowToast.getTextOfLatestToast());
        assertTrue(main.getTopFragment() instanceof TravellerDetailFragment);
        // nor is it sent
        assertEquals(1, app.server.records.of("traveller").size());
    }
}
