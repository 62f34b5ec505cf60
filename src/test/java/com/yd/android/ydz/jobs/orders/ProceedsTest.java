/*
 * Drives the proceeds pages end to end against the server records that OrdersApp keeps. start puts
 * a profit record (1000 diamonds, 100 drawable, rate 10) under the signed-in guide before the app
 * starts, so every page reads it on its first load. openProceeds and askWithdrawal are steps the
 * tests chain: the first waits until the drawable money shows, and the second fills the form,
 * confirms and returns the SMS code page. Each test then checks both the screens and the records
 * the server ends up with.
 */
package com.yd.android.ydz.jobs.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.fragment.proceeds.MyProceedsFragment;
import com.yd.android.ydz.fragment.proceeds.WithdrawCaptchaFragment;
import com.yd.android.ydz.fragment.proceeds.WithdrawDetailFragment;
import com.yd.android.ydz.fragment.proceeds.WithdrawSuccessFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A guide's proceeds: the page shows what the server holds, a withdrawal goes through the SMS
 * code check to the success page and the withdrawal list, and the money drawable goes down.
 */
@RunWith(RobolectricTestRunner.class)
public class ProceedsTest {
    private OrdersApp app;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        app = new OrdersApp();
        JsonObject guide = new JsonObject();
        guide.addProperty("nickname", "达人");
        long userId = app.signIn("13800000001", guide);
        JsonObject profit = new JsonObject();
        profit.addProperty("diamond_count", 1000);
        profit.addProperty("access_money", 100);
        profit.addProperty("access_rate", 10);
        // The profit is keyed by the id that signIn returned, so it has to be put after sign-in
        // and before app.start opens the first page.
        app.server.records.of("profit").put(userId, profit);
        main = app.start();
    }

    @After
    public void close() {
        app.close();
    }

    /**
     * Launches the page onto main and blocks until the given money text appears in its view, so
     * callers read fields only after the profit has loaded. Pass the amount the records should now
     * give, for example ¥50.00 after a withdrawal of 50.
     */
    private MyProceedsFragment openProceeds(String money) {
        // as the me page's 我的收益 does
        MyProceedsFragment proceeds = app.launch(main, new MyProceedsFragment());
        app.waitForText(proceeds.getView(), money);
        return proceeds;
    }

    /**
     * Each form row is a layout holding its own edt_content, so the search is scoped to the row
     * first. A page-wide lookup by edt_content would return only the first row's field.
     */
    private void fill(MyProceedsFragment proceeds, int layout, String text) {
        ((EditText) proceeds.getView().findViewById(layout).findViewById(R.id.edt_content)).setText(text);
    }

    /**
     * Fills amount, Alipay account and name, taps apply and takes the confirm dialog's left
     * button. The cast at the end expects that button to have moved on to the captcha page. An
     * amount the page refuses leaves another fragment on top, and the cast then fails.
     */
    private WithdrawCaptchaFragment askWithdrawal(String money) {
        MyProceedsFragment proceeds = openProceeds("¥100.00");
        fill(proceeds, R.id.layout_withdraw_money, money);
        fill(proceeds, R.id.layout_alipay, "guide@alipay.example");
        fill(proceeds, R.id.layout_name, "王达人");
        proceeds.getView().findViewById(R.id.tv_apply_withdraw).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
        // Lets the fragment transaction run before the top fragment is read.
        app.idle();
        return (WithdrawCaptchaFragment) main.getTopFragment();
    }

    @Test
    public void aWithdrawalWithTheSmsCodeIsKeptAndListed() {
        MyProceedsFragment proceeds = openProceeds("¥100.00");
        assertEquals("钻石: 1000", OrdersApp.text(proceeds.getView(), R.id.tv_diamond_count));

        WithdrawCaptchaFragment captcha = askWithdrawal("50");
        ((EditText) captcha.getView().findViewById(R.id.edt_phone_number)).setText("13800000001");
        captcha.getView().findViewById(R.id.tv_get_captcha).performClick();
        // sent: the button counts down; the test reads the code as the phone would get it
        app.waitFor(() -> OrdersApp.text(captcha.getView(), R.id.tv_get_captcha).endsWith("s"));
        String code = app.server.users.sendCode("13800000001");
        ((EditText) captcha.getView().findViewById(R.id.edt_captcha)).setText(code);
        captcha.getView().findViewById(R.id.tv_commit).performClick();
        // The commit counts as accepted only once the success page is on top; waitFor fails the
        // test if it never arrives.
        app.waitFor(() -> main.getTopFragment() instanceof WithdrawSuccessFragment);

        // No proceeds record exists before this test, so the first value is this withdrawal's.
        JsonObject withdrawal = app.server.records.of("proceeds").values().iterator().next();
        assertEquals(50, withdrawal.get("money").getAsInt());
        // 500 diamonds fit 50 drawn at the profit's access_rate of 10 (50 × 10), half of the 1000
        // held, which the reopened page shows later.
        assertEquals(500, withdrawal.get("diamond_count").getAsInt());
        assertEquals("guide@alipay.example", withdrawal.get("alipay_number").getAsString());
        // The profit record on the server is lowered from 100 to 50, not only the figure on the
        // page.
        assertEquals(50, app.server.records.of("profit").get(app.userId).get("access_money").getAsInt());

        // done: back home; the proceeds page shows what is left, and its withdrawal list
        main.getTopFragment().getView().findViewById(R.id.tv_complete).performClick();
        app.idle();
        assertEquals("钻石: 500", OrdersApp.text(openProceeds("¥50.00").getView(), R.id.tv_diamond_count));
        app.click(main.getWindow().getDecorView(), "提现记录");
        // The list loads from the server after it opens, so this waits for the row's -50.00 on
        // whatever page is on top.
        app.waitForPage(main, "-50.00");
        app.click(main.getTopFragment().getView(), "-50.00");
        assertTrue(main.getTopFragment() instanceof WithdrawDetailFragment);
        app.waitForPage(main, "¥50.00");
        // A fresh withdrawal is expected to stay 审核中 on its detail page.
        assertEquals("审核中", OrdersApp.text(main.getTopFragment().getView(), R.id.tv_review_status));
    }

    @Test
    public void aWithdrawalAboveTheMoneyDrawableIsRefused() {
        MyProceedsFragment proceeds = openProceeds("¥100.00");
        // The refusal comes while the amount is typed, before any tap on apply: 200 is above the
        // 100 drawable.
        fill(proceeds, R.id.layout_withdraw_money, "200");
        assertEquals("您没有足够的钻石可供提现", ShadowToast.getTextOfLatestToast());
        // After the refusal the field is expected to hold 20, not the 200 that was typed.
        assertEquals("20", ((EditText) proceeds.getView().findViewById(R.id.layout_withdraw_money)
                .findViewById(R.id.edt_content)).getText().toString());
        // Nothing reached the server's proceeds records.
        assertTrue(app.server.records.of("proceeds").isEmpty());
    }

    @Test
    public void aWrongSmsCodeKeepsTheCaptchaPage() {
        WithdrawCaptchaFragment captcha = askWithdrawal("50");
        ((EditText) captcha.getView().findViewById(R.id.edt_phone_number)).setText("13800000001");
        ((EditText) captcha.getView().findViewById(R.id.edt_captcha)).setText("000000");
        captcha.getView().findViewById(R.id.tv_commit).performClick();
        // The code check is a round trip to the server, so the test waits for any toast before it
        // reads it.
        app.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("操作失败:验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(main.getTopFragment() instanceof WithdrawCaptchaFragment);
        // The drawable money on the server stays at 100.
        assertEquals(100, app.server.records.of("profit").get(app.userId).get("access_money").getAsInt());
    }
}
