/*
 * Links a dialog button to a room choice. When the dialog reports a result, it calls the inner
 * conversation-choice fragment's handleRoomChoice with the room it was created with. The result
 * object is cast to MessageDialog, so it must come from a MessageDialog.
 */
package com.yd.android.ydz.fragment.message;

import com.avoscloud.leanchatlib.model.Room;
import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;

final class RoomChoiceCallback implements BaseDialog.Callback {
    private final ConversationChoiceFragment.InnerConversationChoiceFragment fragment;
    private final Room room;

    private RoomChoiceCallback(ConversationChoiceFragment.InnerConversationChoiceFragment fragment, Room room) {
        this.fragment = fragment;
        this.room = room;
    }

    public static BaseDialog.Callback create(ConversationChoiceFragment.InnerConversationChoiceFragment fragment, Room room) {
        return new RoomChoiceCallback(fragment, room);
    }

    @Override
    public void onResult(Object obj) {
        fragment.handleRoomChoice(room, (MessageDialog) obj);
    }
}
