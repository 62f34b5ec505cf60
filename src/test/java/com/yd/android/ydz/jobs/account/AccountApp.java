/*
 * Helper shared by the account tests. The constructor starts a StubServer, points HttpUtil at it
 * and saves a null token; stop() must be called at the end to destroy every activity opened
 * through open() and to stop the server. Activities are opened by class or taken from the
 * application's started-activity queue, and pages are driven by finding views by id, class or text
 * and clicking them, with the main looper idled after each step. settle() is the single wait: it
 * polls a condition while sleeping and idling, so answers from background threads reach the main
 * thread, and it fails the test on timeout.
 */
package com.yd.android.ydz.jobs.account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.android.common.base.setting.SettingItem;
import com.yd.android.common.http.HttpUtil;
import com.yd.android.common.util.TokenInfo;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.MainFragment;
import com.yd.android.ydz.fragment.setting.SettingEntryFragment;
import com.yd.android.ydz.framework.base.BaseActivity;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The app as a user starts it, against the stand-in server: the home, the pages it starts, and a
 * wait for the answers that come back from the server.
 */
final class AccountApp {
    final StubServer server;
    final Application app;
    /**
     * Controllers of every opened activity, torn down by stop() in the order they were made.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    AccountApp() throws IOException {
        server = StubServer.start(0);
        System.setProperty(HttpUtil.serverProperty, server.address());
        app = RuntimeEnvironment.getApplication();
        // The cast picks the TokenInfo overload of saveUser for the null.
        UserSession.saveUser((TokenInfo) null);
    }

    /** The home as a later start opens it: the first start's guides were seen. */
    MainActivity startHome() {
        // commit() writes at once, so the flag is stored before the activity below is built.
        app.getSharedPreferences("startup", 0).edit().putBoolean("guide_shown", true).commit();
        return open(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() brings the activity to resumed; the idle then runs what it posted before the
        // caller uses it.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** Opens the activity that the app started last, skipping the others it started before. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T openStarted(Class<T> cls) {
        Intent intent;
        do {
            // Intents of other classes are consumed and dropped on the way; if none matches, the
            // assertion fails with the class name in its message.
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && !intent.getComponent().getClassName().equals(cls.getName()));
        assertNotNull(cls.getSimpleName() + " started", intent);
        return open(cls, intent);
    }

    /** Runs the main thread until the condition holds, while the server's answers come in. */
    void settle(BooleanSupplier done) {
        // 400 rounds of 25 ms, about ten seconds. The condition is checked before each wait, so
        // one that already holds costs nothing.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // settle declares no checked exceptions, so an interrupt fails the test as an
                // AssertionError.
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The last SMS code sent to the phone, once it is sent, as the phone's owner reads it. */
    String codeSentTo(String phone) {
        // Waits until the server has recorded a code for the number, then reads it again,
        // returning the latest.
        settle(() -> server.users.codeOf(phone) != null);
        return server.users.codeOf(phone);
    }

    /** A code other than the one given. */
    static String wrong(String code) {
        // Any code other than 000000 gets 000000, and 000000 gets 111111, so the result never
        // equals the input.
        return code.equals("000000") ? "111111" : "000000";
    }

    /**
     * On the code page, which sends its code as it opens: once it says the code is sent, the code,
     * then the next page's password.
     */
    void codeThenPassword(Activity activity, Class<? extends Fragment> codePage, String code,
                          Class<? extends Fragment> passwordPage, String password) {
        View captcha = waitFor(activity, codePage).getView();
        // Waiting for the captcha_sent toast means the page's own send has come back before the
        // code is typed.
        settle(() -> activity.getString(R.string.captcha_sent).equals(ShadowToast.getTextOfLatestToast()));
        type(captcha, R.id.captcha, code);
        click(captcha, R.id.finish);
        View page = waitFor(activity, passwordPage).getView();
        type(page, R.id.passWord, password);
        click(page, R.id.tv_action_sure);
    }

    /** Logs in the account of a WeChat id, made on its first login, which has no phone. */
    static void loginByWechat(String unionId) {
        // toBlocking().first() waits on this thread for the login answer, so the session is saved
        // before the call returns.
        UserSession.saveUser(UserApi.loginByThirdNo(300, "微信用户", 1, StubServer.HOST + "/img/wx.png",
                "中国|浙江|杭州", 0L, unionId).toBlocking().first().getData());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first, so pending fragment transactions are applied before the top page is read.
     */
    static BaseFragment top(Activity activity) {
        idle();
        return ((BaseActivity) activity).getTopFragment();
    }

    /** The top page, once it is of the class. */
    <T extends Fragment> T waitFor(Activity activity, Class<T> cls) {
        // top() idles on every check, so each poll also moves the main thread forward.
        settle(() -> cls.isInstance(top(activity)));
        return cls.cast(top(activity));
    }

    /** The first view of the class in the page, depth first. */
    static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        // The loop condition also covers views that are not groups, so a non-matching leaf returns
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    static void click(View page, int id) {
        page.findViewById(id).performClick();
        idle();
    }

    /** Taps the action at the index on the right of the page's title bar. */
    static void clickAction(View page, int index) {
        ((ViewGroup) page.findViewById(R.id.layout_right_action)).getChildAt(index).performClick();
        idle();
    }

    /** The settings page, as a logged-in user opens it from the title bar of the "me" tab. */
    View openSettings(MainActivity home) {
        // the settings open once the home has fetched the user's info
        settle(() -> UserSession.getLoginUser() != null);
        // Searches from the content root, where the tab views are; clicking layout_me adds the me
        // page.
        click(home.findViewById(android.R.id.content), R.id.layout_me);
        // Index 1 because only the home's first page and then the me page have been added, in that
        // order.
        Fragment me = ((MainFragment) top(home)).getChildFragmentManager().getFragments().get(1);
        // Action 0 on the me page's title bar opens the settings.
        clickAction(me.getView(), 0);
        return waitFor(home, SettingEntryFragment.class).getView();
    }

    /** Taps the settings row of the title. */
    static void clickSetting(View page, String title) {
        View row = findText(page, title);
        // Climbs from the matching text to the first ancestor tagged with a SettingItem, the row
        // that takes the click. A title that matches nothing leaves row null, and getTag throws a
        // NullPointerException.
        while (!(row.getTag() instanceof SettingItem)) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
    }

    /**
     * Depth-first search for a TextView whose text equals the string exactly; returns null when
     * none matches.
     */
    private static View findText(View view, String text) {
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

    void stop() {
        // The app's ActivityStack is static and outlives the test: leave no page of ours on it
        for (ActivityController<?> controller : started) {
            // Each page is paused, stopped and destroyed, so its teardown runs before the server
            // is stopped.
            controller.pause().stop().destroy();
        }
        // the setting stays at the stopped server: pictures still loading go nowhere outside
        server.stop();
    }
}
