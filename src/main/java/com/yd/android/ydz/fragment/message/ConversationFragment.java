/*
 * Shows the chat library's rooms as a single-page list. onReloadData schedules
 * ConversationReloadSupplier and ConversationDataConsumer through TaskScheduler, and onDataLoaded
 * puts the rooms in as page 1. loadCachedData reads the rooms from the ConversationList singleton.
 * Every onNewResume reloads, so the list follows rooms opened elsewhere, and the adapter shows
 * each room's name, last message text and time.
 */
package com.yd.android.ydz.fragment.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.model.AVIMShareMessage;
import com.avoscloud.leanchatlib.model.Room;
import com.yd.android.common.TaskScheduler;
import com.yd.android.common.util.TimeUtils;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.chat.ChatRoomActivity;
import com.yd.android.ydz.fragment.base.PagingListFragment;

import java.util.List;

/**
 * 会话列表: 进入过的聊天会话, 最近的在前, 带最后一条消息; 点击进入聊天
 */
public class ConversationFragment extends PagingListFragment<Room> {

    @Override
    protected DataListAdapter<Room> onCreateAdapter(DragUpdateListView parent, Context ctx) {
        return new ConversationAdapter(ctx);
    }

    @Override
    protected void onListItemClick(int position, long id, Room item, View view) {
        // 会话只在本次运行中进入后才有
        if (item.getConversation() != null) {
            ChatRoomActivity.chatByConversation(getActivity(), item.getConversation(), null);
        }
    }

    @Override
    protected void configNoDataView(ImageView logo, TextView tip) {
        super.configNoDataView(logo, tip);
        logo.setImageResource(R.drawable.img_no_data_conversation_record);
        tip.setText(R.string.no_data_conversation_record);
    }

    /**
     * There is no more-data footer and no last-page text, because every load arrives as a single
     * page.
     */
    @Override
    protected boolean needNoMoreDataFooterText() {
        return false;
    }

    @Override
    protected String lastPageFooterText(int dataCount) {
        return null;
    }

    @Override
    protected void onReloadData(int page) {
        TaskScheduler.schedule(this, ConversationReloadSupplier.create(this), ConversationDataConsumer.create(this));
    }

    /**
     * Returns null for cached data; the rows come only through onDataLoaded.
     */
    @Override
    protected List<Room> onReloadCacheData() {
        return null;
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        reloadData();
    }

    final List<Room> loadCachedData() {
        return com.avoscloud.leanchatlib.store.ConversationList.getInstance().getRooms();
    }

    final void onDataLoaded(List<Room> rooms) {
        // Always passes page 1, so each load is treated as the first page; the third argument is
        // null.
        updateDataList(1, rooms, null);
    }

    private static class ConversationAdapter extends DataListAdapter2<Room> {

        ConversationAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when none is handed in.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.conversation_item, parent, false);
            }
            // A room without a conversation object shows its conversation id in place of a
            // resolved name.
            Room room = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(room.getConversation() != null
                    ? com.avoscloud.leanchatlib.controller.ConversationNames.getName(room.getConversation()) : room.getConversationId());
            // Only share and text messages give text; any other AVIMTypedMessage subtype clears
            // the content view but still shows a time, and a room with no last message shows
            // neither text nor time.
            AVIMTypedMessage message = room.getLastMessage();
            String text = message instanceof AVIMShareMessage ? ((AVIMShareMessage) message).getText()
                    : message instanceof AVIMTextMessage ? ((AVIMTextMessage) message).getText() : null;
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(text);
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(message != null
                    ? TimeUtils.formatRecent(message.getTimestamp()) : null);
            return convertView;
        }
    }
}
