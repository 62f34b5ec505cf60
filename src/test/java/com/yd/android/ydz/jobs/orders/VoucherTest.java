/*
 * Seeds three vouchers for the signed-in user straight into the server's voucher records and
 * checks how MyVoucherFragment lists them. start has to sign in before voucher runs, because each
 * record carries app.userId as member_id. The tests open the fragment either with both arguments
 * zero, which lists all three, or with a plan id and a price, which narrows the list to the one
 * voucher shown. statusOf reads a row's status by the voucher's name.
 */
package com.yd.android.ydz.jobs.orders;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.fragment.order.MyVoucherFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/**
 * The user's vouchers as the server holds them: unused, used on an order, expired; an order's
 * voucher choice offers only those it may use.
 */
@RunWith(RobolectricTestRunner.class)
public class VoucherTest {
    private OrdersApp app;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        app = new OrdersApp();
        app.signIn("13800000008", new JsonObject());
        long day = TimeUnit.DAYS.toMillis(1);
        voucher(9001, "新人", 100, 1500, System.currentTimeMillis() + 30 * day);
        voucher(9002, "老友", 50, 1501, System.currentTimeMillis() + 30 * day);
        // 春节 has the same status value as 新人 but ran out a day ago, so the page has to weigh the
        // expiry time: 新人 is expected to show 未使用 and 春节 to show 已过期.
        voucher(9003, "春节", 80, 1500, System.currentTimeMillis() - day);
        main = app.start();
    }

    /**
     * _id is stored as a string, while the record store is keyed by the numeric id.
     */
    private void voucher(long id, String name, int money, int status, long until) {
        JsonObject voucher = new JsonObject();
        voucher.addProperty("_id", String.valueOf(id));
        voucher.addProperty("member_id", app.userId);
        voucher.addProperty("name", name);
        voucher.addProperty("money", money);
        voucher.addProperty("status", status);
        voucher.addProperty("disactive_time", until);
        app.server.records.of("voucher").put(id, voucher);
    }

    @After
    public void close() {
        app.close();
    }

    /**
     * Finds the name's text view, climbs two parents to its row and reads tv_status inside it. A
     * change to how deeply the row nests its name breaks this lookup.
     */
    private String statusOf(String name) {
        View row = OrdersApp.findText(main.getTopFragment().getView(), name);
        return OrdersApp.text((View) row.getParent().getParent(), R.id.tv_status);
    }

    @Test
    public void myVouchersShowWhetherEachMayStillBeUsed() {
        // as the me page's 我的代金券 opens them
        app.launch(main, MyVoucherFragment.instantiate(0L, 0L));
        // The rows arrive after the server replies, so this waits for one of them before reading
        // any.
        app.waitForPage(main, "春节");
        assertEquals("未使用", statusOf("新人"));
        assertEquals("已使用", statusOf("老友"));
        assertEquals("已过期", statusOf("春节"));
    }

    @Test
    public void anOrdersChoiceOffersOnlyTheVouchersItMayUse() {
        // as the pay page opens it for its plan and price
        app.launch(main, MyVoucherFragment.instantiate(7002L, 1420L));
        // Of the three, only 新人 is both unused and unexpired, and the header counts 1.
        app.waitForPage(main, "共有1个代金券");
        assertEquals("未使用", statusOf("新人"));
    }
}
