package com.yd.android.ydz.jobs.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.fragment.advance.LiveAndAdvanceFragment;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.live.PlaybackIntroListFragment;
import com.yd.android.ydz.framework.base.Navigator;
import com.yd.android.ydz.framework.cloudapi.api.LiveApi;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.ulive.WatchLivingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The lists of lives and of lives to come (routes roomlist and reservationlist): what runs now,
 * the recordings and the lives to come, each from what the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveListsTest extends LiveScene {

    @Test
    public void theListsShowTheLivesTheRecordingsAndTheLivesToCome() throws Exception {
        long host = register("13900000001", "小鹿", true);
        loginAs("13900000001");
        LiveIntroItem running = goLive("洱海日落");
        LiveIntroItem ended = goLive("苍山徒步");
        LiveApi.closeRoom(ended.getId()).toBlocking().first();
        JsonObject advance = new JsonObject();
        advance.addProperty("_id", 77);
        advance.addProperty("member_id", host);
        advance.addProperty("title", "明晚看星空");
        advance.addProperty("live_time", System.currentTimeMillis() + 86400000L);
        advance.addProperty("status", 1);
        server.records.of("advance").put(77L, advance);
        register("13900000002", "阿木", false);
        loginAs("13900000002");

        MainActivity activity = openLink("yidaozou://page/roomlist");
        View page = page(activity, LiveAndAdvanceFragment.class);
        waitFor("the lives", () -> shows(page, "洱海日落"));
        assertTrue(shows(page, "小鹿"));
        assertTrue(!shows(page, "苍山徒步"));

        withText(page, "回放").performClick();
        waitFor("the recordings", () -> shows(page, "苍山徒步"));
        withText(page, "预告").performClick();
        waitFor("the lives to come", () -> shows(page, "明晚看星空"));

        withText(page, "热门").performClick();
        idle();
        tapRow(page, "洱海日落");
        WatchLivingActivity room = openStarted(WatchLivingActivity.class);
        assertEquals(running.getId(), ((LiveIntroItem) room.getIntent().getSerializableExtra("key_live_info")).getId());
    }

    @Test
    public void aQuestionAskedOnALiveToComeShowsUnderItAndOthersAskItToo() throws Exception {
        MainActivity activity = openAskPage("13900000003", "13900000004", 100);
        View ask = activity.getTopFragment().getView();
        assertTrue(shows(ask, "明晚看星空"));
        ((EditText) ask.findViewById(R.id.edt_content)).setText("能看到银河吗");
        ask.findViewById(R.id.layout_give_diamond).performClick();
        tapCell(withText(ask, "20"));
        ask.findViewById(R.id.tv_write_ok).performClick();
        waitFor("the question asked", () -> activity.getTopFragment() instanceof LiveAndAdvanceFragment);
        JsonObject question = server.records.of("comment").values().iterator().next();
        assertEquals("能看到银河吗", question.get("comment").getAsString());
        assertEquals(20, question.get("diamond_count").getAsInt());
        assertEquals(80, server.users.get(question.get("member_id").getAsLong()).get("diamond_count").getAsInt());

        View list = page(activity, LiveAndAdvanceFragment.class);
        waitFor("the question under it", () -> shows(list, "能看到银河吗"));
        withText(list, "我也想问").performClick();
        waitFor("asked too", () -> shows(list, "我也想问1"));
        assertEquals(1, question.get("same_count").getAsInt());
    }

    @Test
    public void myLivesListTheRunningAndTheRecordedAndARecordingGoes() throws Exception {
        register("13900000005", "小鹿", true);
        loginAs("13900000005");
        goLive("洱海日落");
        LiveIntroItem ended = goLive("苍山徒步");
        LiveApi.closeRoom(ended.getId()).toBlocking().first();
        JsonObject recorded = server.records.of("live").get(ended.getId());
        recorded.addProperty("begin_at", recorded.get("end_at").getAsLong() - 3723000L);

        MainActivity activity = open(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // as the user page's 我的直播 opens it (BaseHeaderViewManager, the users part's page)
        Navigator.launchFragment(PlaybackIntroListFragment.instanitate(UserSession.getUser()));
        View mine = page(activity, PlaybackIntroListFragment.class);
        waitFor("my lives", () -> shows(mine, "洱海日落") && shows(mine, "苍山徒步"));
        // the recording shows how long it ran
        assertTrue(texts(mine).stream().anyMatch(text -> text.startsWith("时长: 01:02:03\n")));

        View row = withText(mine, "苍山徒步");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_delete_playback).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
        waitFor("the recording gone", () -> !shows(mine, "苍山徒步"));
        assertEquals(4, server.records.of("live").get(ended.getId()).get("status").getAsInt());
        assertTrue(shows(mine, "洱海日落"));
    }
}
