/*
 * Wraps one Robolectric run of the app for the orders tests. The constructor pauses the
 * choreographer and points HttpUtil at a new StubServer; signIn registers and logs in, start opens
 * the launcher activity, and route, openStarted and launch bring up later pages. Activities are
 * built through ActivityController and kept in started, so close can tear them down before
 * stopping the server. Because server answers reach the main looper from other threads, waitFor
 * alternates one idle frame with a real sleep until a condition holds, while findText, row and
 * click find views by the text they show.
 */
package com.yd.android.ydz.jobs.orders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yd.android.common.http.HttpUtil;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.base.BaseActivity;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.navigation.NavigatorJump;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The app against a fresh stand-in server, as the orders tests use it: a user signed in, the
 * app started from its launcher, pages opened as the app opens them (a route's link, or a page
 * launched over the current one), and a wait for the answers that come back off the main thread.
 */
final class OrdersApp {
    /**
     * One frame at 60 per second; idle() runs the main looper for exactly this long.
     */
    private static final Duration FRAME = Duration.ofMillis(16);

    final StubServer server;
    final Application app = RuntimeEnvironment.getApplication();
    long userId;
    private final List<ActivityController<?>> started = new ArrayList<>();

    OrdersApp() throws Exception {
        // one frame a step of the main thread, as a screen draws: a list that lays its footer out
        // again on each layout pass (PagingListFragment's onScroll) takes a frame, not the thread
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(FRAME);
        server = StubServer.start(0);
        // Set before any page calls the server, so the app sends its requests to this server's
        // address.
        System.setProperty(HttpUtil.serverProperty, server.address());
    }

    /** Registers the user (the profile's fields given) and signs in as the app keeps a session. */
    long signIn(String phone, JsonObject profile) {
        userId = server.users.register(phone, "secret", profile);
        // execute() runs the login call on the calling thread, so the session is saved before
        // start() opens the app; the tests call signIn before start.
        UserSession.saveUser(UserApi.loginByPhone(phone, "secret").execute().getData());
        return userId;
    }

    MainActivity start() {
        // Limited to the app's own package, the launcher intent resolves to its entry activity,
        // which is cast to MainActivity.
        MainActivity main = (MainActivity) open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName()));
        idle();
        return main;
    }

    /** Starts the activity that answers the intent, as Android would. */
    Activity open(Intent intent) {
        try {
            // The package manager resolves the intent, so it must match an activity declared for
            // the app; setup() then takes that activity through create, start and resume.
            String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
            // Kept so that close() can pause, stop and destroy it.
            started.add(controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Follows a link of the app's routes ("yidaozou://page/NAME?..."): the activity it starts. */
    Activity route(String link) {
        launched();
        NavigatorJump.launchUrl(link);
        return openStarted();
    }

    /** Opens the activity that the app last started (and drops the others it started before). */
    Activity openStarted() {
        Intent intent = null;
        // Drains the queue of started intents and keeps the last one, so after two starts only the
        // second is opened.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            intent = next;
        }
        return open(intent);
    }

    /** Forgets the activities that the app has started so far. */
    void launched() {
        // The loop has an empty body because each call removes one intent; it ends once the queue
        // is empty.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    /** Shows the page over the activity's current one, as a button of the app does. */
    <F extends BaseFragment> F launch(BaseActivity activity, F fragment) {
        activity.launchFragment(fragment);
        // One frame lets the page create its view before the caller reads it.
        idle();
        return fragment;
    }

    /** Runs what the main thread has to do in the next frame. */
    void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(FRAME);
    }

    /** Runs the main thread until the condition holds (answers of the server arrive on it). */
    void waitFor(BooleanSupplier condition) {
        // Up to 1500 rounds of one frame plus 20 ms of sleep, so at least 30 seconds of real time
        // pass before AssertionError; the sleep gives server threads time to post answers for the
        // next idle to run.
        for (int i = 0; i < 1500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("the app did not get there");
    }

    /** Waits until the activity's top page shows the text. */
    void waitForPage(BaseActivity activity, String text) {
        // The top page's view is null until the page creates it, so that is checked first.
        waitFor(() -> activity.getTopFragment().getView() != null && findText(activity.getTopFragment().getView(), text) != null);
    }

    /** Waits until the view shows the text. */
    void waitForText(View root, String text) {
        waitFor(() -> findText(root, text) != null);
    }

    /** The shown text view under the root whose text contains the text, or null. */
    static TextView findText(View root, String text) {
        // Matches by substring and only on shown views, so hidden text is skipped, and the first
        // match in depth-first child order wins.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the page's list that shows the text, once the page shows it. */
    View row(BaseActivity page, String text) {
        waitForPage(page, text);
        View view = findText(page.getTopFragment().getView(), text);
        // Climbs from the text up to the RecyclerView's direct child, which is the row.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Clicks the shown text as a finger would: the nearest view around it that takes clicks. */
    void click(View root, String text) {
        idle();
        View view = findText(root, text);
        // Climbs to the nearest view with a click listener, or stops at a child of an AdapterView,
        // whose click must go through the list as an item click.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            // The position comes from the list and the id from its adapter, as a real item click
            // would hand them on.
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        idle();
    }

    /** Clicks the page's action at the right end of its action bar (add, save, share). */
    void clickRightAction(BaseFragment page) {
        ViewGroup actions = (ViewGroup) page.getView().findViewById(R.id.layout_right_action);
        // The right-most action is the last child, and its relative_variable is the part that
        // takes the click.
        actions.getChildAt(actions.getChildCount() - 1).findViewById(R.id.relative_variable).performClick();
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    void close() {
        for (ActivityController<?> controller : started) {
            // Torn down in the order the activities were started.
            controller.pause().stop().destroy();
        }
        // the setting stays at the stopped server: pictures still loading go nowhere outside
        server.stop();
    }
}
