/*
 * Checks the group room's members page and the @ picker. The first test is one sequence whose
 * steps depend on each other: mute, clear the history, then leave, reading the server's room
 * record after each. The second types @ and picks the first member from the list that appears.
 */
package com.yd.android.ydz.jobs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.avoscloud.leanchatlib.model.Room;
import com.yd.android.ydz.R;
import com.yd.android.ydz.chat.ChatRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The group room's members page, opened from the room's action: the members the server holds,
 * "do not disturb", clearing the history and leaving; and choosing a member to remind with "@".
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatMembersTest extends ChatJobs {

    @Test
    public void theMembersPageMutesClearsTheHistoryAndLeaves() throws Exception {
        ChatRoomActivity room = enterGroupRoom();
        send(room, "大家好");
        View page = openMembers(room);
        // Member names in the group record's order, leader first.
        assertEquals(Arrays.asList("小红", "小明"), texts(page, R.id.tv_name));
        assertTrue(texts(page, R.id.label_subtitle).contains("丽江古城三日游"));

        click(page, "消息免打扰");
        // The record must hold exactly this user's id: for me = 7 the text is [7].
        waitFor(() -> room().get("trouble_ids").toString().equals("[" + me + "]"));

        click(page, "清空聊天记录");
        waitFor(() -> "清空聊天记录成功".equals(ShadowToast.getTextOfLatestToast()));
        // Back to the room, which must now list no rows.
        room.onBackPressed();
        idle();
        assertEquals(0, rows(room).size());

        openMembers(room).findViewById(R.id.tv_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
        // The room closes itself after leaving.
        waitFor(room::isFinishing);
        assertFalse(room().get("member_list").toString().contains("小明"));
        // nor is the room among the conversations any more
        for (Room conversation : com.avoscloud.leanchatlib.store.ConversationList.getInstance().getRooms()) {
            assertNotEquals(roomId(), conversation.getConversationId());
        }
    }

    @Test
    public void anAtInTheInputRemindsAMemberChosenFromTheList() throws Exception {
        ChatRoomActivity room = enterGroupRoom();
        EditText input = room.findViewById(R.id.edt_chat_msg);
        // Typing @ makes the member list appear.
        input.append("@");
        View page = room.getWindow().getDecorView();
        // A second list with the same id appears, and the first one is the message list.
        waitFor(() -> views(page, R.id.listview).size() == 2);
        ListView members = (ListView) views(page, R.id.listview).get(1);
        // Ready once both members are listed between headers and footers.
        waitFor(() -> members.getAdapter().getCount() == members.getHeaderViewsCount() + 2 + members.getFooterViewsCount());
        // The first member row, 小红, who is listed first as leader.
        members.performItemClick(members, members.getHeaderViewsCount(), 0);
        idle();

        // The input gets @, the member's name and a trailing space.
        assertEquals("@小红 ", input.getText().toString());
    }
}
