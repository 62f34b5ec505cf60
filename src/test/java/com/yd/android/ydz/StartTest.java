/*
 * Runs the app's real start-up under Robolectric with a StubServer behind HttpUtil. Each test
 * resolves an intent through the package manager, sets up that activity, then checks what it shows
 * or which activities it asks to start. launch() records every controller so stop() can tear them
 * all down after the test, and each test gets a new server on its own address. Started activities
 * are read back from the application shadow's queue one intent at a time, each read consuming it.
 */
package com.yd.android.ydz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.yd.android.common.http.HttpUtil;
import com.yd.android.ydz.activity.GuideActivity;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.activity.StartupGuideActivity;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.MainFragment;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.multitype.TestProviderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The start as Android makes it: the manifest's Application, its launcher activity (or the one its
 * URL scheme names), with the stand-in server behind the request layer.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StubServer server;
    private Application app;
    /**
     * Every controller built through launch(), kept so stop() can tear them down in the order they
     * were made.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty(HttpUtil.serverProperty, server.address());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        // The app's ActivityStack is static and outlives the test: leave no page of ours on it
        for (ActivityController<?> controller : started) {
            // Each page goes through pause, stop and destroy, so its teardown callbacks run before
            // the next test.
            controller.pause().stop().destroy();
        }
        // the setting stays at the stopped server: pictures still loading go nowhere outside
        server.stop();
    }

    /**
     * Resolves the intent to its activity class from the manifest and sets it up to resumed. It
     * then idles the main looper, so work posted during creation has run before the caller looks.
     */
    private Activity launch(Intent intent) throws Exception {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private Activity launchFromLauncher() throws Exception {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()));
    }

    /**
     * Returns the class of the next intent the app started and consumes it from the queue; null
     * once the queue is empty.
     */
    private Class<?> nextStartedActivity() throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    @Test
    public void startsToTheHomeAndEachTabOpens() throws Exception {
        // The number is registered on the server and a real login request fills UserSession, so
        // the launch below runs as a logged-in user.
        server.users.register("13800000010", "pw", new com.google.gson.JsonObject());
        // execute() runs the request on this thread, so the session is saved before the activity
        // is built.
        UserSession.saveUser(UserApi.loginByPhone("13800000010", "pw").execute().getData());

        assertTrue(app instanceof AppApplication);
        MainActivity activity = (MainActivity) launchFromLauncher();
        MainFragment home = (MainFragment) activity.getTopFragment();
        assertTrue(activity.findViewById(R.id.layout_group).isSelected());
        // each page is added when its tab is first chosen: home, find, message, me; then back home
        int[] tabs = {R.id.layout_find, R.id.layout_message, R.id.layout_me, R.id.layout_group};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // tab is the index of the page just chosen among the home's child fragments. After
            // layout_find (i=0) it is 1; after layout_group (i=3) it wraps to 0, the home page
            // added first.
            int tab = (i + 1) % tabs.length;
            assertTrue(activity.findViewById(tabs[i]).isSelected());
            // The check relies on child fragments being listed in the order they were added, which
            // is the order of the tabs array.
            assertTrue(home.getChildFragmentManager().getFragments().get(tab).isVisible());
        }
    }

    @Test
    public void aFirstStartShowsTheGuideALaterOneDoesNot() throws Exception {
        // the picture guide on top, the where-to-go guide under it (the next started comes last)
        launchFromLauncher();
        assertEquals(StartupGuideActivity.class, nextStartedActivity());
        assertEquals(GuideActivity.class, nextStartedActivity());

        // The guide is built directly rather than from the recorded intent; its counter starts at
        // the first of four pictures.
        StartupGuideActivity guide = Robolectric.buildActivity(StartupGuideActivity.class).setup().get();
        assertEquals("1/4", ((TextView) guide.findViewById(R.id.tv_pic_index_count)).getText().toString());

        // Both launches share the application, so whatever the first start stored is seen by the
        // second.
        launchFromLauncher();
        assertNull(nextStartedActivity());
    }

    @Test
    public void aDeepLinkOpensThePageItsRouteNames() throws Exception {
        // The yidaozou scheme resolves to the activity the manifest gives for that URL; the
        // route's query parameter id=7 must reach the opened page as the string extra id.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("yidaozou://page/TestProvider?id=7")));
        Intent started;
        // Other activities may be started along the way. The loop skips them until it reaches
        // TestProviderActivity or the end of the queue, where null fails the next assertion.
        do {
            started = shadowOf(app).getNextStartedActivity();
        } while (started != null && !started.getComponent().getClassName().equals(TestProviderActivity.class.getName()));
        assertNotNull(started);
        assertEquals("7", started.getStringExtra("id"));
    }

    @Test
    public void theCrashScreenShowsACaughtExceptionsReport() throws Exception {
        // The handler ends the process once the crash screen is started, unless starting it
        // throws: a monitor lets the start be recorded, then throws, so this JVM lives on.
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        Instrumentation.ActivityMonitor monitor = new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                throw new IllegalStateException("started " + intent.getAction());
            }
        };
        instrumentation.addMonitor(monitor);
        try {
            // Calling the default handler directly runs the app's crash path on the test thread.
            // The monitor's exception surfaces here, carrying the started intent's action in its
            // message.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("broken"));
        } catch (IllegalStateException started) {
            assertEquals("started com.yd.android.ydz.ACTION_EXCEPTION_SEND", started.getMessage());
        } finally {
            // Removed in finally, so no later start in this JVM is intercepted.
            instrumentation.removeMonitor(monitor);
        }
        // The start was recorded before the monitor threw, so the report intent is still queued.
        // Its subject is the exception's toString, and its text contains this test's method name.
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals("java.lang.IllegalStateException: broken", report.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(report.getStringExtra(Intent.EXTRA_TEXT).contains("theCrashScreenShowsACaughtExceptionsReport"));

        // Launching the recorded intent opens the crash screen; ShadowDialog returns the most
        // recently created dialog, whose title and left button are checked.
        launch(report);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.exception_title), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(app.getString(R.string.exception_send), ((TextView) dialog.findViewById(R.id.button_left)).getText().toString());
    }
}
