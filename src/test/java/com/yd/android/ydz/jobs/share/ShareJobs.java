/*
 * Base class for the share tests. start brings up a fresh StubServer, registers two users, logs
 * the first one in and launches MainActivity; stop tears every launched activity down, newest
 * first. The helpers write live, trend and group records straight into the server's record store,
 * and read turns a record back into the app's own model type. Activities are created only through
 * open, which keeps each controller so teardown can reach it. nextStarted and started both take
 * intents off Robolectric's started-activity queue, so each intent is seen by at most one of them.
 */
package com.yd.android.ydz.jobs.share;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.yd.android.common.http.HttpUtil;
import com.yd.android.common.util.JsonUtils;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.share.ShareMainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What the share tests share: the stand-in server with two users (小明, logged in, and 小红), the
 * app started from its launcher, and the records that the shared items are made from.
 */
abstract class ShareJobs {
    StubServer server;
    Application app;
    long me;
    long other;
    MainActivity main;
    /**
     * MainActivity's controller, kept so that deliverToHome can hand it new intents.
     */
    private ActivityController<MainActivity> home;
    /**
     * Every controller that open built, in creation order; stop walks it backwards.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // A new server for each test, so record ids and users never carry over between tests.
        server = StubServer.start(0);
        // Set before the login below makes the app's first request.
        System.setProperty(HttpUtil.serverProperty, server.address());
        app = RuntimeEnvironment.getApplication();
        // handedOn is static, so without this shared() could return a share from an earlier test.
        ShareAction.handedOn.clear();
        me = server.users.register("13900000001", "pw", profile("小明"));
        other = server.users.register("13900000002", "pw", profile("小红"));
        // Logged in through the app's own API and saved before MainActivity is created, so the
        // activity starts with a session.
        UserSession.saveUser(UserApi.loginByPhone("13900000001", "pw").execute().getData());
        main = open(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // open added MainActivity's controller first, so index 0 is home.
        home = (ActivityController<MainActivity>) started.get(0);
    }

    @After
    public void stop() {
        // installed is static, and tests set it to true to reach WeChat targets.
        WXAPIFactory.installed = false;
        // the app's ActivityStack is static: leave no page of ours on it
        Collections.reverse(started);
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    static JsonObject profile(String nickname) {
        JsonObject profile = new JsonObject();
        profile.addProperty("nickname", nickname);
        return profile;
    }

    /** A live of 小红's, with its picture; status 3 is one that has ended (a replay). */
    long live(int status) throws IOException {
        long id = server.records.nextId();
        JsonObject live = new JsonObject();
        live.addProperty("_id", id);
        live.addProperty("title", "玉龙雪山日出");
        live.addProperty("member_id", other);
        live.addProperty("status", status);
        live.addProperty("img", server.picture("live" + id, 0xff8000));
        // The live carries its owner's user record from the server as user_info.
        live.add("user_info", server.users.get(other));
        server.records.of("live").put(id, live);
        return id;
    }

    /** A trend of the user's, with one picture. */
    long trend(long owner, String desc) throws IOException {
        long id = server.records.nextId();
        JsonObject trend = new JsonObject();
        trend.addProperty("_id", id);
        trend.addProperty("member_id", owner);
        trend.addProperty("desc", desc);
        JsonObject img = new JsonObject();
        img.addProperty("img", server.picture("trend" + id, 0x2e7d32));
        JsonArray images = new JsonArray();
        images.add(img);
        trend.add("img_list", images);
        server.records.of("trend").put(id, trend);
        return id;
    }

    /** A group led by 小红, going to the destinations (a comma list). */
    long group(String title, String destinations) throws IOException {
        long id = server.records.nextId();
        JsonObject group = new JsonObject();
        group.addProperty("_id", id);
        group.addProperty("title", title);
        group.addProperty("leader_id", other);
        group.addProperty("destinations", destinations);
        // Each record gets its own picture on the server, named by kind and id.
        group.addProperty("img", server.picture("group" + id, 0x1565c0));
        server.records.of("group").put(id, group);
        return id;
    }

    /** The record of the kind, as the app's model reads it. */
    <T> T read(String kind, long id, Class<T> cls) {
        // Goes through the record's JSON text and JsonUtils, so the model is built by the app's
        // own parsing rather than by hand.
        return JsonUtils.fromJson(server.records.of(kind).get(id).toString(), cls);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checks done before each pause and idles the main looper after each 25 ms sleep, so
        // posted work and replies can run. 400 rounds give about ten seconds before the final
        // assert fails the test.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume, so its views exist when open
        // returns.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** The next activity started of the class, after those of others. */
    Intent nextStarted(Class<?> cls) throws InterruptedException {
        // A one-slot array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each round takes one intent off the queue, and intents of other classes are dropped.
            // Any other activity started before the wanted one is lost to later lookups.
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent().getClassName().equals(cls.getName())) {
                found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Hands the intent to the running home, as Android does to a single-task activity. */
    void deliverToHome(Intent intent) {
        home.newIntent(intent);
        idle();
    }

    /** Whether an activity of the class was started since the last look. */
    boolean started(Class<?> cls) {
        boolean found = false;
        // Drains the whole queue, so a second call sees only activities started after the first
        // call.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            found |= intent.getComponent().getClassName().equals(cls.getName());
        }
        return found;
    }

    /** The share page that the app started last, opened as Android opens it. */
    ShareMainActivity sharePage() throws InterruptedException {
        return open(ShareMainActivity.class, nextStarted(ShareMainActivity.class));
    }

    /** Taps the item of the share page's platform dialog. */
    static void choose(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /** The last share handed to the share SDK. */
    static ShareAction shared() {
        // Needs at least one share handed on; with none, the index is -1 and the lookup throws.
        return ShareAction.handedOn.get(ShareAction.handedOn.size() - 1);
    }

    static View findText(View view, String text) {
        // Depth-first: the first view whose whole text equals the given text wins, and null is
        // returned when none does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
