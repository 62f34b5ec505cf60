/*
 * Hands a scheduled task's result back to a conversation fragment. accept casts the untyped result
 * to a List and passes it to onDataLoaded, so a non-List result fails with ClassCastException.
 */
package com.yd.android.ydz.fragment.message;

import com.yd.android.common.TaskScheduler;

import java.util.List;

final class ConversationDataConsumer implements TaskScheduler.ResultConsumer {
    private final ConversationFragment fragment;

    private ConversationDataConsumer(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    public static TaskScheduler.ResultConsumer create(ConversationFragment fragment) {
        return new ConversationDataConsumer(fragment);
    }

    @Override
    public void accept(Object obj) {
        fragment.onDataLoaded((List) obj);
    }
}
