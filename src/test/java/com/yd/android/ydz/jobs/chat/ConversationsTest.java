/*
 * Checks the home's message tab through a full cycle. A message arriving after the room has closed
 * lights the tab's indicator, the tab lists the conversation with that message, and opening it
 * clears the indicator. shownList picks the visible one of the several lists that share an id.
 */
package com.yd.android.ydz.jobs.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.android.ydz.R;
import com.yd.android.ydz.chat.ChatRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The conversations the user is in, on the home's message tab: a message that comes while the
 * user is elsewhere marks the tab as unread and puts its conversation first; opening it reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationsTest extends ChatJobs {

    /** The list on screen (the message tab's conversations). */
    private static ListView shownList(Activity activity) {
        for (View list : views(activity.getWindow().getDecorView(), R.id.listview)) {
            if (list.isShown()) {
                return (ListView) list;
            }
        }
        throw new AssertionError("no list shown");
    }

    @Test
    public void aMessageFromAConversationMarksTheMessageTabUntilItIsRead() throws Exception {
        // Entering and closing once makes the room one of the user's conversations without leaving
        // it on screen.
        close(enterGroupRoom());
        View indicate = main.findViewById(R.id.layout_message).findViewById(R.id.view_indicate);
        assertEquals(View.GONE, indicate.getVisibility());

        othersSays("晚上一起吃饭");
        // The indicator shows once the message has arrived.
        waitFor(() -> indicate.getVisibility() == View.VISIBLE);

        main.findViewById(R.id.layout_message).performClick();
        idle();
        ListView list = shownList(main);
        // Waits for a real row besides the headers and footers.
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Reads the first data row, just after the headers.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("丽江古城三日游", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("晚上一起吃饭", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());

        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        ChatRoomActivity room = open(ChatRoomActivity.class, nextStarted(ChatRoomActivity.class));
        assertEquals(Arrays.asList("小红: 晚上一起吃饭"), rows(room));
        // Reading the conversation hides the indicator again.
        waitFor(() -> indicate.getVisibility() == View.GONE);
    }
}
