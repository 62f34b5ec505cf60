/*
 * Drives a geek through going live in the running app against the test server: opening the create
 * page, taking a cover from the gallery, starting, and then checking both the record the server
 * stored and the hot list that the app's own call returns. A room member joined on the live's
 * socket talks to the host's page and receives the room's messages, so each test can see both
 * sides of ending or pinning. Every test registers and logs in its own users first, because the
 * pages read the saved session. The third test sets the process-wide current place and always
 * clears it in finally.
 */
package com.yd.android.ydz.jobs.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yd.android.common.AppContext;
import com.yd.android.common.PlaceInfo;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.fragment.advance.LiveAndAdvanceFragment;
import com.yd.android.ydz.framework.cloudapi.api.LiveApi;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.ulive.PublishLivingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Going live: a geek (达人) opens the create page from the lives' list, gives a title and a cover,
 * goes live, sees the viewers' messages and ends it; while it runs it is in the lists.
 */
@RunWith(RobolectricTestRunner.class)
public class GoLiveTest extends LiveScene {

    @Test
    public void aGeekGoesLiveSeesTheViewersAndEndsIt() throws Exception {
        // register returns the server's id for the user, which is compared below with the stored
        // room's member_id.
        long me = register("13900000031", "小鹿", true);
        loginAs("13900000031");
        MainActivity main = openLink("yidaozou://page/roomlist");
        ViewGroup actions = page(main, LiveAndAdvanceFragment.class).findViewById(R.id.layout_right_action);
        // The first child of the right action area leads to the create page; LiveRulesTest shows
        // that this area is empty for a user who is not a geek.
        actions.getChildAt(0).performClick();
        idle();
        // The wait also requires the start button to be enabled, so the findViewById calls that
        // follow find a page that is ready.
        waitFor("the create page", () -> main.findViewById(R.id.edt_live_tweet) != null
                && main.findViewById(R.id.tv_start_live).isEnabled());
        ((EditText) main.findViewById(R.id.edt_live_tweet)).setText("洱海日落");

        main.findViewById(R.id.tv_choose_cover).performClick();
        idle();
        // Item 1 of the cover chooser dialog is the gallery pick, and it starts an activity for
        // result that the shadow records.
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(pick).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        // A real 64 by 32 PNG is written so the page has a decodable file to read back as its
        // cover. It is handed back on the same intent that the page started.
        File cover = new File(app.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        idle();

        main.findViewById(R.id.tv_start_live).performClick();
        // openStarted waits until the app starts PublishLivingActivity, which may happen only
        // after the server answers.
        PublishLivingActivity live = openStarted(PublishLivingActivity.class);
        // The server holds no other live in this test, so the first record is the one just made.
        JsonObject room = server.records.of("live").values().iterator().next();
        assertEquals("洱海日落", room.get("title").getAsString());
        assertEquals(me, room.get("member_id").getAsLong());
        // Calling page 1 of the hot list directly lists the running live first; its host and port
        // are what join connects to.
        LiveIntroItem item = LiveApi.fetchLiveHotList(1).toBlocking().first().getInnerDataList().get(0);
        assertEquals("洱海日落", item.getTitle());

        Member viewer = join(item);
        View screen = live.getWindow().getDecorView();
        // The comment is resent until the host's screen shows it, because the page joins the
        // socket on its own time.
        viewer.sayUntilShown(screen, 5, "阿木", "主播好");

        live.findViewById(R.id.iv_close).performClick();
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // button_left of the confirm dialog ends the live; the member then receives a message of
        // type 6 carrying the content checked here.
        confirm.findViewById(R.id.button_left).performClick();
        assertEquals("主播关闭直播", viewer.next(6).get("content").getAsString());
        // The checks read room again instead of fetching it anew, so they rely on the server
        // changing this record in place: 3 after ending, 4 after the end dialog below.
        assertEquals(3, room.get("status").getAsInt());
        View end = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(end, "小鹿"));
        // ended without keeping the recording: it leaves the lists
        end.findViewById(R.id.layout_flag_save).performClick();
        end.findViewById(R.id.tv_live_end).performClick();
        // The wait is needed because the status changes only after the app's call reaches the
        // server.
        waitFor("the recording let go", () -> room.get("status").getAsInt() == 4);
        assertTrue(live.isFinishing());
    }

    @Test
    public void theHostPinsAFanWhoGaveAGift() throws Exception {
        register("13900000032", "小鹿", true);
        long fan = register("13900000033", "阿木", false);
        // 60 diamonds, from which the gift of 10 below leaves 50.
        setDiamonds(fan, 60);
        loginAs("13900000032");
        // goLive creates the room through the API, so the host's page is reached by tapping the
        // row in the list rather than from the create page.
        LiveIntroItem item = goLive("洱海日落");
        Member member = join(item);
        MainActivity main = openLink("yidaozou://page/roomlist");
        View lives = page(main, LiveAndAdvanceFragment.class);
        waitFor("my live", () -> shows(lives, "洱海日落"));
        tapRow(lives, "洱海日落");
        PublishLivingActivity live = openStarted(PublishLivingActivity.class);
        View screen = live.getWindow().getDecorView();
        // This comment carries the fan's own id, so the fans' rank opened below can list that
        // user.
        member.sayUntilShown(screen, fan, "阿木", "我来了");
        // A type 7 message with one gift worth 10 diamonds: the host's count reads 获钻10, and the
        // fan's 60 drop to 50 on the server.
        member.send("{\"type_id\":7,\"content\":\"送了一杯咖啡\",\"gift\":{\"_id\":2,\"diamond_count\":10,"
                + "\"gift_count\":1},\"user\":{\"_id\":" + fan + ",\"nickname\":\"阿木\"}}");
        TextView received = live.findViewById(R.id.tv_diamond_count);
        waitFor("the fan's gift", () -> "获钻10".equals(received.getText().toString()));
        assertEquals(50, server.users.get(fan).get("diamond_count").getAsInt());

        // Tapping the count opens the fans' rank as the live page's top fragment.
        received.performClick();
        waitFor("the fans' rank", () -> shows(live.getTopFragment().getView(), "阿木"));
        withText(live.getTopFragment().getView(), "置顶").performClick();
        // Pinning reaches the room as a type 12 message whose user carries the fan's id and is_top
        // true; the button then reads 取消置顶.
        JsonObject pinned = member.next(12);
        assertEquals(fan, pinned.getAsJsonObject("user").get("_id").getAsLong());
        assertTrue(pinned.getAsJsonObject("user").get("is_top").getAsBoolean());
        assertTrue(shows(live.getTopFragment().getView(), "取消置顶"));
    }

    @Test
    public void aLiveStartedWithTheLocationTurnedOffCarriesNoPlace() throws Exception {
        register("13900000034", "小鹿", true);
        loginAs("13900000034");
        // where the device last was
        PlaceInfo place = new PlaceInfo(1, 25.61, 100.27);
        place.setName("洱海公园");
        // AppContext.currentPlace is static and shared by the whole process, hence the finally
        // below.
        AppContext.currentPlace = place;
        try {
            MainActivity main = openLink("yidaozou://page/roomlist");
            // Unlike the first test, the create page is opened directly, without the list's action
            // button.
            EntryNavigator.openCreateLive();
            waitFor("the create page", () -> main.findViewById(R.id.tv_start_live) != null
                    && main.findViewById(R.id.tv_start_live).isEnabled());
            // One tap turns the location off (定位关). With it off, the stored live has no location
            // key even though a place is set.
            main.findViewById(R.id.tv_location).performClick();
            assertEquals("定位关", ((TextView) main.findViewById(R.id.tv_location)).getText().toString());
            ((EditText) main.findViewById(R.id.edt_live_tweet)).setText("洱海日落");
            main.findViewById(R.id.tv_choose_cover).performClick();
            idle();
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
            ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
            File cover = new File(app.getCacheDir(), "cover.png");
            try (FileOutputStream out = new FileOutputStream(cover)) {
                Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
            idle();

            main.findViewById(R.id.tv_start_live).performClick();
            openStarted(PublishLivingActivity.class);
            JsonObject room = server.records.of("live").values().iterator().next();
            assertEquals("洱海日落", room.get("title").getAsString());
            assertFalse(room.has("location"));
        } finally {
            // the place stays in the process: leave none for other tests
            AppContext.currentPlace = null;
        }
    }
}
