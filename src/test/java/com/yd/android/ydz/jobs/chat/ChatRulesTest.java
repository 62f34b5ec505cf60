/*
 * Checks the refusals and limits around rooms. These are entering with a group the user isn't in
 * or one that doesn't exist, renaming when not the creator or with a short name, and how unread
 * counting treats a room on screen versus a closed one. enterRefused starts the entry, waits for
 * the expected toast and checks that no activity was asked to start. rename and input find the
 * dialog's text field by walking its views.
 */
package com.yd.android.ydz.jobs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yd.android.common.util.JsonUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.chat.ChatRoomActivity;
import com.yd.android.ydz.chat.ChatRoomFragment;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the chat jobs rest on: who may enter a group's room, who may rename it and to what,
 * and which messages count as unread.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest extends ChatJobs {

    private void enterRefused(GroupInfo group, String toast) throws InterruptedException {
        ChatRoomActivity.chatByGroup(main, group);
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        // No start was queued, because the refusal comes before any activity starts.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void onlyTheGroupsMembersEnterItsRoom() throws Exception {
        JsonObject group = server.records.of("group").get(groupId);
        // With no users listed, 小明 is no member of the group.
        group.add("users", new JsonArray());
        // Drops any start queued earlier, so the check in enterRefused sees only this attempt.
        shadowOf(app).clearNextStartedActivities();
        enterRefused(JsonUtils.fromJson(group.toString(), GroupInfo.class), "操作失败:你还不是团成员");
        // The refused user was not added to the room.
        assertFalse(room().get("member_list").toString().contains("小明"));

        // An id one past the stored group's names a group the server has no record of.
        group.addProperty("_id", groupId + 1);
        enterRefused(JsonUtils.fromJson(group.toString(), GroupInfo.class), "登录聊天失败, 请稍后重试(团不存在)");
    }

    /** Clicks the name row; the rename dialog's input, if it opens. */
    private static EditText rename(View page) {
        click(page, "群聊名称");
        // The field is taken from the latest dialog.
        return input(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static EditText input(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        // Depth first, returning the first EditText found, or null when there is none.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText found = input(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void onlyTheRoomsCreatorRenamesItToFourCharactersOrMore() throws Exception {
        rename(openMembers(enterGroupRoom()));
        // 小红 leads the group, so 小明 gets only the no-permission toast.
        assertEquals("你没有权限修改群名称", ShadowToast.getTextOfLatestToast());

        // a group led by the user: its room is the user's
        server.records.of("group").get(groupId).addProperty("leader_id", me);
        // Clearing the rooms makes the next entry create a fresh room, now with 小明 leading.
        server.records.of("room").clear();
        ChatRoomActivity room = enterGroupRoom();
        View page = openMembers(room);
        // Two characters, below the four-character minimum, are refused with a toast.
        rename(page).setText("丽江");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
        assertEquals("请输入至少4个字符", ShadowToast.getTextOfLatestToast());
        // Seven characters, which is enough.
        rename(page).setText("丽江古城小分队");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
        // the room takes the name once the server has
        waitFor(() -> ChatRoomFragment.sConversationName != null);
        // The server record holds the new name.
        assertEquals("丽江古城小分队", room().get("name").getAsString());
        // Back from the members page to the room, whose title is then read.
        room.onBackPressed();
        idle();
        TextView title = ((ActionBarFragment) room.getTopFragment()).getActionBarController().getTitleView();
        assertEquals("丽江古城小分队", title.getText().toString());
    }

    @Test
    public void aMessageInTheRoomOnScreenIsNotUnread() throws Exception {
        ChatRoomActivity room = enterGroupRoom();
        // The count before, so only the change is checked.
        int unread = com.avoscloud.leanchatlib.store.ConversationList.getInstance().getUnreadCount();
        // Said while the room is on screen, so it must not count as unread.
        othersSays("我到了");
        close(room);
        // Said after the room closed, so it counts.
        othersSays("你在哪");

        // Exactly one more than before: the message sent while the room was on screen added
        // nothing.
        assertEquals(unread + 1, com.avoscloud.leanchatlib.store.ConversationList.getInstance().getUnreadCount());
    }
}
