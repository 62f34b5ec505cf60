package com.yd.android.ydz.jobs.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.business.order.MyOrderListActivity;
import com.yd.android.ydz.business.order.detail.OrderDetailActivity;
import com.yd.android.ydz.fragment.order.FeeRefundCommitedFragment;
import com.yd.android.ydz.fragment.order.FeeRefundFragment;
import com.yd.android.ydz.fragment.traveller.ChoosePayMethodV2Fragment;
import com.yd.android.ydz.fragment.traveller.OrderDetailFragment;
import com.yd.android.ydz.framework.cloudapi.data.OrderInfo;
import com.yd.android.ydz.framework.cloudapi.model.OrderInfo2;
import com.yd.android.ydz.framework.base.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My orders: the ticket orders of the route myOrderList, an order's detail (route orderDetail)
 * and its refund, an unpaid order cancelled; a journey order's detail, its refund, the contact
 * its payment carries and its cancelling. What the pages show is what the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
    private OrdersApp app;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        app = new OrdersApp();
        app.signIn("13800000004", new JsonObject());
        JsonObject activity = JsonParser.parseString("{\"_id\":8101,\"title\":\"海边日出瑜伽\",\"price\":50,\"number\":6,"
                + "\"status\":1}").getAsJsonObject();
        app.server.records.of("activity").put(8101L, activity);
        main = app.start();
    }

    @After
    public void close() {
        app.close();
    }

    /** An order of the signed-in user, kept on the server as the order calls keep it. */
    private JsonObject order(int status, String fields) {
        JsonObject order = JsonParser.parseString(fields).getAsJsonObject();
        long id = app.server.records.nextId();
        order.addProperty("_id", id);
        order.addProperty("out_trade_no", "20261201120000" + id);
        order.addProperty("member_id", app.userId);
        order.addProperty("create_time", System.currentTimeMillis());
        order.addProperty("modify_time", System.currentTimeMillis());
        order.addProperty("out_trade_status", status);
        app.server.records.of("order").put(id, order);
        return order;
    }

    private JsonObject ticketOrder(int status) {
        return order(status, "{\"activity_id\":8101,\"order_count\":2,\"pay_amount\":100,\"phone\":\"13800000004\","
                + "\"activity_info\":" + app.server.records.of("activity").get(8101L) + "}");
    }

    @Test
    public void aPaidTicketOrderIsListedAndItsRefundAskedFromItsDetail() {
        JsonObject order = ticketOrder(1401);
        BaseActivity list = (BaseActivity) app.route("yidaozou://page/myOrderList");
        assertTrue(list instanceof MyOrderListActivity);
        View row = app.row(list, "共: 100元");
        assertEquals("已完成", OrdersApp.text(row, R.id.tv_pay_status));

        app.launched();
        row.performClick();
        BaseActivity detail = (BaseActivity) app.openStarted();
        assertTrue(detail instanceof OrderDetailActivity);
        app.waitForPage(detail, order.get("out_trade_no").getAsString());
        RecyclerView rows = (RecyclerView) detail.getTopFragment().getView().findViewById(R.id.recycler_view);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        app.click(detail.getTopFragment().getView(), "申请退款");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
        app.waitFor(() -> "退款申请成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1402, order.get("out_trade_status").getAsInt());
        // the refund button goes from the detail
        app.waitFor(() -> OrdersApp.findText(detail.getTopFragment().getView(), "申请退款") == null);
    }

    @Test
    public void anUnpaidTicketOrderIsCancelledFromTheList() {
        JsonObject order = ticketOrder(1405);
        app.server.records.of("activity").get(8101L).addProperty("number", 4);
        BaseActivity list = (BaseActivity) app.route("yidaozou://page/myOrderList");
        View row = app.row(list, "共: 100元");
        assertEquals("待支付", OrdersApp.text(row, R.id.tv_pay_status));
        row.findViewById(R.id.tv_cancel_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
        app.waitFor(() -> OrdersApp.text(app.row(list, "共: 100元"), R.id.tv_pay_status).equals("已取消"));
        assertEquals(1404, order.get("out_trade_status").getAsInt());
        // its tickets are on sale again
        assertEquals(6, app.server.records.of("activity").get(8101L).get("number").getAsInt());
    }

    /** A journey order of a group, as the order page makes it. */
    private JsonObject journeyOrder(int status) {
        return order(status, "{\"group_id\":7001,\"plan_id\":7002,\"title\":\"三亚海岛五日游\",\"paid_type\":1900,"
                + "\"pay_amount\":1320,\"price_group\":1000,\"record_grown\":1,\"price_single_room\":300,\"record_room_single\":1,"
                + "\"contact_info\":{\"contacter\":\"王小明\",\"phone\":\"13800000004\",\"email\":\"xm@example.com\"},"
                + "\"voucher_info\":{\"title\":\"新人\",\"money\":100},"
                + "\"cet_list\":[{\"_id\":7005,\"sur\":\"王\",\"cur\":\"小明\",\"ct_type\":1,\"ct_number\":\"110101199005010011\"}]}");
    }

    @Test
    public void aPaidJourneyOrdersRefundIsAskedFromItsDetail() {
        JsonObject order = journeyOrder(1401);
        // as the group page's order button opens the order of a group paid for
        OrderDetailFragment detail = app.launch(main, OrderDetailFragment.instantiate(order.get("out_trade_no").getAsString()));
        app.waitForText(detail.getView(), "编号: " + order.get("out_trade_no").getAsString());
        assertEquals("￥1320", OrdersApp.text(detail.getView(), R.id.tv_total_fee));
        assertEquals("三亚海岛五日游", OrdersApp.text(detail.getView(), R.id.tv_group_name));

        detail.getView().findViewById(R.id.tv_next).performClick();
        app.idle();
        FeeRefundFragment refund = (FeeRefundFragment) main.getTopFragment();
        refund.getView().findViewById(R.id.layout_refund).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
        app.waitFor(() -> main.getTopFragment() instanceof FeeRefundCommitedFragment);
        assertEquals(1402, order.get("out_trade_status").getAsInt());
    }

    @Test
    public void aJourneyOrdersRefundPageKeepsTheOrderWhenTheAppGoesToTheBackground() {
        JsonObject order = journeyOrder(1401);
        OrderDetailFragment detail = app.launch(main, OrderDetailFragment.instantiate(order.get("out_trade_no").getAsString()));
        app.waitForText(detail.getView(), "编号: " + order.get("out_trade_no").getAsString());
        detail.getView().findViewById(R.id.tv_next).performClick();
        app.idle();
        FeeRefundFragment refund = (FeeRefundFragment) main.getTopFragment();

        // leaving the app saves the page with its arguments, which Android writes into a parcel
        Parcel parcel = Parcel.obtain();
        refund.getArguments().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle saved = parcel.readBundle(OrderInfo.class.getClassLoader());
        parcel.recycle();
        assertEquals(100, ((OrderInfo) saved.getSerializable("key_order_info")).getVoucher().getMoney());
    }

    @Test
    public void anUnpaidJourneyOrdersPayPageCarriesItsContact() {
        JsonObject order = journeyOrder(1405);
        OrderDetailFragment detail = app.launch(main, OrderDetailFragment.instantiate(order.get("out_trade_no").getAsString()));
        app.waitForText(detail.getView(), "去支付");
        detail.getView().findViewById(R.id.tv_next).performClick();
        app.idle();
        OrderInfo2 carrier = (OrderInfo2) ((ChoosePayMethodV2Fragment) main.getTopFragment()).getArguments()
                .getSerializable("key_pay_carrier");
        // the carrier keeps the contact's name under getPhone and the phone under getAddress
        assertEquals("王小明", carrier.getPhone());
        assertEquals("13800000004", carrier.getAddress());
    }

    @Test
    public void anUnpaidJourneyOrderIsCancelledFromItsDetail() {
        JsonObject order = journeyOrder(1405);
        OrderDetailFragment detail = app.launch(main, OrderDetailFragment.instantiate(order.get("out_trade_no").getAsString()));
        app.waitForText(detail.getView(), "去支付");
        detail.getView().findViewById(R.id.tv_cancel_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
        app.waitForText(detail.getView(), "已取消");
        assertEquals(1404, order.get("out_trade_status").getAsInt());
    }
}
