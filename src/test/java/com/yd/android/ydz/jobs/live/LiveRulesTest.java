/*
 * Checks the refusals and limits that the live pages keep, each against fresh server data. A gift
 * beyond a balance of 5, starting without a title or cover, and a question without text or a tip
 * within the balance each leave the server without a new record. A live that ended shows its end
 * dialog, an unknown id closes the page with a toast, and opening a live without a session asks
 * for a login. The tests also page through 21 lives 20 at a time, keep a recharge order unpaid
 * with the balance unchanged, and send a VR video to VRPlayerActivity only once the package
 * manager reports a gyroscope.
 */
package com.yd.android.ydz.jobs.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yd.android.common.widget.DataListFooterView;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.fragment.advance.LiveAndAdvanceFragment;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.cloudapi.api.LiveApi;
import com.yd.android.ydz.framework.cloudapi.data.VideoInfo;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.ulive.ActivityAtLiveTopActivity;
import com.yd.android.ydz.ulive.MyRechargeListFragment;
import com.yd.android.ydz.ulive.WatchLivingActivity;
import com.yd.android.ydz.vr.VRPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the live jobs rest on: what a gift, a question's tip and going live need, lives that
 * ended or are gone, the lists' last page, buying diamonds (unpaid) and the VR player's condition.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRulesTest extends LiveScene {

    @Test
    public void aGiftBeyondTheBalanceIsRefusedAndBuyingDiamondsAnswersUnpaid() throws Exception {
        register("13900000051", "小鹿", true);
        loginAs("13900000051");
        LiveIntroItem live = goLive("洱海日落");
        long me = register("13900000052", "阿木", false);
        // With 5 diamonds the coffee gift is refused, and both the balance and the host's count
        // 获钻0 stay as they were.
        setDiamonds(me, 5);
        loginAs("13900000052");
        openLink("yidaozou://page/room?id=" + live.getId());
        WatchLivingActivity room = openStarted(WatchLivingActivity.class);
        waitFor("the room", () -> shows(room.getWindow().getDecorView(), "小鹿"));
        room.findViewById(R.id.iv_btn_gift).performClick();
        idle();
        // The gift sheet is a fragment added under the tag giveGiftTag, and its view holds the
        // gift grid.
        View sheet = room.getSupportFragmentManager().findFragmentByTag("giveGiftTag").getView();
        waitFor("the gifts", () -> shows(sheet, "咖啡"));
        tapCell(withText(sheet, "咖啡"));
        sheet.findViewById(R.id.tv_send).performClick();
        View refusal = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(refusal, "余额不足"));
        assertEquals(5, server.users.get(me).get("diamond_count").getAsInt());
        assertEquals("获钻0", ((TextView) room.findViewById(R.id.tv_diamond_count)).getText().toString());

        // button_left of the refusal leads to the diamonds page in ActivityAtLiveTopActivity.
        refusal.findViewById(R.id.button_left).performClick();
        ActivityAtLiveTopActivity diamonds = openStarted(ActivityAtLiveTopActivity.class);
        View page = diamonds.getTopFragment().getView();
        waitFor("my diamonds", () -> shows(page, "60个钻石"));
        assertEquals("5", ((TextView) page.findViewById(R.id.tv_diamond_count)).getText().toString());
        // The check mark in the Alipay row chooses that payment before the 60 pack is tapped.
        page.findViewById(R.id.layout_alipay).findViewById(R.id.iv_check).performClick();
        tapCell(withText(page, "60个钻石"));
        // The server records the order with status 0, the app toasts 支付失败, and the shown balance
        // stays 5.
        waitFor("the payment's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = server.records.of("recharge").values().iterator().next();
        assertEquals(60, order.get("diamond_count").getAsInt());
        assertEquals(0, order.get("status").getAsInt());
        assertEquals("5", ((TextView) page.findViewById(R.id.tv_diamond_count)).getText().toString());
        ((ViewGroup) page.findViewById(R.id.layout_right_action)).getChildAt(0).findViewById(R.id.relative_variable)
                .performClick();
        waitFor("the recharge records", () -> diamonds.getTopFragment() instanceof MyRechargeListFragment
                && shows(diamonds.getTopFragment().getView(), "购买直播钻石60个"));
    }

    @Test
    public void goingLiveNeedsAGeekATitleAndACover() throws Exception {
        register("13900000053", "阿木", false);
        loginAs("13900000053");
        MainActivity main = openLink("yidaozou://page/roomlist");
        ViewGroup actions = page(main, LiveAndAdvanceFragment.class).findViewById(R.id.layout_right_action);
        // A user who is not a geek gets no action in this area, so there is no way to the create
        // page.
        assertEquals(0, actions.getChildCount());

        register("13900000054", "小鹿", true);
        loginAs("13900000054");
        // The geek reuses the same MainActivity, and the create page is opened directly.
        EntryNavigator.openCreateLive();
        waitFor("the create page", () -> main.findViewById(R.id.tv_start_live) != null
                && main.findViewById(R.id.tv_start_live).isEnabled());
        EditText title = main.findViewById(R.id.edt_live_tweet);
        main.findViewById(R.id.tv_start_live).performClick();
        // With an empty title, the toast repeats the title field's hint.
        assertEquals(title.getHint().toString(), ShadowToast.getTextOfLatestToast());
        // A title padded with spaces gets past the title check; the missing cover is refused next.
        title.setText("  洱海日落 ");
        main.findViewById(R.id.tv_start_live).performClick();
        assertEquals("请上传一张直播封面图", ShadowToast.getTextOfLatestToast());
        // Neither refusal reaches the server.
        assertTrue(server.records.of("live").isEmpty());
    }

    @Test
    public void aLiveThatEndedShowsItsEndAndOneThatIsGoneClosesThePage() throws Exception {
        register("13900000055", "小鹿", true);
        loginAs("13900000055");
        LiveIntroItem live = goLive("洱海日落");
        LiveApi.closeRoom(live.getId()).toBlocking().first();
        register("13900000056", "阿木", false);
        loginAs("13900000056");

        openLink("yidaozou://page/room?id=" + live.getId());
        WatchLivingActivity ended = openStarted(WatchLivingActivity.class);
        // A live closed before the viewer comes shows an end dialog with the host's nickname and
        // 观众, and the gift button is hidden.
        waitFor("the end", () -> ShadowDialog.getLatestDialog() != null);
        View end = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(end, "小鹿"));
        assertTrue(texts(end).toString().contains("观众"));
        assertFalse(ended.findViewById(R.id.iv_btn_gift).isShown());

        // The server holds no live under 99999, so the page finishes and toasts.
        openLink("yidaozou://page/room?id=99999");
        WatchLivingActivity gone = openStarted(WatchLivingActivity.class);
        waitFor("the page closed", gone::isFinishing);
        assertEquals("获取直播详情失败, 请重试", ShadowToast.getTextOfLatestToast());

        // The cast picks the TokenInfo overload of saveUser; after a null token, opening the live
        // toasts please_login_first.
        UserSession.saveUser((com.yd.android.common.util.TokenInfo) null);
        EntryNavigator.openLiveFromItem(live);
        assertEquals(app.getString(R.string.please_login_first), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aQuestionNeedsTextAndATipNoMoreThanTheBalance() throws Exception {
        // The asker has only 30 diamonds.
        MainActivity main = openAskPage("13900000057", "13900000058", 30);
        View ask = main.getTopFragment().getView();
        EditText text = ask.findViewById(R.id.edt_content);

        // Without text, the toast repeats the text field's hint.
        ask.findViewById(R.id.tv_write_ok).performClick();
        assertEquals(text.getHint().toString(), ShadowToast.getTextOfLatestToast());
        text.setText("能看到银河吗");
        ask.findViewById(R.id.layout_give_diamond).performClick();
        // Opening the tip choice and sending without picking an amount toasts 请选择打赏的钻石数量.
        ask.findViewById(R.id.tv_write_ok).performClick();
        assertEquals("请选择打赏的钻石数量", ShadowToast.getTextOfLatestToast());
        // 50 is more than the 30 held, so the refusal dialog shows as soon as the cell is tapped.
        tapCell(withText(ask, "50"));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "余额不足"));
        assertTrue(server.records.of("comment").isEmpty());
    }

    @Test
    public void theListsLoadTheNextPageAtTheirEndAndSayWhenThereIsNoMore() throws Exception {
        long host = register("13900000059", "小鹿", true);
        // 21 lives with ids 1 to 21 and status 2 are written straight into the server under the
        // geek, which is one more than a page holds.
        for (int i = 1; i <= 21; i++) {
            JsonObject live = new JsonObject();
            live.addProperty("_id", i);
            live.addProperty("status", 2);
            live.addProperty("member_id", host);
            live.addProperty("title", "直播" + i);
            server.records.of("live").put((long) i, live);
        }
        register("13900000060", "阿木", false);
        loginAs("13900000060");
        MainActivity main = openLink("yidaozou://page/roomlist");
        View page = page(main, LiveAndAdvanceFragment.class);
        waitFor("the first page", () -> shows(page, "直播21"));
        View row = withText(page, "直播21");
        while (!(row.getParent() instanceof DragUpdateListView)) {
            row = (View) row.getParent();
        }
        DragUpdateListView list = (DragUpdateListView) row.getParent();
        // The first page holds 20 rows, counted without the list's header and footer views.
        assertEquals(20, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // the list tells its listeners that its last rows are on screen, as a scroll to its end does
        list.onScroll(list, 20, 4, 24);
        waitFor("the next page", () -> list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount() == 21);
        // onScroll takes the first visible position, the visible count and the total; 20 + 4 = 24
        // and 21 + 4 = 25 put the last item on screen each time, and the second time there is no
        // more to load.
        list.onScroll(list, 21, 4, 25);
        // The footer is the adapter's last item, and it shows the total: 共21个直播室.
        DataListFooterView footer = (DataListFooterView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("共21个直播室", footer.getTextView().getText().toString());

        withText(page, "预告").performClick();
        // With no advance records, the 预告 tab shows its empty text.
        waitFor("no lives to come", () -> shows(page, "暂时还没有直播预告~"));
    }

    @Test
    public void aVrVideoPlaysInTheVrPlayerOnlyWhereTheDeviceHasAGyroscope() throws Exception {
        register("13900000061", "阿木", false);
        loginAs("13900000061");
        MainActivity main = openLink("yidaozou://page/roomlist");
        // is_vr is true, and the link points at the test server.
        VideoInfo video = new Gson().fromJson("{\"title\":\"洱海全景\",\"is_vr\":true,\"link\":\""
                + server.address() + "/video/1.mp4\"}", VideoInfo.class);

        EntryNavigator.playVideo(main, video);
        // Without a gyroscope feature, the app starts an ACTION_VIEW intent for the video.
        assertEquals("android.intent.action.VIEW", shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, true);
        // Once the feature is set, the same call starts VRPlayerActivity titled with the video's
        // title.
        EntryNavigator.playVideo(main, video);
        VRPlayerActivity player = openStarted(VRPlayerActivity.class);
        assertEquals("洱海全景", player.getTitle().toString());
    }
}
