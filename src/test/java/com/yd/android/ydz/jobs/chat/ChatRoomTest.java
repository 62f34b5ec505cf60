/*
 * Runs the room's main flows end to end on top of ChatJobs. The flows are entering a group room
 * and exchanging text and an emoticon, getting history back after leaving and re-entering, sending
 * a picked location, sharing the group to a recent conversation, and opening a room with one user.
 * Each flow acts through the room's views and then checks both sides: the other member's client
 * history through othersHistory, and the rows the room lists.
 */
package com.yd.android.ydz.jobs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.model.AVIMShareMessage;
import com.yd.android.common.util.JsonUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.chat.ChatRoomActivity;
import com.yd.android.ydz.chat.LocationActivity;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.share.ShareMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A chat room, entered from the app's start as the group page's discussion button enters a
 * group's (and a user's page its two users'): the server makes the room and the user joins it;
 * what the user sends (text, emoticons, a location, a group shared) reaches the other member's
 * client, and hers shows in the room.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest extends ChatJobs {

    /**
     * Casts every message to text, so it fits only tests where the other side receives nothing but
     * text.
     */
    private List<String> othersTexts() {
        List<String> texts = new ArrayList<>();
        for (AVIMTypedMessage message : othersHistory()) {
            texts.add(((AVIMTextMessage) message).getText());
        }
        return texts;
    }

    @Test
    public void aMemberJoinsTheGroupsRoomAndTalksWithTheOthers() throws Exception {
        ChatRoomActivity room = enterGroupRoom();
        // Entering must join the server's room and announce it with the group's title.
        assertEquals("已加入聊天室: 丽江古城三日游", ShadowToast.getTextOfLatestToast());
        // The server's member list of the room now names the user.
        assertTrue(room().get("member_list").toString().contains("小明"));

        send(room, "大家好");
        // an emoticon from the panel's first page goes into the input
        room.findViewById(R.id.iv_chat_show_emoji).performClick();
        idle();
        // The emoticon panel opens on the click.
        assertEquals(View.VISIBLE, room.findViewById(R.id.layout_chat_emoji).getVisibility());
        // The pager's first child is the panel's first page.
        GridView page = (GridView) ((ViewPager) room.findViewById(R.id.vp_chat_emoji)).getChildAt(0);
        // Item 1 of the first page must put 😁 into the empty input.
        page.performItemClick(page, 1, 1);
        assertEquals("😁", ((TextView) room.findViewById(R.id.edt_chat_msg)).getText().toString());
        // Clicked directly, without send's idle. The idle inside othersSays then flushes both
        // messages.
        room.findViewById(R.id.iv_chat_send).performClick();
        othersSays("欢迎");

        // Both sides keep the order in which the messages were sent.
        assertEquals(Arrays.asList("大家好", "😁", "欢迎"), othersTexts());
        assertEquals(Arrays.asList("小明: 大家好", "小明: 😁", "小红: 欢迎"), rows(room));
    }

    @Test
    public void theHistoryFetchedOnEnteringKeepsTheMessagesInTimeOrder() throws Exception {
        // 小明 leaves the room: what 小红 says now doesn't reach him
        ChatRoomActivity room = enterGroupRoom();
        // Leaving goes through the members page's exit, confirmed with the dialog's left button.
        openMembers(room).findViewById(R.id.tv_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
        waitFor(room::isFinishing);
        // Said while 小明 is not a member.
        othersSays("一");

        // back in the room; 小红's next message arrives while the room opens
        GroupInfo group = JsonUtils.fromJson(server.records.of("group").get(groupId).toString(), GroupInfo.class);
        ChatRoomActivity.chatByGroup(main, group);
        // The room's start intent is taken before the room is built, so the second message reaches
        // the server between the request and the room's creation.
        Intent enter = nextStarted(ChatRoomActivity.class);
        othersSays("二");
        ChatRoomActivity again = open(ChatRoomActivity.class, enter);

        // Both messages must come from the history fetched on entering, listed oldest first.
        waitFor(() -> rows(again).size() == 2);
        assertEquals(Arrays.asList("小红: 一", "小红: 二"), rows(again));
    }

    @Test
    public void aPickedLocationIsSentToTheRoom() throws Exception {
        // The picker gets its position from this property as latitude, longitude, city and
        // address. The finally block clears it so other tests see none.
        System.setProperty("ydz.location", "26.872,100.233,丽江,丽江市古城区四方街");
        try {
            ChatRoomActivity room = enterGroupRoom();
            room.findViewById(R.id.iv_chat_show_add_content).performClick();
            // Opens the extras panel, then the location entry inside it.
            room.findViewById(R.id.layout_chat_add_content).performClick();
            Intent pick = nextStarted(LocationActivity.class);
            LocationActivity picker = open(LocationActivity.class, pick);
            // Send is enabled only once the position has been resolved.
            waitFor(() -> picker.findViewById(R.id.tv_send).isEnabled());
            assertEquals("丽江市古城区四方街", ((TextView) picker.findViewById(R.id.tv_address)).getText().toString());
            picker.findViewById(R.id.tv_send).performClick();
            // Robolectric does not pass results between activities by itself, so the picker's
            // result is handed to the room here.
            shadowOf(room).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            idle();

            AVIMLocationMessage sent = (AVIMLocationMessage) othersHistory().get(0);
            assertEquals(26.872, sent.getLocation().getLatitude(), 1e-9);
            assertEquals(100.233, sent.getLocation().getLongitude(), 1e-9);
            // The room's row shows the address as the message text.
            assertEquals(Arrays.asList("小明: 丽江市古城区四方街"), rows(room));
            // The extras panel closes after sending.
            assertEquals(View.GONE, room.findViewById(R.id.layout_chat_add_content).getVisibility());
        } finally {
            System.clearProperty("ydz.location");
        }
    }

    @Test
    public void aGroupSharedToARecentConversationShowsInTheRoom() throws Exception {
        // Gives the group two destinations so the shared message's summary can be checked.
        server.records.of("group").get(groupId).addProperty("destinations", "丽江,大理");
        // Entering once and going back makes the room, which makes it a recent conversation, and
        // then leaves it.
        enterGroupRoom().onBackPressed();

        // the group page's share, to this app's chats: the recent conversation
        GroupInfo group = JsonUtils.fromJson(server.records.of("group").get(groupId).toString(), GroupInfo.class);
        EntryNavigator.shareGroup(main, group, false);
        ShareMainActivity share = open(ShareMainActivity.class, nextStarted(ShareMainActivity.class));
        // Chooses this app's chats as the share target.
        ShadowDialog.getLatestDialog().findViewById(R.id.view_share_to_yidaozou).performClick();
        idle();
        ListView recent = (ListView) views(share.getWindow().getDecorView(), R.id.listview).get(0);
        // Waits until the list holds a real row besides its headers and footers.
        waitFor(() -> recent.getAdapter().getCount() > recent.getHeaderViewsCount() + recent.getFooterViewsCount());
        // Picks the first data row, just after the headers.
        recent.performItemClick(recent, recent.getHeaderViewsCount(), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_middle).performClick();
        idle();

        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
        AVIMShareMessage sent = (AVIMShareMessage) othersHistory().get(0);
        assertEquals(groupId, sent.getGroupId());
        // The row reads the title, a newline and the first destination: with "丽江,大理" only 丽江
        // shows.
        assertEquals(Arrays.asList("小明: 丽江古城三日游\n丽江"), rows(enterGroupRoom()));
    }

    @Test
    public void aChatWithAUserOpensTheRoomOfTheTwo() throws Exception {
        // Starts a room for the two users rather than for a group.
        ChatRoomActivity.chatByUserId(main, other, "小红");
        ChatRoomActivity room = open(ChatRoomActivity.class, nextStarted(ChatRoomActivity.class));
        send(room, "在吗");

        // The room the server made for this pair must carry this type id.
        assertEquals(1601, room().get("type_id").getAsInt());
        assertEquals(Arrays.asList("在吗"), othersTexts());
        // named for the other one, and without the group's members page
        TextView title = ((ActionBarFragment) room.getTopFragment()).getActionBarController().getTitleView();
        assertEquals("小红", title.getText().toString());
        // Only one action shows, with no members page.
        assertEquals(1, views(room.getWindow().getDecorView(), R.id.relative_variable).size());
    }
}
