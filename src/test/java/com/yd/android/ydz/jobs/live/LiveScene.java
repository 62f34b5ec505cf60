/*
 * The base class the live tests share. Before each test it starts a fresh test server and puts its
 * address under HttpUtil.serverProperty; its helpers register and log in users, open activities
 * through Robolectric controllers, and drive the main looper while the app's calls answer on other
 * threads. Every activity opened through open is recorded, and after each test the live ones are
 * finished and destroyed newest first, member sockets are closed, the looper runs once more, and
 * only then does the server stop. waitFor, which idles the main looper and sleeps in turns,
 * underlies every helper that waits. Member is a socket client that reads one JSON object per line
 * on a daemon thread into a queue.
 */
package com.yd.android.ydz.jobs.live;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yd.android.common.http.HttpUtil;
import com.yd.android.common.widget.SimpleGridView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.advance.AdvanceAskFragment;
import com.yd.android.ydz.fragment.advance.LiveAndAdvanceFragment;
import com.yd.android.ydz.framework.cloudapi.api.LiveApi;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.common.util.TokenInfo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What the live tests share: the stand-in server, the users they make and log in as the app does,
 * the pages they open (all closed again, as the app's ActivityStack outlives a test), waiting for
 * the answers, the texts on a screen, and a room member of the test's own on the room's socket.
 */
public abstract class LiveScene {
    /**
     * Both fields are set anew before each test.
     */
    protected StubServer server;
    protected Application app;
    /**
     * Controllers of the activities opened through open, in opening order, so they can be torn
     * down newest first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final List<Socket> sockets = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // a frame when the clock comes to it, not at once: a list whose end shows lays out again
        // each frame (its footer's text is set anew), which would never let the thread be idle
        ShadowChoreographer.setPaused(true);
        server = StubServer.start(0);
        System.setProperty(HttpUtil.serverProperty, server.address());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() throws IOException {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = opened.get(i);
            // Pages that are already destroyed are skipped, because finishing and driving a
            // destroyed controller again is not needed.
            if (!controller.get().isDestroyed()) {
                // left as the user leaves it: what still comes for a finishing page is dropped
                controller.get().finish();
                controller.pause().stop().destroy();
            }
        }
        // Closing the sockets ends the Member reading threads, through an IOException or the end
        // of the stream.
        for (Socket socket : sockets) {
            socket.close();
        }
        // This runs what the teardown of the pages posted while the server is still running.
        idle();
        // the setting stays at the stopped server: pictures still loading go nowhere outside
        server.stop();
    }

    /** A user with a phone and the password "pw"; a geek (达人) may go live. */
    protected long register(String phone, String nickname, boolean geek) {
        JsonObject profile = new JsonObject();
        profile.addProperty("nickname", nickname);
        // A geek's profile carries geet_info with a star count of 3 and a remark.
        if (geek) {
            JsonObject geet = new JsonObject();
            geet.addProperty("star", 3);
            geet.addProperty("remark", "旅行达人");
            profile.add("geet_info", geet);
        }
        // Every user gets the password pw, which loginAs relies on; the return value is the
        // server's id for the user.
        return server.users.register(phone, "pw", profile);
    }

    /** Logs the user in and keeps their info, as the login page and the start's task do. */
    protected void loginAs(String phone) {
        // Two saves are made, the token first and then the member info fetched with the token's
        // getNewId, because the pages read the user from this session.
        TokenInfo token = UserApi.loginByPhone(phone, "pw").execute().getData();
        UserSession.saveUser(token);
        UserSession.saveUser(UserApi.memberInfo(token.getNewId()).execute().getData());
    }

    /** A live that the logged-in user opens, through the app's call. */
    protected LiveIntroItem goLive(String title) {
        // execute runs the call on the test thread, and the returned item carries the id, host and
        // port that other helpers use.
        return LiveApi.createRoom(title, StubServer.HOST + "/img/cover.png", false, null).execute().getData();
    }

    protected void setDiamonds(long userId, long diamonds) {
        // This writes into the server's user record directly, without any app call.
        server.users.get(userId).addProperty("diamond_count", diamonds);
    }

    /** The app from its start, opened at a deep link of its routes (yidaozou://page/...). */
    protected MainActivity openLink(String link) {
        return open(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /** The view of the page of the class, once it is on top of the app's page stack. */
    protected static View page(MainActivity main, Class<?> cls) {
        // The page is usable only once the top fragment is of the class and has created its view.
        waitFor(cls.getSimpleName(), () -> cls.isInstance(main.getTopFragment()) && main.getTopFragment().getView() != null);
        return main.getTopFragment().getView();
    }

    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup drives the activity through create, start and resume until it is visible.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        // idle then runs the work that setup posted.
        idle();
        return controller.get();
    }

    /** Opens the page of the class that the app starts (now or when an answer comes). */
    protected <T extends Activity> T openStarted(Class<T> cls) {
        // The array lets the lambda pass out what it finds.
        Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName() + " started", () -> {
            // The loop drains the intents that the application started; those for other classes
            // are consumed and dropped.
            for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null && found[0] == null;
                    intent = shadowOf(app).getNextStartedActivity()) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        // Going through open records the controller, so the page is torn down after the test as
        // well.
        return open(cls, found[0]);
    }

    /** Runs what the main thread has due, a frame's time passing. */
    protected static void idle() {
        // idleFor moves the looper clock 20 ms and runs whatever falls due; with the choreographer
        // paused, frames come only as this clock passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main thread until the condition holds (the answers come on other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // 400 rounds, each of 20 ms of looper time plus 25 ms of real sleep, give the app's
        // threads at least 10 s of real time before the test fails.
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interruption is turned into a test failure.
                throw new AssertionError(e);
            }
        }
        fail("waited in vain for " + what);
    }

    /** The texts of the shown text views under the view, in order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not shown is skipped with everything under it; isShown is false if the
        // view or any ancestor is hidden.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit texts are TextViews, so their texts are collected too.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    protected static boolean shows(View view, String text) {
        // Only a whole text matches here; callers that need part of a text use
        // texts(...).toString().contains instead.
        return texts(view).contains(text);
    }

    /** The shown text view with the text under the view. */
    protected static View withText(View view, String text) {
        // The search is depth first in child order and returns the first shown match, or null if
        // none shows the text.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row of the list that shows the text, as a finger does. */
    protected static void tapRow(View page, String text) {
        View view = withText(page, text);
        // The climb stops at the list's direct child, because getPositionForView and
        // performItemClick expect that row view.
        while (!(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        AbsListView list = (AbsListView) view.getParent();
        int position = list.getPositionForView(view);
        // performItemClick calls the list's item click listener with the adapter position, as a
        // tap on the row does.
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Taps the cell of a grid (SimpleGridView) that holds the text view. */
    protected static void tapCell(View text) {
        View cell = text;
        // The climb stops at the grid's direct child, the cell that carries the click handler.
        while (!(cell.getParent() instanceof SimpleGridView)) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
    }

    /**
     * A geek's live to come (明晚看星空), and its ask page, opened from the list of lives to come by
     * a user who has the diamonds: the app with that page on top.
     */
    protected MainActivity openAskPage(String hostPhone, String phone, long diamonds) {
        long host = register(hostPhone, "小鹿", true);
        JsonObject advance = new JsonObject();
        advance.addProperty("_id", 78);
        advance.addProperty("member_id", host);
        advance.addProperty("title", "明晚看星空");
        // live_time lies one day (86400000 ms) ahead, and no status is set.
        advance.addProperty("live_time", System.currentTimeMillis() + 86400000L);
        server.records.of("advance").put(78L, advance);
        // The asker's id goes straight from register into setDiamonds.
        setDiamonds(register(phone, "阿木", false), diamonds);
        loginAs(phone);
        MainActivity main = openLink("yidaozou://page/reservationlist");
        View list = page(main, LiveAndAdvanceFragment.class);
        waitFor("the live to come", () -> shows(list, "明晚看星空"));
        list.findViewById(R.id.iv_create_new_ask).performClick();
        // The wait also requires 剩余 followed by the balance, so the page has loaded the user's
        // diamonds before the test acts.
        waitFor("the ask page", () -> main.getTopFragment() instanceof AdvanceAskFragment
                && shows(main.getTopFragment().getView(), "剩余" + diamonds));
        return main;
    }

    /** A member of the room of the test's own, on the room's socket as the app's text lines go. */
    protected Member join(LiveIntroItem live) throws IOException {
        // Host and port come from the live item that the server returned when the room was
        // created.
        Socket socket = new Socket(live.getHost(), live.getPort());
        sockets.add(socket);
        return new Member(socket);
    }

    protected static class Member {
        /**
         * The reading thread fills this queue and next drains it on the test thread;
         * LinkedBlockingQueue allows both.
         */
        private final BlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();
        private final Writer out;

        Member(Socket socket) throws IOException {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            out = new OutputStreamWriter(socket.getOutputStream());
            Thread reading = new Thread(() -> {
                try {
                    for (String line = in.readLine(); line != null; line = in.readLine()) {
                        received.add(JsonParser.parseString(line).getAsJsonObject());
                    }
                } catch (IOException closed) {
                    // the test is over
                }
            });
            // As a daemon, the reader never keeps the JVM running after the tests.
            reading.setDaemon(true);
            reading.start();
        }

        public void send(String json) {
            try {
                // The newline ends each message, matching the line-by-line reading on both ends.
                out.write(json + "\n");
                out.flush();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        /**
         * Comments until the page shows it: a page joins the room's socket on its own time, and
         * what comes before goes past it.
         */
        public void sayUntilShown(View screen, long userId, String nickname, String text) {
            int[] tries = {0};
            waitFor("the page in the room", () -> {
                // The comment is sent on tries 0, 20, 40 and so on, about once every 20 rounds.
                // Text and nickname are put into the JSON unescaped, so they must hold no quote or
                // backslash.
                if (tries[0]++ % 20 == 0) {
                    send("{\"type_id\":4,\"content\":\"" + text + "\",\"user\":{\"_id\":" + userId
                            + ",\"nickname\":\"" + nickname + "\"}}");
                }
                // contains on the joined list matches a text that is only part of a text view.
                return texts(screen).toString().contains(text);
            });
        }

        /** The next message of the type that the room hands on, the app running meanwhile. */
        public JsonObject next(int type) {
            JsonObject[] found = new JsonObject[1];
            waitFor("a message of type " + type, () -> {
                // Messages of other types are polled and dropped, so a later call for those types
                // will not see them.
                for (JsonObject message = received.poll(); message != null; message = received.poll()) {
                    if (message.get("type_id").getAsInt() == type) {
                        found[0] = message;
                        return true;
                    }
                }
                return false;
            });
            return found[0];
        }
    }
}
