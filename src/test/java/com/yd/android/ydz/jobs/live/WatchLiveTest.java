/*
 * Covers a viewer's time in a live room. enterRoom builds the scene: the host goes live and joins
 * the room's socket, a fan is put in the room, and a viewer with a chosen diamond balance opens
 * the room link. Each test then checks traffic both ways on the host's socket, the counts the
 * server stores for the live, follow and profit records, and the dialogs and fragments the room
 * opens. The fields are set by enterRoom and read by the tests afterwards.
 */
package com.yd.android.ydz.jobs.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.IUser;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.ulive.WatchLivingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Watching a live (route room): the room from the server, its messages both ways through the
 * room's socket, likes, following the host, a gift and the fans' rank, the audience and a card.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchLiveTest extends LiveScene {

    /**
     * live, viewer and host are filled only by enterRoom, so each test must call it first.
     */
    private LiveIntroItem live;
    private long viewer;

    private Member host;

    /** The host opens a live (the test is its member on the socket), then a viewer enters it. */
    private WatchLivingActivity enterRoom(long diamonds) throws Exception {
        register("13900000011", "小鹿", true);
        loginAs("13900000011");
        live = goLive("洱海日落");
        host = join(live);
        long fan = register("13900000013", "小雨", false);
        // The fan never opens the app. The host sends a type 1 message carrying the fan's user so
        // the server holds the fan as a room member, and the second test later finds that fan in
        // the audience list.
        host.send("{\"type_id\":1,\"content\":\"来了\",\"user\":{\"_id\":" + fan + ",\"nickname\":\"小雨\"}}");
        viewer = register("13900000012", "阿木", false);
        // The balance set here is what the gift sheet shows: 0 for the message test, 100 for the
        // gift test.
        setDiamonds(viewer, diamonds);
        loginAs("13900000012");
        openLink("yidaozou://page/room?id=" + live.getId());
        WatchLivingActivity room = openStarted(WatchLivingActivity.class);
        // Waiting for the host's nickname makes sure the room's data has loaded before any test
        // taps its views.
        waitFor("the room", () -> shows(room.getWindow().getDecorView(), "小鹿"));
        return room;
    }

    @Test
    public void aViewerJoinsSeesAndSendsMessagesAndLikes() throws Exception {
        WatchLivingActivity room = enterRoom(0);
        View screen = room.getWindow().getDecorView();
        // The viewer's own entry arrives on the host's socket as a type 1 message whose user is
        // the viewer. It is read before anything else is sent.
        JsonObject joined = host.next(1);
        assertEquals("阿木", joined.getAsJsonObject("user").get("nickname").getAsString());

        // Type 4 messages are chat lines. This one is signed with the host's member id, so the
        // room shows it as the host's.
        host.send("{\"type_id\":4,\"content\":\"欢迎阿木\",\"user\":{\"_id\":" + live.getMemberId() + ",\"nickname\":\"小鹿\"}}");
        waitFor("the host's message", () -> texts(screen).toString().contains("欢迎阿木"));

        room.findViewById(R.id.iv_btn_comment).performClick();
        idle();
        // The comment input lives in a fragment added under the tag TagLiveCommentInputFragment.
        // The idle above gives it time to attach before its view is read.
        EditText input = room.getSupportFragmentManager().findFragmentByTag("TagLiveCommentInputFragment")
                .getView().findViewById(R.id.edt_chat_msg);
        input.setText("风景真美");
        ((View) input.getRootView().findViewById(R.id.iv_chat_send)).performClick();
        // The typed text goes out on the socket as a type 4 message before it shows in the
        // viewer's own list.
        assertEquals("风景真美", host.next(4).get("content").getAsString());
        waitFor("my message", () -> texts(screen).toString().contains("风景真美"));

        room.findViewById(R.id.view_praise_area).performClick();
        room.findViewById(R.id.view_praise_area).performClick();
        // Two taps on the praise area become a love_count of 2 on the server and a praise count of
        // "2" on screen.
        waitFor("the likes sent", () -> server.records.of("live").get(live.getId()).get("love_count").getAsInt() == 2);
        assertEquals("2", ((TextView) room.findViewById(R.id.tv_praise_count)).getText().toString());
        assertEquals(2, server.records.of("live").get(live.getId()).get("comment_count").getAsInt());
    }

    @Test
    public void aViewerFollowsTheHostGivesAGiftAndSeesTheFansRank() throws Exception {
        WatchLivingActivity room = enterRoom(100);
        View screen = room.getWindow().getDecorView();
        View follow = room.findViewById(R.id.tv_attention);
        follow.performClick();
        // Following hides the follow button, and exactly one follow record is stored.
        waitFor("the host followed", () -> follow.getVisibility() == View.GONE);
        assertEquals(1, server.records.of("follow").size());

        room.findViewById(R.id.iv_btn_gift).performClick();
        idle();
        View sheet = room.getSupportFragmentManager().findFragmentByTag("giveGiftTag").getView();
        waitFor("the gifts", () -> shows(sheet, "咖啡"));
        TextView balance = sheet.findViewById(R.id.layout_diamond_count).findViewById(R.id.tv_diamond_count);
        assertEquals("100", balance.getText().toString());
        tapCell(withText(sheet, "咖啡"));
        sheet.findViewById(R.id.tv_send).performClick();
        // Tapping the 咖啡 (coffee) cell and sending sends a type 7 message with gift id 2. The
        // balance worked through: 100 shown, 90 after sending, so the gift costs 10. The server
        // takes 10 from the viewer and books 10 as profit under the host's member id.
        assertEquals(2, host.next(7).getAsJsonObject("gift").get("_id").getAsInt());
        assertEquals("90", balance.getText().toString());
        waitFor("the gift paid", () -> server.users.get(viewer).get("diamond_count").getAsInt() == 90);
        waitFor("the host's proceeds", () -> server.records.of("profit").containsKey(live.getMemberId())
                && server.records.of("profit").get(live.getMemberId()).get("diamond_count").getAsInt() == 10);
        // Clicking the sheet's outer layout closes it, so the room's own views can be clicked
        // again.
        sheet.findViewById(R.id.layout_whole_gift).performClick();
        idle();

        TextView received = room.findViewById(R.id.tv_diamond_count);
        // 获钻10 ("10 diamonds received") matches the 10 diamonds of the gift above.
        assertEquals("获钻10", received.getText().toString());
        received.performClick();
        waitFor("the fans' rank", () -> shows(room.getTopFragment().getView(), "阿木"));
        assertTrue(texts(room.getTopFragment().getView()).toString().contains("10"));
        room.onBackPressed();
        idle();

        room.findViewById(R.id.uav_avatar).performClick();
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor("the host's card", () -> shows(card, "小鹿"));
        // The host's card shows the followed label, since the viewer followed the host earlier in
        // this test.
        assertTrue(shows(card, room.getString(R.string.attentioned)));

        // the audience: who the server has in the room, each avatar opening its card
        RecyclerView audience = room.findViewById(R.id.rv_member_list);
        View fan = null;
        // Each audience row carries its user under tag_bind_data. The loop keeps the last row
        // whose user has the fan's nickname, and fan stays null if the row is absent.
        for (int i = 0; i < audience.getChildCount(); i++) {
            Object user = audience.getChildAt(i).getTag(R.id.tag_bind_data);
            fan = user instanceof IUser && "小雨".equals(((IUser) user).getNickname()) ? audience.getChildAt(i) : fan;
        }
        fan.performClick();
        View fanCard = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor("the fan's card", () -> shows(fanCard, "小雨"));
    }
}
