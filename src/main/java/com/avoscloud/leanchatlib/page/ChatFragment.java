/*
 * Shows one conversation's messages and input bar. bindConversation looks the conversation up in
 * ChatManager by the "convid" argument and builds a MessageAgent for it. The message list is
 * always redrawn from MessageStore by refreshMsgsFromDB: after a send succeeds, after
 * ChatManager's EventBus post, and after server history arrives. onCreate binds and registers with
 * EventBus, onCreateContentView wires the views, and onLoadFinished shows stored messages, sends
 * the first text and fetches history; onNewBundle repeats binding for another conversation.
 * Subclasses fill the empty hooks for "@" mentions, avatar clicks and share clicks.
 */
package com.avoscloud.leanchatlib.page;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.LeanChatLibIds;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.controller.ConversationNames;
import com.avoscloud.leanchatlib.controller.MessageAgent;
import com.avoscloud.leanchatlib.model.AVIMShareMessage;
import com.avoscloud.leanchatlib.model.ConversationType;
import com.avoscloud.leanchatlib.view.EmotionEditText;
import com.yd.android.common.util.TimeUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.chat.cache.ChatUserCache;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.component.EventData;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 聊天页: 参数"convid"给出的会话(先经ChatManager登记)的聊天记录与输入框; 发出文字(含表情), 位置和分享消息;
 * 会话收到的消息(ChatManager经EventBus送来)随到随显示
 */
public class ChatFragment extends ActionBarFragment {
    /** 进入时取回的聊天记录条数 */
    private static final int HISTORY_LIMIT = 50;

    /**
     * These three stay null when "convid" names no registered conversation, and every use checks
     * conversation or messageAgent first; they are protected so that subclasses can use them.
     */
    protected AVIMConversation conversation;
    protected ConversationType conversationType;
    protected MessageAgent messageAgent;

    private LocationHandler mLocationHandler;
    private boolean mExitActivity;
    private EmotionEditText mInputView;
    private View mAddLayout;
    private View mEmotionLayout;
    private ListView mListView;
    /**
     * One adapter serves the fragment's whole life; refreshMsgsFromDB swaps its list, so it
     * survives view recreation and conversation switches.
     */
    private final MessageAdapter mAdapter = new MessageAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound in onCreate, before any view exists, so onCreateContentView can already set the
        // title.
        bindConversation();
        // Registering enables onEvent, and onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * 参数"convid"的会话; 没有登记过时为null
     */
    private void bindConversation() {
        conversation = ChatManager.getInstance().getConversation(getArguments().getString("convid"));
        if (conversation != null) {
            Object type = conversation.getAttribute(ConversationType.TYPE_KEY);
            // A missing or non-numeric type attribute is treated as 0.
            conversationType = ConversationType.fromInt(type instanceof Number ? ((Number) type).intValue() : 0);
            // 进入的会话记入会话列表, 并且已读
            com.avoscloud.leanchatlib.store.ConversationList.getInstance().addConversation(conversation.getConversationId());
            com.avoscloud.leanchatlib.store.ConversationList.getInstance().markRead(conversation.getConversationId());
            // Tells the home page to redraw, since the unread state has changed.
            EventBus.getDefault().post(new EventData(EventData.KIND_FIRST, null));
            // A new agent is made per bind, so sends always target the bound conversation.
            messageAgent = new MessageAgent(conversation);
            messageAgent.setSendCallback(new MessageAgent.SendCallback() {
                @Override
                public void onError(Exception e) {
                    ToastUtils.showText(getActivity(), e.getMessage());
                }

                @Override
                public void onSuccess(AVIMTypedMessage msg) {
                    // MessageAgent stores the message before calling back, so this redraw includes
                    // it.
                    refreshMsgsFromDB();
                }
            });
        }
    }

    /**
     * 进入时带来的文字(参数"key_first_send_text")作为第一条消息发出, 只发一次
     */
    private void sendFirstText() {
        String text = getArguments().getString("key_first_send_text");
        // Removed before sending, so a later call from onNewBundle or onLoadFinished cannot send
        // the text twice.
        getArguments().remove("key_first_send_text");
        if (!TextUtils.isEmpty(text) && messageAgent != null) {
            messageAgent.sendText(text);
        }
    }

    /**
     * 同一页打开另一个会话
     */
    @Override
    public void onNewBundle(Bundle bundle) {
        super.onNewBundle(bundle);
        // The existing Bundle is cleared and refilled instead of replaced, so getArguments keeps
        // returning it with the new keys.
        getArguments().clear();
        getArguments().putAll(bundle);
        bindConversation();
        if (conversation != null) {
            setTitle(ConversationNames.getName(conversation));
            refreshMsgsFromDB();
            sendFirstText();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LeanChatLibIds.LayoutRes.chat_main_layout, container, false);
        mListView = (ListView) view.findViewById(LeanChatLibIds.IdRes.listview);
        mListView.setAdapter(mAdapter);
        mInputView = (EmotionEditText) view.findViewById(LeanChatLibIds.IdRes.edt_chat_msg);
        mAddLayout = view.findViewById(LeanChatLibIds.IdRes.layout_chat_add_content);
        mInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // count == 1 fires only when a single character is typed, so pasted text that contains
            // @ does not open the picker.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 群聊中输入一个"@"时选择要提醒的人
                if (conversationType == ConversationType.Group && count == 1 && s.charAt(start) == '@') {
                    onInputAtChar();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        view.findViewById(LeanChatLibIds.IdRes.iv_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mInputView.getText().toString();
                // Whitespace-only input is not sent, but non-blank text is sent untrimmed; the
                // input is cleared only when a send starts.
                if (!TextUtils.isEmpty(text.trim()) && messageAgent != null) {
                    messageAgent.sendText(text);
                    mInputView.setText(null);
                }
            }
        });
        view.findViewById(LeanChatLibIds.IdRes.iv_chat_show_add_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing one panel hides the other, so at most one of the add and emoji panels is
                // visible.
                mEmotionLayout.setVisibility(View.GONE);
                mAddLayout.setVisibility(mAddLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        // Found after the listener above is set; this works because that listener reads it only on
        // click.
        mEmotionLayout = view.findViewById(LeanChatLibIds.IdRes.layout_chat_emoji);
        initEmotionPager(inflater, (ViewPager) view.findViewById(LeanChatLibIds.IdRes.vp_chat_emoji));
        view.findViewById(LeanChatLibIds.IdRes.iv_chat_show_emoji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddLayout.setVisibility(View.GONE);
                mEmotionLayout.setVisibility(mEmotionLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        mAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the add panel acts only when a LocationHandler was set.
                if (mLocationHandler != null) {
                    mLocationHandler.selectLocation(getActivity());
                }
            }
        });
        if (conversation != null) {
            setTitle(ConversationNames.getName(conversation));
        }
        return view;
    }

    /**
     * 表情面板: 每页一格表情, 点击的表情插入输入框的光标处
     */
    private void initEmotionPager(LayoutInflater inflater, ViewPager pager) {
        List<View> pages = new ArrayList<>();
        for (List<String> emotions : com.avoscloud.leanchatlib.controller.Emotions.PAGES) {
            // One GridView and one adapter are built per page of Emotions.PAGES.
            GridView gridView = (GridView) inflater.inflate(LeanChatLibIds.LayoutRes.chat_emotion_gridview, pager, false);
            com.avoscloud.leanchatlib.adapter.EmotionGridAdapter adapter = new com.avoscloud.leanchatlib.adapter.EmotionGridAdapter(inflater.getContext());
            adapter.setEmotions(emotions);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // getSelectionStart returns -1 when there is no cursor, so the emoji then goes
                    // to the start of the text.
                    mInputView.getText().insert(Math.max(mInputView.getSelectionStart(), 0),
                            (String) parent.getItemAtPosition(position));
                }
            });
            pages.add(gridView);
        }
        pager.setAdapter(new com.avoscloud.leanchatlib.adapter.ViewPagerAdapter(pages));
    }

    /**
     * 收到的消息: 本会话的重新显示
     */
    public void onEvent(AVIMTypedMessage message) {
        // ChatManager posts every received message, so messages for other conversations are
        // ignored here.
        if (conversation != null && conversation.getConversationId().equals(message.getConversationId())) {
            refreshMsgsFromDB();
        }
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        if (conversation != null) {
            // Stored messages show at once, and server history follows asynchronously.
            refreshMsgsFromDB();
            sendFirstText();
            // Fetches up to HISTORY_LIMIT recent messages; on error nothing changes and the stored
            // messages stay shown.
            conversation.queryMessages(HISTORY_LIMIT, new AVIMMessagesQueryCallback() {
                @Override
                public void done(List<AVIMTypedMessage> messages, AVException e) {
                    if (e == null) {
                        for (AVIMTypedMessage message : messages) {
                            com.avoscloud.leanchatlib.store.MessageStore.getInstance().addMessage(message);
                        }
                        refreshMsgsFromDB();
                    }
                }
            });
        }
    }

    /**
     * 按本机聊天记录重新显示
     */
    protected void refreshMsgsFromDB() {
        if (conversation != null) {
            // The list is replaced instead of appended to, so the view always matches the store's
            // current content.
            mAdapter.mMessages = com.avoscloud.leanchatlib.store.MessageStore.getInstance().getMessages(conversation.getConversationId());
            mAdapter.notifyDataSetChanged();
            if (mListView != null) {
                // Scrolls to the newest message; mListView is null until the view is created.
                mListView.setSelection(mAdapter.getCount() - 1);
            }
        }
    }

    public void setLocationHandler(LocationHandler locationHandler) {
        mLocationHandler = locationHandler;
    }

    /**
     * 关闭本页时是否同时关闭所在的Activity
     */
    public void setExitActivity(boolean exitActivity) {
        mExitActivity = exitActivity;
    }

    @Override
    public void finish() {
        super.finish();
        // The host Activity also closes only when setExitActivity(true) was called.
        if (mExitActivity && getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 群聊中输入了"@"
     */
    protected void onInputAtChar() {
    }

    /**
     * 在"@"后填入选中的人
     */
    protected void returnAddInputAtChar(User user) {
        if (user != null && mInputView != null) {
            // The nickname and a space are appended at the end of the text, not at the cursor.
            mInputView.append(user.getNickname() + " ");
        }
    }

    protected void hideBottomLayout() {
        // Both panels are found in onCreateContentView, so checking one covers both.
        if (mAddLayout != null) {
            mAddLayout.setVisibility(View.GONE);
            mEmotionLayout.setVisibility(View.GONE);
        }
    }

    protected void onAvatarClicked(User user) {
    }

    /**
     * 点击分享消息: 行程或团, 及其id
     */
    protected void onShareClicked(boolean isJourney, long shareId) {
    }

    private void onContentClicked(AVIMTypedMessage message) {
        // Location messages go to the LocationHandler and shares go to onShareClicked; clicks on
        // other types are ignored.
        if (message instanceof AVIMLocationMessage) {
            if (mLocationHandler != null) {
                mLocationHandler.showLocation(getActivity(), (AVIMLocationMessage) message);
            }
        } else if (message instanceof AVIMShareMessage) {
            AVIMShareMessage share = (AVIMShareMessage) message;
            onShareClicked(share.isPlan(), share.getGroupId());
        }
    }

    private static String textOf(AVIMTypedMessage message) {
        if (message instanceof AVIMShareMessage) {
            AVIMShareMessage share = (AVIMShareMessage) message;
            // Example: title "Trip" with desc "Two days" shows "Trip\nTwo days", and with a null
            // desc it shows just "Trip"; types other than share and text show an empty string.
            return share.getDesc() != null ? share.getText() + "\n" + share.getDesc() : share.getText();
        } else if (message instanceof AVIMTextMessage) {
            return ((AVIMTextMessage) message).getText();
        }
        return "";
    }

    /**
     * 聊天记录: 自己发的在右, 别人发的在左
     */
    private class MessageAdapter extends BaseAdapter {
        List<AVIMTypedMessage> mMessages = new ArrayList<>();

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public AVIMTypedMessage getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // With two view types the list recycles only rows from the same side, so inflating
            // only when convertView is null is enough.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            AVIMClient client = ChatManager.getInstance().getClient();
            // Type 1 is a message whose sender equals the open client's id; with no client, every
            // row is type 0.
            return client != null && client.getClientId().equals(getItem(position).getFrom()) ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(getItemViewType(position) == 1
                        ? LeanChatLibIds.LayoutRes.chat_item_base_right
                        : LeanChatLibIds.LayoutRes.chat_item_base_left, parent, false);
            }
            final AVIMTypedMessage message = getItem(position);
            // May be null when the sender is not cached; an avatar click then does nothing, and
            // the name falls back to the sender id.
            final User user = ChatUserCache.getUser(message.getFrom());
            ImageView avatarView = (ImageView) convertView.findViewById(LeanChatLibIds.IdRes.avatar);
            // The image is requested at the avatar's layout size, with img_avatar_default given as
            // the fallback drawable.
            ImageCacheUtils.showImage(avatarView, user != null ? user.getAvatarUrl() : null, avatarView.getLayoutParams().width,
                    avatarView.getLayoutParams().height, LeanChatLibIds.DrawableRes.img_avatar_default);
            // Listeners are reset on every bind, so a recycled row never acts on its previous
            // message.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user != null) {
                        onAvatarClicked(user);
                    }
                }
            });
            ((TextView) convertView.findViewById(LeanChatLibIds.IdRes.username)).setText(
                    user != null ? user.getNickname() : message.getFrom());
            ((TextView) convertView.findViewById(LeanChatLibIds.IdRes.sendTimeView)).setText(
                    TimeUtils.formatRecent(message.getTimestamp()));
            TextView contentView = (TextView) convertView.findViewById(LeanChatLibIds.IdRes.textContent);
            // textOf decides the shown text, and clicks on it go through onContentClicked.
            contentView.setText(textOf(message));
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onContentClicked(message);
                }
            });
            return convertView;
        }
    }
}
