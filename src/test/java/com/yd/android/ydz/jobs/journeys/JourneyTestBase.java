/*
 * Shared setup and helpers for the journey tests. startApp starts a StubServer, points HttpUtil at
 * it, registers and logs in the current user and starts MainActivity; stopApp takes the activities
 * down in reverse order and stops the server. The group, plan and item builders put linked JSON
 * into server.records, and the tests keep and read those same objects. The UI helpers run
 * Robolectric's main looper by hand: idle drains a bounded batch of tasks, waitFor polls a
 * condition while background answers arrive, and top waits for a loaded page. Every navigation
 * helper ends in top or idle, so the next step sees a settled screen.
 */
package com.yd.android.ydz.jobs.journeys;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yd.android.common.ResourceIds;
import com.yd.android.common.http.HttpUtil;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.base.ActivityStack;
import com.yd.android.ydz.framework.base.BaseActivity;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.fragment.MainFragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.journey.JourneyCardDetailFragment;
import com.yd.android.ydz.fragment.journey.JourneyCardFragment;
import com.yd.android.ydz.fragment.message.RemindV2Fragment;
import com.yd.android.ydz.framework.base.Navigator;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.Day;
import com.yd.android.ydz.framework.cloudapi.data.Journey;
import com.yd.android.ydz.framework.cloudapi.result.PlanDetailResult;
import com.yd.android.ydz.navigation.NavigatorJump;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The journeys part's tests start as the app does: the stand-in server, a logged-in user, the
 * app's MainActivity; pages open through the routes and buttons of the app. The records they make
 * are in the JSON shapes the app's models read.
 */
public abstract class JourneyTestBase {
    /**
     * Made fresh for each test in startApp.
     */
    protected StubServer server;
    /**
     * The id of the user that startApp registers and logs in.
     */
    protected long me;
    protected MainActivity main;
    /**
     * The controller of every activity that start made, so stopApp can take each one down.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startApp() throws Exception {
        server = StubServer.start(0);
        // Set before any request is made, as the address requests are sent to.
        System.setProperty(HttpUtil.serverProperty, server.address());
        JsonObject profile = new JsonObject();
        profile.addProperty("nickname", "小游");
        me = server.users.register("13900000001", "pw", profile);
        // The session is saved before MainActivity starts, so the activity starts logged in.
        login("13900000001");
        main = start(MainActivity.class, new Intent());
    }

    @After
    public void stopApp() {
        // Reverse order takes later activities down before the ones under them.
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
        server.stop();
    }

    protected <A extends android.app.Activity> A start(Class<A> cls, Intent intent) {
        // setup drives the activity through create, start, resume and visible.
        ActivityController<A> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /**
     * A 1x1 bitmap is enough: drawing into it runs the draw pass without keeping any real pixels.
     */
    private static final Canvas CANVAS = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

    /**
     * Runs what the main looper has due now, at most a few hundred tasks: a list whose footer is
     * set from its scroll callback asks for layout again in each layout pass, for ever.
     */
    protected static void idle() {
        // Stops early once the looper is idle; the cap of 300 keeps an endless relayout loop
        // finite.
        for (int i = 0; i < 300 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Runs the main looper until the condition holds (answers come on background threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Sixty seconds of wall time; the 10ms sleeps give background threads time to deliver
        // answers.
        long end = System.currentTimeMillis() + 60000;
        for (int i = 0; System.currentTimeMillis() < end && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
            // Every tenth round, after about 100ms of sleep, moves the looper clock 300ms ahead.
            if (i % 10 == 9) {
                // now and then the clock goes on and the screen is drawn: a page's entry
                // animation ends, then the page loads
                ShadowSystemClock.advanceBy(Duration.ofMillis(300));
                idle();
                android.app.Activity top = ActivityStack.getInstance().getTopActivity();
                if (top != null) {
                    // Drawing the top window runs work that waits for a draw pass.
                    top.getWindow().getDecorView().draw(CANVAS);
                }
            }
        }
        // Fails with "timed out" if the condition still does not hold at the end.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Opens a page by its route (yidaozou://page/NAME?query) and gives the page on top. */
    @SuppressWarnings("unchecked")
    protected <F extends Fragment> F route(String page, Class<F> type) throws InterruptedException {
        // NavigatorJump resolves the route inside the running app, and the page is looked up
        // afterwards rather than returned by the launch.
        NavigatorJump.launchUrl("yidaozou://page/" + page);
        return top(type);
    }

    /** Waits for a page of the type on top of the app's current activity, shown and loaded. */
    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F top(Class<F> type) throws InterruptedException {
        waitFor(() -> {
            // Requires the type, a created view and isLoadFinished, so a page that is still
            // loading is not returned.
            Fragment top = ((BaseActivity) ActivityStack.getInstance().getTopActivity()).getTopFragment();
            return type.isInstance(top) && top.getView() != null && ((BaseFragment) top).isLoadFinished();
        });
        // Read again after the wait, without running the looper in between, so it is the page the
        // condition just matched.
        return (F) ((BaseActivity) ActivityStack.getInstance().getTopActivity()).getTopFragment();
    }

    /** Clicks the page's action bar action (right side, from 0). */
    protected static void action(Fragment page, int index) {
        // Each child of the right action layout is one action, and the click goes to its
        // relative_variable child.
        ViewGroup actions = page.getView().findViewById(com.yd.android.ydz.R.id.layout_right_action);
        actions.getChildAt(index).findViewById(com.yd.android.ydz.R.id.relative_variable).performClick();
        idle();
    }

    /** Clicks a list's data row (after its headers). */
    protected static void clickRow(android.widget.ListView list, int row) {
        // Headers come first, so data row 0 is at position getHeaderViewsCount().
        int position = list.getHeaderViewsCount() + row;
        // When the row has no child view yet, lays the list out at 1080x1920 so it gets one. For
        // example, with 1 header, row 3 is position 4, and with the first visible position 0 the
        // list needs at least 5 children.
        if (list.getChildCount() <= position - list.getFirstVisiblePosition()) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getLeft() + 1080, list.getTop() + 1920);
        }
        // performItemClick calls the list's item click listener with the row's view, position and
        // id, as a tap would.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getAdapter().getItemId(position));
        idle();
    }

    /** Finds the first view of the type (with the text, if given) under the view. */
    protected static <V extends View> V find(View view, Class<V> type, String text) {
        // When text is given, type must be TextView or a subclass, because the view is cast to
        // read its text.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        // Depth first, children in order, so the first match in child order wins; null when
        // nothing matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Answers the dialog on top with its positive button. */
    protected static void confirm() {
        // On these dialogs the positive answer is button_left.
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.IdRes.button_left).performClick();
        idle();
    }

    /** A plan's day card, opened as a group's page opens the day cards of its journey. */
    protected JourneyCardFragment openCard(JsonObject group, JsonObject plan, int day) throws Exception {
        // Fetches the plan's detail from the server, so the card page gets a parsed Journey.
        PlanDetailResult detail = ApiRequests.getPlanDetail(group.get("_id").getAsLong(), plan.get("_id").getAsLong()).execute();
        Navigator.launchFragment(JourneyCardDetailFragment.instantiate(new Journey(detail.getData()), day,
                group.get("title").getAsString(), 0));
        JourneyCardDetailFragment cards = top(JourneyCardDetailFragment.class);
        // The day cards are child fragments, so this waits until the card for the day has its
        // view.
        waitFor(() -> card(cards, day) != null);
        return card(cards, day);
    }

    /** Logs in as the user of the phone, as the app keeps a login. */
    protected static void login(String phone) {
        // The saved user is the app's login, so later requests go out as this user.
        UserSession.saveUser(UserApi.loginByPhone(phone, "pw").execute().getData());
    }

    /** The day card that the latest notice (a vote's) opens: home, the message tab, 提醒, 通知, its row. */
    protected JourneyCardDetailFragment openNotice() throws InterruptedException {
        // Backs out until home is the top fragment.
        while (!(main.getTopFragment() instanceof MainFragment)) {
            main.onBackPressed();
            idle();
        }
        main.findViewById(R.id.layout_message).performClick();
        // layout_notify exists only once the message tab has loaded.
        waitFor(() -> main.findViewById(R.id.layout_notify) != null);
        main.findViewById(R.id.layout_notify).performClick();
        ListView notices = top(RemindV2Fragment.class).getView().findViewById(R.id.listview);
        // Waits for the notices to arrive, then opens the one in row 0.
        waitFor(() -> rows(notices) > 0);
        clickRow(notices, 0);
        return top(JourneyCardDetailFragment.class);
    }

    private static JourneyCardFragment card(JourneyCardDetailFragment cards, int day) {
        // Looks through the child fragments for the JourneyCardFragment whose key_day argument has
        // the day; null while none has a view.
        for (Fragment page : cards.getChildFragmentManager().getFragments()) {
            if (page instanceof JourneyCardFragment && page.getView() != null
                    && ((Day) page.getArguments().getSerializable("key_day")).getDay() == day) {
                return (JourneyCardFragment) page;
            }
        }
        return null;
    }

    /** Whether some shown text view under the view holds the text. */
    protected static boolean shows(View view, String text) {
        // A view that is not visible hides its whole subtree; contains also matches part of a
        // text.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static void layout(View view) {
        // A height of 12000 lets long pages lay out all their rows at once.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(12000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** The rows of the list, its headers and footers left out. */
    protected static int rows(ListView list) {
        // getCount includes the headers and footers, so both are taken off.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The group's journey page, opened by its route, once its days show; laid out. */
    protected JourneyHomeV3Fragment openJourney(JsonObject group) throws Exception {
        // The _id is a JSON number, so it joins the query as plain digits.
        JourneyHomeV3Fragment page = route("plan?gid=" + group.get("_id"), JourneyHomeV3Fragment.class);
        ListView list = page.getView().findViewById(R.id.listview);
        // Waits for the days, then lays the page out so its rows can be found as child views.
        waitFor(() -> rows(list) > 0);
        layout(page.getView());
        return page;
    }

    /**
     * Gives the record the next id and stores it under its kind. The same object is returned, so
     * later edits by the test reach the store.
     */
    protected JsonObject record(String kind, JsonObject record) {
        long id = server.records.nextId();
        record.addProperty("_id", id);
        server.records.of(kind).put(id, record);
        return record;
    }

    /** A group with the title and destinations, in the groups part's shape (its plan makes its leader). */
    protected JsonObject group(String title, String destinations) {
        JsonObject group = new JsonObject();
        group.addProperty("title", title);
        group.addProperty("destinations", destinations);
        group.add("users", new JsonArray());
        // Users and managers start empty; plan fills in the leader.
        group.add("manager_ids", new JsonArray());
        return record("group", group);
    }

    /** A plan of the member's: destinations (city names), each with its number of days. */
    protected JsonObject plan(long memberId, JsonObject group, String name, Object... citiesAndDays) {
        JsonObject plan = new JsonObject();
        plan.addProperty("name", name);
        plan.addProperty("member_id", memberId);
        if (group != null) {
            plan.add("group_id", group.get("_id"));
            plan.addProperty("is_group", 1);
            plan.add("group_title", group.get("title"));
            // The plan's member becomes the group's leader and joins its users; a second plan on
            // the same group would replace the leader and add another user.
            group.addProperty("leader_id", memberId);
            group.getAsJsonArray("users").add(server.users.get(memberId));
        }
        JsonArray destinations = new JsonArray();
        // Arguments alternate city and day count. For example, ("丽江", 2, "大理", 1) gives two
        // destinations with 2 and 1 days, and order takes the argument index, 0 and 2.
        for (int i = 0; i < citiesAndDays.length; i += 2) {
            JsonObject destination = new JsonObject();
            destination.addProperty("_id", server.records.nextId());
            destination.addProperty("destination", (String) citiesAndDays[i]);
            destination.addProperty("order", i);
            JsonArray days = new JsonArray();
            for (int d = 0; d < (Integer) citiesAndDays[i + 1]; d++) {
                JsonObject day = new JsonObject();
                day.addProperty("_id", server.records.nextId());
                days.add(day);
            }
            destination.add("day_list", days);
            destinations.add(destination);
        }
        plan.add("destination_list", destinations);
        if (group != null) {
            // The group's plan_info holds this same plan object, so later changes to the plan show
            // in the group.
            group.add("plan_info", plan);
        }
        return record("plan", plan);
    }

    /** The plan's day (from 0) across its destinations. */
    protected static long dayId(JsonObject plan, int day) {
        // Counts days across the destinations. With days [2, 1], day 2 skips the first
        // destination's two days and becomes day 0 of the second.
        for (var destination : plan.getAsJsonArray("destination_list")) {
            JsonArray days = destination.getAsJsonObject().getAsJsonArray("day_list");
            if (day < days.size()) {
                return days.get(day).getAsJsonObject().get("_id").getAsLong();
            }
            day -= days.size();
        }
        // Reached only for a day past the plan's last day.
        throw new IllegalArgumentException();
    }

    /** An item of the plan on its day, of the type (200 flight, 201 hotel, ... 206 event). */
    protected JsonObject item(JsonObject plan, int day, int typeId, String name, int money) {
        JsonObject item = new JsonObject();
        item.add("plan_id", plan.get("_id"));
        item.add("member_id", plan.get("member_id"));
        // day_id links the item to its day record, while day holds the 1-based day number.
        item.addProperty("day_id", dayId(plan, day));
        item.addProperty("day", day + 1);
        item.addProperty("type_id", typeId);
        item.addProperty("name", name);
        item.addProperty("money", money);
        // Items go into the plan store next to plans and are told apart by day_id and type_id.
        return record("plan", item);
    }
}
