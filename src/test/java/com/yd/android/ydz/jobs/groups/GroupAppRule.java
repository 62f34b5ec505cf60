/*
 * JUnit rule that gives each group test its own StubServer, users registered on it, groups made
 * through the app's request calls and MainActivity launched under Robolectric, plus helpers that
 * drive and inspect the views. before() starts the server and sets the system property named by
 * HttpUtil.serverProperty to its address, so every other call here needs it to have run; after()
 * destroys the activities launched through launch(), clears the login and stops the server. Most
 * helpers end in idle() or waitFor(), which mix real sleeps, letting request threads answer, with
 * runs of the main looper that deliver the answers to the pages.
 */
package com.yd.android.ydz.jobs.groups;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yd.android.common.http.HttpUtil;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.base.BaseActivity;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;
import com.yd.android.ydz.framework.cloudapi.model.PlanDetail2;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubserver.StubServer;

/**
 * The groups tests' world: the stand-in server behind the request layer, its users (logged in as
 * the app keeps a login), groups made through the app's own requests, and the app started from its
 * launcher; pages are waited for until the server's answers have reached them.
 */
public class GroupAppRule extends ExternalResource {
    StubServer server;
    /**
     * Every activity launched through launch(), kept so that after() and restartApp() can destroy
     * them; JUnit makes a new rule instance, and so a new list, for each test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Override
    protected void before() throws Throwable {
        server = StubServer.start(0);
        // Set before any test code runs, so the first register or login already has the server's
        // address.
        System.setProperty(HttpUtil.serverProperty, server.address());
    }

    @Override
    protected void after() {
        // The app's ActivityStack is static and outlives the test: leave no page of ours on it
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        logout();
        // the setting stays at the stopped server: pictures still loading go nowhere outside
        server.stop();
    }

    long register(String phone, String nickname) {
        JsonObject profile = new JsonObject();
        profile.addProperty("nickname", nickname);
        // Every user gets the password pw, the one login() sends; the returned value is the
        // server's id for the new user.
        return server.users.register(phone, "pw", profile);
    }

    /** Logs the user in as the app keeps a login: the session, then the user's info. */
    void login(String phone) {
        // The second request asks for UserSession.getUserId(), which the first save has just
        // filled, so the two lines cannot swap; each execute() hands back its answer before the
        // next line runs.
        UserSession.saveUser(UserApi.loginByPhone(phone, "pw").execute().getData());
        UserSession.saveUser(UserApi.memberInfo(UserSession.getUserId()).execute().getData());
    }

    void logout() {
        // after() calls this, so the session written through UserSession does not reach the next
        // test; the cast gives the null the TokenInfo type.
        UserSession.saveUser((com.yd.android.common.util.TokenInfo) null);
    }

    /** A group of the logged-in user's, made as the destination and date pages make one. */
    long createGroup(String title, String... cities) {
        PlanDetail2 group = new PlanDetail2(title, 0, 0);
        ArrayList<PlanInfo.CreateArrangeItem> arrange = new ArrayList<>();
        for (int i = 0; i < cities.length; i++) {
            arrange.add(new PlanInfo.CreateArrangeItem(i + 1, cities[i], i));
        }
        group.setArrangeItems(arrange);
        // For example createGroup("三亚之旅", "三亚", "海口") stores the intro 三亚,海口 and the headline
        // 三亚之旅的团, which the tests later read back from the page.
        group.setIntro(String.join(",", cities));
        group.setHeadLine(title + "的团");
        // The request is made as whoever login() last saved, and the new group's id is taken from
        // the server's answer.
        return ApiRequests.createOrUpdateGroup(group).execute().getData().getId();
    }

    JsonObject group(long id) {
        return server.records.of("group").get(id);
    }

    MainActivity launchApp() {
        Application app = RuntimeEnvironment.getApplication();
        // An intent like the launcher's, aimed at the app's own package, so the activity starts as
        // it would from the home screen.
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()));
    }

    /** The app closed (its pages gone) and started again from the launcher. */
    MainActivity restartApp() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        // Cleared so that after() does not destroy these controllers a second time; idle() then
        // runs what the destruction posted before the new launch.
        started.clear();
        idle();
        return launchApp();
    }

    /** The app started from a link of its own (yidaozou://page/ROUTE?id=..), as a browser starts it. */
    MainActivity open(String link) {
        return launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    private MainActivity launch(Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible; idle()
        // then runs the main-thread work its start queued.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** The page on top once the server's answers have come; the page is of the given class. */
    <T extends BaseFragment> T top(BaseActivity activity, Class<T> page) {
        // Both the class and isResumed() are checked, so a page still on its way in or one just
        // covered is not returned; after about 15 s the wait fails.
        waitFor(() -> page.isInstance(activity.getTopFragment()) && activity.getTopFragment().isResumed());
        return page.cast(activity.getTopFragment());
    }

    void idle() {
        // Runs the main looper's tasks that are due now without moving its clock on, so tasks
        // posted with a delay stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the background requests answer and their results reach the pages, until the condition. */
    void waitFor(BooleanSupplier condition) {
        // The condition is checked before each round, so one already true costs no sleep;
        // otherwise up to 1500 rounds of a 10 ms real sleep and a looper run, about 15 s, give
        // background requests time to answer and post back.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue("still waiting", condition.getAsBoolean());
    }

    /** Lets what is under way finish (requests included) without waiting on a condition. */
    void settle() {
        // A fixed 30 rounds of the same sleep and looper run, about 300 ms, for changes that no
        // condition can mark.
        for (int i = 0; i < 30; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view under root whose text is the given one, or null. */
    static View withText(View root, String text) {
        // The whole text must equal the given one; a partial match is not found.
        return find(root, view -> view instanceof TextView && text.equals(((TextView) view).getText().toString()));
    }

    /** The first view under root that passes the test (such as ListView.class::isInstance), or null. */
    static View find(View root, Predicate<View> test) {
        // Depth-first in child order, the root tested before its children, with no check of
        // visibility, so a hidden view can be the one found.
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page that a wrapping page (AbsWrapBaseFragment) holds. */
    @SuppressWarnings("unchecked")
    static <T> T inner(BaseFragment wrapper) {
        // The first child fragment is taken; the unchecked cast fails only at the caller's
        // assignment if it is of another type.
        return (T) wrapper.getChildFragmentManager().getFragments().get(0);
    }

    /** Taps the view with the text, or the nearest view above it that takes taps. */
    static void tap(View root, String text) {
        View view = withText(root, text);
        // hasOnClickListeners() decides, so a view that reacts to touches by other means is passed
        // over for its parent.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Chooses the item of the drop-down menu on show. */
    void chooseFromMenu(String title) {
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The latest popup window the application recorded is taken as the menu, and the first
        // ListView in its content holds the items.
        choose((ListView) find(menu.getContentView(), ListView.class::isInstance), title);
    }

    /** Chooses the item with the title in the list dialog on show. */
    void chooseFromDialog(String title) {
        choose((ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class::isInstance), title);
    }

    private void choose(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item's view is built fresh from the adapter rather than taken from the screen,
            // so items scrolled out of sight can be chosen too.
            View item = list.getAdapter().getView(i, null, list);
            if (withText(item, title) != null) {
                // The click carries the adapter's id for the position, as a real tap would, and
                // idle() runs what the click posts.
                list.performItemClick(item, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + title);
    }

    /** A small picture file, as the photo picker hands one on. */
    static String pictureFile(String name, int rgb) throws java.io.IOException {
        // An 8 by 8 picture with rgb used as given for every pixel; the name becomes the temp
        // file's prefix, which java.io.File requires to be at least three characters long.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        java.io.File file = java.io.File.createTempFile(name, ".png");
        javax.imageio.ImageIO.write(image, "png", file);
        return file.getPath();
    }

    /** Taps the page's action at the place given among those on the right of its title bar. */
    static void tapAction(BaseFragment page, int index) {
        ViewGroup actions = page.getView().findViewById(R.id.layout_right_action);
        // index counts the children of the title bar's right action area in order, 0 the first;
        // the click goes to the relative_variable view inside that child.
        actions.getChildAt(index).findViewById(R.id.relative_variable).performClick();
    }

    /** Pulls the list down from its top and lets go, as a user asks a page to refresh. */
    void pullToRefresh(ListView list) {
        // Each step is an action and a y: the press and a first move at 100, then a move and the
        // release at 1500, a 1400 px pull downward at x 200; the events go to onTouchEvent
        // directly.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 100},
                {MotionEvent.ACTION_MOVE, 1500}, {MotionEvent.ACTION_UP, 1500}}) {
            long now = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(now, now, step[0], 200, step[1], 0);
            list.onTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    /** Drags the list up by most of its height, as a finger reads on down a list. */
    void swipeUp(ListView list) {
        long down = SystemClock.uptimeMillis();
        int from = list.getHeight() - 10;
        // Moves from 10 px above the bottom to 10 px from the top in 20 px steps, 10 ms apart on
        // the event clock; an 800 px list gives y 790, 770, ..., 10, which is 40 events, the first
        // a DOWN.
        for (int y = from, i = 0; y >= 10; y -= 20, i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 10, action, 100, y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        MotionEvent up = MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 100, 10, 0);
        list.dispatchTouchEvent(up);
        up.recycle();
        idle();
    }
}
