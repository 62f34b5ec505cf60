/*
 * Shared set-up for the chat tests. Before each test it starts a StubServer and points HttpUtil at
 * it through a system property, registers two users, stores a group they share with the second as
 * leader, logs the first in and launches MainActivity as the launcher would. Every activity built
 * through open records its controller, so stop can end them newest first and then stop the server.
 * The static helpers walk view trees by id, pump the main looper and poll conditions. The instance
 * helpers enter the group's room and act as the other user through her chat client, and all of
 * them need start to have run.
 */
package com.yd.android.ydz.jobs.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yd.android.common.http.HttpUtil;
import com.yd.android.common.util.JsonUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.chat.ChatRoomActivity;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What the chat tests share: the stand-in server with two users (小明, logged in, and 小红) and a
 * group that both are in, 小红 leading it; the app started from its launcher; the group's room
 * entered as the group page's discussion button enters it; 小红's chat client.
 */
abstract class ChatJobs {
    StubServer server;
    Application app;
    /**
     * These are the ids that register returned, and the tests compare them with fields in the
     * server's records.
     */
    long me;
    long other;
    /**
     * Taken from the server's own id counter rather than chosen by hand.
     */
    long groupId;
    MainActivity main;
    /**
     * Controllers in the order their pages started. Index 0 is the home from start unless a test
     * closes it, and deliverToHome relies on that.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        // The server's address is published through the property HttpUtil reads, before any
        // request is made.
        System.setProperty(HttpUtil.serverProperty, server.address());
        app = RuntimeEnvironment.getApplication();
        me = server.users.register("13900000001", "pw", profile("小明"));
        other = server.users.register("13900000002", "pw", profile("小红"));
        // The group is written straight into the server's records, with no app request, so the
        // test fixes its leader and members.
        groupId = server.records.nextId();
        JsonObject group = new JsonObject();
        group.addProperty("_id", groupId);
        group.addProperty("title", "丽江古城三日游");
        group.addProperty("leader_id", other);
        JsonArray users = new JsonArray();
        // Both members are embedded as the server's user records, the leader first, and the
        // members page lists them in this order.
        users.add(server.users.get(other));
        users.add(server.users.get(me));
        group.add("users", users);
        group.addProperty("is_joined", true);
        server.records.of("group").put(groupId, group);
        // Logs in through the real API and saves the result, so every later call from the app is
        // made as 小明.
        UserSession.saveUser(UserApi.loginByPhone("13900000001", "pw").execute().getData());
        // A launcher intent, so MainActivity starts as the app's home.
        main = open(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    @After
    public void stop() {
        // the app's ActivityStack is static: leave no page of ours on it
        Collections.reverse(started);
        // Reversed, so each page is ended before the one beneath it and the home goes last.
        for (ActivityController<?> controller : started) {
            // Runs the rest of the lifecycle that setup began.
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private static JsonObject profile(String nickname) {
        JsonObject profile = new JsonObject();
        profile.addProperty("nickname", nickname);
        return profile;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 400 times, sleeping 25 ms and draining the main looper each round. That is
        // about 10 seconds at most before the final check.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            // The sleep lets work on other threads progress, and idle then runs whatever they
            // posted to the main thread.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more, so a condition met in the last round passes and one never met fails
        // here.
        assertTrue(done.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        // Runs work the new page posted while starting, so its views are filled when it is
        // returned.
        idle();
        return controller.get();
    }

    /** Hands the intent to the running home, as Android does to a single-task activity. */
    @SuppressWarnings("unchecked")
    void deliverToHome(Intent intent) {
        ((ActivityController<MainActivity>) started.get(0)).newIntent(intent);
        // Lets the home handle the new intent before the caller looks at it.
        idle();
    }

    /** Closes the page as the back key does, to its end. */
    void close(Activity activity) {
        // Only pages built through open are found, and for any other activity this does nothing.
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                // onBackPressed runs first so the page's own back handling happens, and then the
                // lifecycle ends it.
                activity.onBackPressed();
                controller.pause().stop().destroy();
                // Removing inside the loop is safe here only because the method returns at once.
                started.remove(controller);
                idle();
                return;
            }
        }
    }

    /** The next activity started of the class, after those of others. */
    Intent nextStarted(Class<?> cls) throws InterruptedException {
        // A one-slot array lets the lambda store the match, because locals it captures must be
        // effectively final.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each poll takes one intent off the queue, so intents for other classes are consumed
            // and dropped while waiting.
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent().getClassName().equals(cls.getName())) {
                found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    ChatRoomActivity enterGroupRoom() throws Exception {
        // The group is read from the server's record, so any change a test made to that record is
        // what chatByGroup receives.
        GroupInfo group = JsonUtils.fromJson(server.records.of("group").get(groupId).toString(), GroupInfo.class);
        ChatRoomActivity.chatByGroup(main, group);
        // chatByGroup only queues the start, and open builds the room from the intent it queued.
        return open(ChatRoomActivity.class, nextStarted(ChatRoomActivity.class));
    }

    /** The server's record of the room. */
    JsonObject room() {
        // Takes the first room record, so the tests expect exactly one room to exist.
        return server.records.of("room").values().iterator().next();
    }

    String roomId() {
        return room().get("_id").getAsString();
    }

    /** 小红's client, in the conversation of the room. */
    AVIMConversation othersConversation() {
        // The result is read as soon as open returns, so this needs both callbacks to have run by
        // then. Otherwise it returns null.
        AVIMConversation[] conversation = new AVIMConversation[1];
        AVIMClient.getInstance(String.valueOf(other)).open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVException e) {
                client.queryConversations(Collections.singletonList(roomId()), new AVIMConversationQueryCallback() {
                    @Override
                    public void done(List<AVIMConversation> list, AVException e) {
                        // Only one id was queried, so the first conversation is that room.
                        conversation[0] = list.get(0);
                    }
                });
            }
        });
        return conversation[0];
    }

    /** 小红 sends the text from her client; the error, or null. */
    AVException othersSays(String text) {
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(text);
        AVException[] error = new AVException[1];
        othersConversation().sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVException e) {
                error[0] = e;
            }
        });
        // Runs what delivering the message posted to the main thread, so a room on screen shows it
        // before the caller checks.
        idle();
        return error[0];
    }

    /** The room's messages that 小红's client gets, oldest first. */
    List<AVIMTypedMessage> othersHistory() {
        List<AVIMTypedMessage> history = new ArrayList<>();
        // Asks for at most 50 messages. The list is filled only by the callback, so it comes back
        // empty if that has not run.
        othersConversation().queryMessages(50, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMTypedMessage> messages, AVException e) {
                history.addAll(messages);
            }
        });
        return history;
    }

    static void send(Activity room, String text) {
        ((EditText) room.findViewById(R.id.edt_chat_msg)).setText(text);
        // The send icon's click sends whatever the input holds.
        room.findViewById(R.id.iv_chat_send).performClick();
        idle();
    }

    /** The rows of the room's message list: "sender: text". */
    static List<String> rows(Activity room) {
        ListView list = room.findViewById(R.id.listview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // With no view to recycle, getView inflates a fresh row for each index, so the rows
            // can be read without the list being laid out.
            View row = list.getAdapter().getView(i, null, list);
            // Gives rows such as "小红: 欢迎", the sender's name and the text joined by a colon and a
            // space.
            rows.add(((TextView) row.findViewById(R.id.username)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.textContent)).getText());
        }
        return rows;
    }

    /** The texts of the views of the id, the empty ones left out (a grid row's free cells). */
    static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (View view : views(root, id)) {
            // Skips empty views. With two members in a grid row that has more cells, the free
            // cells' name views hold no text.
            if (((TextView) view).length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** Clicks the row that holds the text. */
    static void click(View root, String text) {
        for (View view : views(root, R.id.label_title)) {
            if (((TextView) view).getText().toString().equals(text)) {
                // Climbs from the label to the nearest ancestor that has a click listener, which
                // is the row that handles the tap.
                while (!view.hasOnClickListeners()) {
                    view = (View) view.getParent();
                }
                view.performClick();
                idle();
                return;
            }
        }
        // No title label under the root matched the text.
        throw new AssertionError("no row " + text);
    }

    /** The members page, opened from the room's action, once its rows and members show. */
    static View openMembers(ChatRoomActivity room) throws InterruptedException {
        List<View> actions = views(room.getWindow().getDecorView(), R.id.relative_variable);
        // The last action opens the members page. A room with a single user shows only one action,
        // so this is meant for group rooms.
        actions.get(actions.size() - 1).performClick();
        View page = room.getWindow().getDecorView();
        // The page counts as ready when exactly three titled rows show (the tests click the name,
        // do-not-disturb and clear-history rows) and at least one member name is filled.
        waitFor(() -> views(page, R.id.label_title).size() == 3 && !texts(page, R.id.tv_name).isEmpty());
        return page;
    }

    /** The views of the id under the root, in drawing order. */
    static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        // Depth first, the root before its children, which matches the order in which views are
        // drawn.
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }
}
