/*
 * Shared base for the find tests. Each test gets a fresh StubServer on a free port, and its
 * address is published through HttpUtil.serverProperty before the app sends anything. The test
 * then seeds users and trends straight into the server's records, starts MainActivity through
 * Robolectric, and drives it by clicks and looper idling. The page helpers (top, tab, listOf,
 * action) all act on the fragment on top of activity, so they need start or startAt first. Network
 * answers arrive on background threads, which is why waitFor and settle sleep between looper runs.
 * stopAll destroys every started controller and clears the saved user, so nothing carries into the
 * next test.
 */
package com.yd.android.ydz.jobs.find;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yd.android.common.http.HttpUtil;
import com.yd.android.common.util.TokenInfo;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubserver.StubServer;

/** The stand-in server, a signed-in user and the app's launcher page, as the find part's jobs begin. */
abstract class AppRun {
    StubServer server;
    /**
     * Id of the account made by signIn; it stays 0 in tests that never sign in.
     */
    long userId;
    MainActivity activity;
    /**
     * Controller of the latest launcher activity; restart destroys it before starting a new one.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Activities started through open, kept so that stopAll can destroy them too.
     */
    private final List<ActivityController<?>> others = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick any free port, and the address it reports is then what the
        // app's requests are sent to.
        server = StubServer.start(0);
        System.setProperty(HttpUtil.serverProperty, server.address());
    }

    @After
    public void stopAll() {
        // the app's ActivityStack is static: no page of a test stays on it
        for (ActivityController<?> other : others) {
            other.pause().stop().destroy();
        }
        // Null when the test never started the app or failed before doing so.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Clears the signed-in user so the next test begins signed out.
        UserSession.saveUser((TokenInfo) null);
        server.stop();
    }

    /** Registers a user with the nickname and signs in as it. */
    long signIn(String phone, String nickname) {
        // The account must exist before the synchronous login by phone with the shared password
        // "pw"; the login's data becomes the session token.
        userId = user(phone, nickname);
        UserSession.saveUser(UserApi.loginByPhone(phone, "pw").execute().getData());
        return userId;
    }

    /** Starts the app from its launcher and opens the tab (R.id.layout_find, ...). */
    MainActivity startAt(int tab) {
        start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The click only posts work; the idle that follows lets the tab's page attach.
        activity.findViewById(tab).performClick();
        idle();
        return activity;
    }

    /** Starts the app with the intent (a deep link, ...), as its launcher activity takes it. */
    MainActivity start(Intent intent) {
        // Robolectric needs an explicit component, so every intent, whatever its action, is
        // pointed at MainActivity.
        intent.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        // setup takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** The device's gallery: one picture on disk, as the media store lists it. */
    static void gallery(String... paths) {
        // Registered under the media store authority, so every media query the app makes reaches
        // this provider, which ignores the uri, selection, arguments and order.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                // Each path becomes a row holding only that path, so the query has to ask for
                // exactly one column.
                MatrixCursor cursor = new MatrixCursor(columns);
                for (String path : paths) {
                    cursor.addRow(new Object[]{path});
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String where, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String where, String[] args) {
                return 0;
            }
        });
    }

    static String photo(String name) throws Exception {
        // Writes a 64x48 JPEG of one solid colour into the cache dir and returns its path, so the
        // gallery lists a file that really decodes.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366AA);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** The publish page, opened from the home's publish button once the app has the user's profile. */
    View openPublish() {
        // Waits for the profile the app loads after start before pressing publish.
        waitFor(() -> UserSession.getUserInfo() != null);
        activity.findViewById(R.id.iv_create).performClick();
        idle();
        return top().getView();
    }

    /**
     * Signs alice in, the photo in the gallery, and opens the publish page from the find tab with
     * the text written and the picture added.
     */
    View openPublish(String photo, String text) throws Exception {
        // The gallery is registered before the app starts, so the picker finds the photo.
        gallery(photo(photo));
        signIn("13900000001", "alice");
        startAt(R.id.layout_find);
        View page = openPublish();
        ((EditText) page.findViewById(R.id.edt_text)).setText(text);
        addPicture(page);
        return page;
    }

    /** Picks the gallery's first picture through the add-picture cell and its picture selector. */
    void addPicture(View page) {
        ((ViewGroup) page.findViewById(R.id.layout_upload_multi_pic)).getChildAt(0).performClick();
        idle();
        GridView photos = top().getView().findViewById(R.id.gv_photos_ar);
        // The cell is built from the adapter rather than taken from the screen, so the grid need
        // not be laid out; item 0 is the gallery's first path.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        top().getView().findViewById(R.id.tv_use).performClick();
        idle();
    }

    /** The search page, opened from the home's search box. */
    View openSearch() {
        top().getView().findViewById(R.id.tv_search_something).performClick();
        idle();
        return top().getView();
    }

    /** Searches the word from the search box of the page on top. */
    void search(String word) {
        EditText input = top().getView().findViewById(R.id.edittext_search_input);
        input.setText(word);
        // Fires the search action as the keyboard's search key would; setting the text alone
        // starts no search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** Sends the text from the comment input of a trend's page. */
    static void send(View page, String text) {
        View input = page.findViewById(R.id.layout_comment_input);
        // A null text picks the first EditText inside the input bar.
        find(input, EditText.class, null).setText(text);
        find(input, TextView.class, "发送").performClick();
    }

    /** Keeps a trend as the server keeps a published one (what a user published before). */
    long trend(long memberId, String desc, String tags) {
        JsonObject trend = new JsonObject();
        // The id also orders trends, because create_time is now plus id. For example, ids 5 and 6
        // kept at time T get T+5 and T+6, so a trend kept later is always newer, even within one
        // millisecond.
        long id = server.records.nextId();
        trend.addProperty("_id", id);
        trend.addProperty("member_id", memberId);
        trend.addProperty("create_time", System.currentTimeMillis() + id);
        trend.addProperty("desc", desc);
        trend.addProperty("tags", tags);
        trend.addProperty("tab_type", 1);
        server.records.of("trend").put(id, trend);
        return id;
    }

    /** Another account, by its nickname. */
    long user(String phone, String nickname) {
        JsonObject profile = new JsonObject();
        profile.addProperty("nickname", nickname);
        // Every account gets the password "pw", which signIn's login depends on.
        return server.users.register(phone, "pw", profile);
    }

    /** The page of the given class among the home's tab pages. */
    <T> T tab(Class<T> type) {
        // Looks only among the child fragments of the top fragment, so the home must be on top;
        // the first page of the type wins.
        for (Object fragment : top().getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no tab page " + type);
    }

    /** The page's list (its layouts' R.id.listview). */
    static DragUpdateListView listOf(Fragment page) {
        return (DragUpdateListView) page.getView().findViewById(R.id.listview);
    }

    /** The list tells its scroll listeners that its last rows are on screen. */
    static void scrollToEnd(DragUpdateListView list) {
        // Reports the last five rows as visible. For example, with 20 rows the first visible row
        // is 15, and 15 + 5 reaches the total of 20.
        int total = list.getAdapter().getCount();
        list.onScroll(list, total - 5, 5, total);
    }

    /** Clicks the list's row that shows the text, as a tap on it does. */
    static void clickRow(AbsListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are built afresh from the adapter, so rows below the screen are found too, and
            // the click is given that built row.
            View row = adapter.getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The first view under root that is of the type and shows the text (any text when null). */
    static <V extends View> V find(View root, Class<V> type, String text) {
        // With a null text every view of the type matches; otherwise only a TextView whose whole
        // text equals it matches, not one that merely contains it.
        return findWhere(root, type, view -> text == null || view instanceof TextView
                && text.contentEquals(((TextView) view).getText()));
    }

    /** The first view under root that is of the type and passes the test. */
    static <V extends View> V findWhere(View root, Class<V> type, Predicate<V> test) {
        // Depth-first, checking the root before its children, so the outermost match in tree order
        // is returned.
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = findWhere(((ViewGroup) root).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing matches; callers that use the result directly then fail with a
        // NullPointerException.
        return null;
    }

    /** Taps the action of the top page's action bar that shows the text. */
    void action(String text) {
        ((View) find(top().getView().findViewById(R.id.action_bar_controller), TextView.class, text)
                .getParent()).performClick();
        idle();
    }

    /** Starts the page that the app asked for with the intent, as Android would. */
    <A extends Activity> A open(Class<A> type, Intent intent) {
        // Added to others so that stopAll destroys it.
        ActivityController<A> other = Robolectric.buildActivity(type, intent).setup();
        others.add(other);
        idle();
        return other.get();
    }

    /** Closes the app and starts it again from its launcher, at the tab. */
    MainActivity restart(int tab) {
        // The old activity is destroyed first, so it leaves the app's static stack before the new
        // one starts.
        controller.pause().stop().destroy();
        return startAt(tab);
    }

    BaseFragment top() {
        return activity.getTopFragment();
    }

    /** Runs what the main looper has due, with a frame's time passing (layouts, animations). */
    static void idle() {
        // Advances the paused looper's clock by 20 ms and runs everything that becomes due,
        // including posts delayed by less than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper until the condition holds (answers come on background threads). */
    static void waitFor(BooleanSupplier condition) {
        // At most 400 rounds of a 20 ms sleep plus a 20 ms idle, which is about 8 s of real time
        // and 8 s of looper time, before the final check fails with "timed out".
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets the answers in flight arrive. */
    static void settle() {
        // A fixed 15 rounds, about 300 ms, with no condition; it is used where a test checks that
        // something did not happen.
        for (int i = 0; i < 15; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** The texts under the view that show, in order (a list's rows all). */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** Whether a text under the view shows the part. */
    static boolean shows(View view, String part) {
        return texts(view).stream().anyMatch(text -> text.contains(part));
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view is skipped with everything under it, so only texts whose whole
        // chain of ancestors is visible are collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof AbsListView) {
            // every row of the list, also those below the screen
            AbsListView list = (AbsListView) view;
            // For a list, the adapter's rows are walked instead of its child views, so each row is
            // counted once; a list with no adapter adds nothing.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                collect(list.getAdapter().getView(i, null, list), texts);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
