/*
 * Drives the settings page of a newly started home under Robolectric, as a logged-in user would,
 * and checks what each entry does to files, toasts, the clipboard, the server's records and a web
 * view's script bridge. Before each test a user is registered on the server that AccountApp holds,
 * logged in through the real UserApi call and saved in UserSession. Only then is the home started
 * and its settings page opened, because openSettings needs the running home. After each test the
 * AccountApp is stopped.
 */
package com.yd.android.ydz.jobs.account;

import static com.yd.android.ydz.jobs.account.AccountApp.click;
import static com.yd.android.ydz.jobs.account.AccountApp.clickAction;
import static com.yd.android.ydz.jobs.account.AccountApp.clickSetting;
import static com.yd.android.ydz.jobs.account.AccountApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.AboutActivity;
import com.yd.android.ydz.activity.FeedbackActivity;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.setting.SettingEntryFragment;
import com.yd.android.ydz.fragment.web.WebJsInterface;
import com.yd.android.ydz.fragment.web.WebSlidingClosableFragment;
import com.yd.android.ydz.framework.AppDirectories;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The settings' entries, each from the "me" tab's settings page: clearing the cache, about,
 * feedback, and a web page that answers its script's calls.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private AccountApp app;
    private long userId;
    private MainActivity home;
    private View settings;

    @Before
    public void start() throws Exception {
        app = new AccountApp();
        // The returned id is kept so the feedback test can compare it with the member_id the
        // server stored.
        userId = app.server.users.register("13800000005", "secret1", new JsonObject());
        // The session is saved before startHome, so the home is created with a user already logged
        // in.
        UserSession.saveUser(UserApi.loginByPhone("13800000005", "secret1").execute().getData());
        home = app.startHome();
        settings = app.openSettings(home);
    }

    @After
    public void stop() {
        // Ends what this test's AccountApp started, so nothing carries over to the next test.
        app.stop();
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFolders() throws Exception {
        // An empty file is enough, because the test checks only that clearing removes the file and
        // keeps its folder.
        File picture = new File(AppDirectories.getImageDir(), "cached.png");
        // mkdirs comes first because the image folder need not exist yet on a fresh filesystem.
        picture.getParentFile().mkdirs();
        new FileOutputStream(picture).close();

        clickSetting(settings, home.getString(R.string.clear_cache));

        // settle polls until the completion toast is the latest one, so the file checks run only
        // after clearing has finished.
        app.settle(() -> "缓存清除完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(picture.exists());
        // The folder itself must survive: only its contents go.
        assertTrue(picture.getParentFile().exists());
    }

    @Test
    public void aboutShowsTheVersionAndItsEntries() {
        clickSetting(settings, home.getString(R.string.about_us));
        // openStarted takes the activity that the settings click asked to start and brings it up,
        // so its views can be read.
        AboutActivity about = app.openStarted(AboutActivity.class);

        assertEquals("V3.3.6", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        View weibo = about.findViewById(R.id.layout_weibo);
        assertEquals(about.getString(R.string.weibo), ((TextView) weibo.findViewById(R.id.textview_name)).getText().toString());
        // The WeChat row is looked up from the content root, so it is found however deeply the
        // layout nests it.
        click(about.findViewById(android.R.id.content), R.id.layout_wechat);
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping that row copies a fixed text to the system clipboard, which is read back here
        // from the primary clip's first item.
        assertEquals("exampleapp001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // the server publishes no newer release than the one running
        app.server.versions.publish("3.3.6.20261215", "", "", false);
        click(about.findViewById(android.R.id.content), R.id.layout_check_update);
        // Publishing 3.3.6, equal to the running V3.3.6, must produce the up-to-date toast and no
        // dialog.
        app.settle(() -> "当前版本已是最新".equals(ShadowToast.getTextOfLatestToast()));
        // A release one patch higher, 3.3.7, makes the check open an update dialog. Its label is a
        // lower-case v and the three-part number, without the build part.
        app.server.versions.publish("3.3.7.20261215", "", "", false);
        click(about.findViewById(android.R.id.content), R.id.layout_check_update);
        app.settle(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("v3.3.7", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void feedbackSendsItsTextToTheServer() {
        clickSetting(settings, home.getString(R.string.feedback));
        FeedbackActivity feedback = app.openStarted(FeedbackActivity.class);
        // getRootView reaches the window's root, so the input and the page's actions both lie
        // under it.
        View page = feedback.findViewById(android.R.id.content).getRootView();

        type(page, R.id.edt_content, "希望多一些海岛线路");
        clickAction(page, 0);

        // The page finishes itself once the feedback has gone through, so the server record is
        // read only after that.
        app.settle(feedback::isFinishing);
        // Takes the first feedback record, and this test makes only one.
        JsonObject sent = app.server.records.of("feedback").values().iterator().next();
        assertEquals("希望多一些海岛线路", sent.get("desc").getAsString());
        // The member_id must equal the id from register, which shows the request carried the saved
        // session.
        assertEquals(userId, sent.get("member_id").getAsLong());
        // The toast is the entry's own label with the success suffix appended.
        assertEquals(home.getString(R.string.feedback) + "成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHelpPageAnswersItsScriptsCallsThroughTheBridge() {
        clickSetting(settings, home.getString(R.string.seting_help));
        View page = app.waitFor(home, WebSlidingClosableFragment.class).getView();
        // The web view appears only after the fragment does, so settle waits until find locates
        // it.
        app.settle(() -> AccountApp.find(page, WebView.class) != null);
        WebView web = AccountApp.find(page, WebView.class);
        // The help URL carries a version query, and only its fixed prefix is checked.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://m.travelapp.example/H5/help.html?version="));

        // what the page's script calls on the object the page registers
        WebJsInterface bridge = (WebJsInterface) shadowOf(web).getJavascriptInterface("YiDaoZou");
        // The bridge's methods are called the way the page's script would call them, and showToast
        // must show the given text unchanged.
        bridge.showToast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        // closePage must pop the web fragment and return to the settings entry fragment, which
        // waitFor then awaits.
        bridge.closePage();
        app.waitFor(home, SettingEntryFragment.class);
    }
}
