/*
 * Serves as the base of the users tests. Before each test it starts a fresh server and points the
 * request layer at it through a system property. Helpers keep users, groups and records on that
 * server in the app's model shapes, log in, and build activities with Robolectric controllers.
 * Server answers come on other threads, so every action ends in idle or waitFor, which pump the
 * main looper. The activity field is the screen that find, press, top and text act on; openStarted
 * moves it to a newly started activity. stopAll destroys every activity built, then stops the
 * server.
 */
package com.yd.android.ydz.jobs.users;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yd.android.common.http.HttpUtil;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.base.BaseActivity;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What the users part's tests share: the stand-in server behind the request layer, users made on
 * it, a login as the app keeps it, the home screen and a way to wait for, find and press views.
 */
public abstract class UsersScreen {
    /**
     * The server's users and records are what the tests both build on and check against.
     */
    protected StubServer server;
    protected BaseActivity activity;
    /**
     * The home screen's controller, set by openTab or the first openLink.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Activities built by openStarted, kept so that stopAll can destroy them.
     */
    private final List<ActivityController<?>> others = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        // Set before any activity is built, so every request the app makes goes to this test's
        // server.
        System.setProperty(HttpUtil.serverProperty, server.address());
    }

    @After
    public void stopAll() {
        // the app's ActivityStack is static and outlives the test: leave no page of ours on it
        for (ActivityController<?> other : others) {
            // Started activities are destroyed before the home screen.
            other.pause().stop().destroy();
        }
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // the setting stays at the stopped server: pictures still loading go nowhere outside
        server.stop();
    }

    /** Registers a user with the nickname and the profile fields given as name, value pairs. */
    protected long user(String phone, String nickname, Object... fields) {
        JsonObject profile = new JsonObject();
        profile.addProperty("nickname", nickname);
        // The fields must come in name, value pairs. A JsonObject value such as geet_info goes in
        // as an object; any other value is kept as its string form, so 1 becomes "1".
        for (int i = 0; i < fields.length; i += 2) {
            if (fields[i + 1] instanceof JsonObject) {
                profile.add((String) fields[i], (JsonObject) fields[i + 1]);
            } else {
                profile.addProperty((String) fields[i], String.valueOf(fields[i + 1]));
            }
        }
        // Every user gets the password "pw", the one login() sends.
        return server.users.register(phone, "pw", profile);
    }

    /** A geek (guide) user's geet_info. */
    protected static JsonObject guide(String remark) {
        JsonObject geet = new JsonObject();
        geet.addProperty("star", 5);
        geet.addProperty("remark", remark);
        return geet;
    }

    /** Keeps a group (type 0) or journey (type 1) that the leader leads, in GroupInfo's shape. */
    protected long group(String title, int type, long leader) {
        JsonObject group = new JsonObject();
        long id = server.records.nextId();
        group.addProperty("_id", id);
        group.addProperty("title", title);
        group.addProperty("type_id", type);
        group.addProperty("leader_id", leader);
        group.add("manager_ids", new JsonArray());
        group.add("users", new JsonArray());
        // A deep copy, so later changes to the user's record (as in the profile tests) leave the
        // group's member unchanged.
        group.getAsJsonArray("users").add(server.users.get(leader).deepCopy());
        server.records.of("group").put(id, group);
        return id;
    }

    /** Keeps a record of the kind (a trend, a comment, ...) in its model's shape, by the user. */
    protected long record(String kind, String userField, long user, Object... fields) {
        JsonObject record = new JsonObject();
        long id = server.records.nextId();
        record.addProperty("_id", id);
        // A deep copy of the user as well, so the record keeps the user as they were when it was
        // made.
        record.add(userField, server.users.get(user).deepCopy());
        for (int i = 0; i < fields.length; i += 2) {
            // Extra fields are always kept as strings, with no JsonObject case as in user().
            record.addProperty((String) fields[i], String.valueOf(fields[i + 1]));
        }
        server.records.of(kind).put(id, record);
        return id;
    }

    /** Logs in as the app keeps a login (the session and the user). */
    protected void login(String phone) {
        // Logging in again replaces the saved user, which is how the tests switch between people
        // between server calls.
        UserSession.saveUser(UserApi.loginByPhone(phone, "pw").execute().getData());
    }

    /** Starts the home screen and chooses the tab (R.id.layout_me, ...). */
    protected void openTab(int tab) {
        // setup() takes the new activity through create, start and resume before the tab is
        // pressed.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        activity.findViewById(tab).performClick();
        idle();
    }

    /** Hands the home screen a link (yidaozou://page/...) as Android hands it the link's intent. */
    protected void openLink(String link) {
        // Builds the home screen only if no earlier call did, so a link can follow openTab on the
        // same screen.
        if (controller == null) {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            activity = controller.get();
            idle();
        }
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        idle();
    }

    /** Starts the activity that the app last asked to start, as Android would. */
    protected void openStarted() throws ClassNotFoundException {
        // The intent the app last asked to start. Its component's class name is loaded and built
        // with that same intent, so the activity sees its extras.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        ActivityController<? extends Activity> started = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        others.add(started);
        activity = (BaseActivity) started.get();
        idle();
    }

    protected BaseFragment top() {
        return activity.getTopFragment();
    }

    /** Runs the main looper until the condition holds (the answers come on other threads). */
    protected void waitFor(BooleanSupplier condition) {
        // Up to 200 rounds of 25 ms, about five seconds. The looper is pumped before each check,
        // so even a condition already true runs the pending main-thread tasks once.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out waiting");
    }

    protected void idle() {
        // One pump, then six more after 25 ms sleeps each, so answers arriving within about 150 ms
        // are delivered before the next step.
        waitFor(() -> true);
        for (int i = 0; i < 6; i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The shown view of the window with the text, or null. */
    protected View find(String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Whether a shown list has a row with the text, laid out or below the screen's end. */
    protected boolean listed(String text) {
        return listed(activity.getWindow().getDecorView(), text);
    }

    private static boolean listed(View view, String text) {
        // A hidden view hides its whole subtree, so nothing inside it counts.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Asks the adapter for every row, including rows not laid out; getView with no view to
        // reuse builds each row fresh for the search.
        if (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null) {
            Adapter adapter = ((AbsListView) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (find(adapter.getView(i, null, (ViewGroup) view), text) != null) {
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (listed(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched last first, so when two shown views have the same text, the
            // one added later wins.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the text to show, then presses it (or the clickable view around it). */
    protected void press(String text) {
        waitFor(() -> find(text) != null);
        View view = find(text);
        // Climbs to the nearest clickable ancestor; if none is clickable, the click goes to the
        // top view reached.
        while (!view.isClickable() && view.getParent() instanceof View) {
            ViewParent parent = view.getParent();
            view = (View) parent;
        }
        view.performClick();
        idle();
    }

    /** Waits for a list row with the text to show, then presses the row (as a tap on a list does). */
    protected void pressRow(String text) {
        waitFor(() -> find(text) != null);
        View view = find(text);
        // Climbs to the row that is a direct child of the list, since positions are known only for
        // the list's own children.
        while (!(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        AbsListView list = (AbsListView) view.getParent();
        int position = list.getPositionForView(view);
        // performItemClick runs the list's item listener with the row's position and id, as a tap
        // would.
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Presses the top page's first action on the right of its action bar. */
    protected void pressAction() {
        ((ViewGroup) top().getView().findViewById(R.id.layout_right_action)).getChildAt(0).performClick();
        idle();
    }

    /** Presses the top page's back action (on its action bar). */
    protected void back() {
        ((ViewGroup) top().getView().findViewById(R.id.layout_left_action)).getChildAt(0).performClick();
        idle();
    }

    /** The text of the view with the id on the top page. */
    protected String text(int id) {
        View view = top().getView().findViewById(id);
        // Gives null when the top page has no view with the id.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    protected static final int ME = R.id.layout_me;
}
