/*
 * Hosts the home fragment and handles everything that happens at launch. On first launch it opens
 * the two guide activities; on later launches it may overlay a startup picture that was downloaded
 * earlier. The picture's display time delays the launch task, so a page asked for by the launching
 * intent opens after the picture. Every launch also fetches the next picture in the background,
 * checks the version, and listens on local broadcasts for relogin, login success and APK
 * downloads. The advert record in shared preferences is shared: showing the picture stamps its
 * display time, and downloading keeps that stamp.
 */
package com.yd.android.ydz.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.avos.avoscloud.AVInstallation;
import com.yd.android.common.AppContext;
import com.yd.android.common.DataFetcher;
import com.yd.android.common.TaskScheduler;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.FileUtils;
import com.yd.android.common.util.JsonUtils;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.TokenInfo;
import com.yd.android.ydz.R;
import com.yd.android.ydz.component.update.VersionManager;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.MainFragment;
import com.yd.android.ydz.framework.AppDirectories;
import com.yd.android.ydz.framework.base.BaseActivity;
import com.yd.android.ydz.framework.base.BroadcastActions;
import com.yd.android.ydz.framework.cloudapi.api.PoiApi;
import com.yd.android.ydz.framework.cloudapi.api.PushMessageApi;
import com.yd.android.ydz.framework.cloudapi.data.Advert;
import com.yd.android.ydz.framework.cloudapi.result.AdvertResult;
import com.yd.android.ydz.framework.image.ImageCacheUtils;
import com.yd.android.ydz.navigation.NavigatorJump;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 启动页面：首次启动先看引导页，之后每次启动先显示启动图（服务器下发的广告图，在上次启动时下载好），
 * 然后是首页的各个tab。负责版本检测、退出登录、URL Scheme和推送的跳转。
 */
public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    private static final String PREFS_NAME = "startup";
    private static final String KEY_GUIDE_SHOWN = "guide_shown";
    private static final String KEY_ADVERT = "advert";
    private static final String STARTUP_PIC_NAME = "startup_pic";
    private static final String ACTION_LOGIN_SUCCESS = "com.yd.android.ydz.login_success";
    private static final String ACTION_DOWNLOAD_APK = "com.yd.android.ydz.download_apk";

    private MainFragment mMainFragment;
    private View mStartupPicView;

    /**
     * Registered in onCreate and removed in onDestroy, so these broadcasts are handled only while
     * the activity lives.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BroadcastActions.NEED_RELOGIN.equals(action)) {
                loginOut();
            } else if (ACTION_LOGIN_SUCCESS.equals(action)) {
                mMainFragment.onLoginChanged();
                MainActivityTask.getInstance().fetchUser();
            } else if (ACTION_DOWNLOAD_APK.equals(action)) {
                downloadApk(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_empty);
        setLaunchFragmentAttr(R.id.main_content, R.anim.slide_in_right, R.anim.slide_out_right);
        mMainFragment = new MainFragment();
        setPrimaryFragment(mMainFragment);

        IntentFilter filter = new IntentFilter(BroadcastActions.NEED_RELOGIN);
        filter.addAction(ACTION_LOGIN_SUCCESS);
        filter.addAction(ACTION_DOWNLOAD_APK);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);

        long startupPicMs = 0;
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // The flag is written before the guides open, so they show only once even if the user
        // leaves them early.
        if (!prefs.getBoolean(KEY_GUIDE_SHOWN, false)) {
            // 首次启动：图片引导页在上，关闭后是想去哪里的引导，再回到首页
            prefs.edit().putBoolean(KEY_GUIDE_SHOWN, true).apply();
            // Both activities start together; the one started second is shown first, and the other
            // appears when it closes.
            startActivity(new Intent(this, GuideActivity.class));
            startActivity(new Intent(this, StartupGuideActivity.class));
        } else {
            startupPicMs = showStartupPic(prefs);
        }
        // Runs on every launch, including the first, so a picture is ready for the next launch.
        updateStarupPic();
        VersionManager.getInstance().checkVersion(this, true);
        // Copied into a final local for the lambda; it stays 0 when no picture shows.
        final long launchDelayMs = startupPicMs;
        // The launch task runs with the current intent once it is fetched; the delay keeps the
        // intent's page back until the picture is gone.
        DataFetcher.fetchInto(this, MainTaskSupplier.getInstance(),
                task -> ((MainActivityTask) task).start(getIntent(), launchDelayMs));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current for later readers, then opens the new intent's page at once,
        // without any picture delay.
        setIntent(intent);
        MainActivityTask.getInstance().launch(intent);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the startup picture covers the screen.
        if (mStartupPicView != null) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 退出登录：清除本地的登录信息，回到首页，打开登录页
     */
    public void loginOut() {
        // Clears the saved user before the fragment reacts, so the fragment sees the logged-out
        // state.
        UserSession.saveUser((TokenInfo) null);
        exitAllFragmentOnlyRootAndToPage(MainFragment.TAB_HOME);
        mMainFragment.onLoginChanged();
        EntryNavigator.openAccount(this);
    }

    /**
     * 关闭首页之上的所有页面，切换到给定的tab
     */
    public void exitAllFragmentOnlyRootAndToPage(int tab) {
        exitAllFragment();
        mMainFragment.showTab(tab);
    }

    /**
     * 网络连上时保存推送的安装信息
     */
    public static void doSavePush() {
        AVInstallation.getCurrentInstallation().saveInBackground();
    }

    /**
     * 把一类消息标记为已读
     */
    static void readedByType(int typeId) {
        DataFetcher.execute(PushMessageApi.markReadByType(typeId), ReadedByTypeCallback.get());
    }

    static void onReadedByTypeResult(BaseResult result) {
        Logger.debug(TAG, "readedByType success=%b", result != null && result.isSuccess());
    }

    /**
     * 显示上次下载好的启动图，到点或点击后移除；点击时打开广告指向的页面
     *
     * @return 启动图显示的毫秒数，没有显示时为0
     */
    private long showStartupPic(SharedPreferences prefs) {
        Advert advert = JsonUtils.fromJson(prefs.getString(KEY_ADVERT, null), Advert.class);
        String path = startupPicPath();
        // Nothing shows when there is no advert, when its duration is 0 or less, or when no
        // downloaded file exists.
        if (advert == null || advert.getDuration() <= 0 || !FileUtils.exists(path)) {
            return 0;
        }
        long now = System.currentTimeMillis();
        // freq是每天显示的次数
        long intervalMs = advert.getFreq() > 0 ? TimeUnit.DAYS.toMillis(1) / advert.getFreq() : 0;
        if (now - advert.getLastDisplayTimeMs() < intervalMs) {
            return 0;
        }
        // The display time is stamped and saved now, so the next launch measures the gap from this
        // display.
        advert.setLastDisplayTimeMs(now);
        prefs.edit().putString(KEY_ADVERT, JsonUtils.toJson(advert)).apply();

        mStartupPicView = getLayoutInflater().inflate(R.layout.entry_splash, null);
        ImageView picView = (ImageView) mStartupPicView.findViewById(R.id.iv_pic);
        picView.setImageBitmap(BitmapFactory.decodeFile(path));
        // A tap hides the picture first, then opens the advert's target if it has one.
        mStartupPicView.setOnClickListener(v -> {
            hideStartupPic();
            if (!StringUtils.isEmpty(advert.getGo())) {
                NavigatorJump.launchUrl(advert.getGo());
            }
        });
        addContentView(mStartupPicView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        long durationMs = TimeUnit.SECONDS.toMillis(advert.getDuration());
        // If a tap already hid the picture, this timed hide does nothing, because hideStartupPic
        // checks for null.
        mStartupPicView.postDelayed(this::hideStartupPic, durationMs);
        return durationMs;
    }

    private void hideStartupPic() {
        if (mStartupPicView != null) {
            ((ViewGroup) mStartupPicView.getParent()).removeView(mStartupPicView);
            mStartupPicView = null;
        }
    }

    private static String startupPicPath() {
        return AppDirectories.getImageDir() + File.separator + STARTUP_PIC_NAME;
    }

    /**
     * 取服务器当前的启动图，在后台下载，供下次启动时显示
     */
    private void updateStarupPic() {
        DataFetcher.subscribeTo(this, PoiApi.fetchAdverts(), StartupPicCallback.of(this));
    }

    final void onStartupAdvertResult(AdvertResult result) {
        // The download starts only for a successful result that has data; otherwise the previously
        // downloaded picture stays.
        if (result != null && result.isSuccess() && result.getData() != null) {
            TaskScheduler.schedule(StartupPicDownloadSupplier.of(result.getData(), startupPicPath()),
                    BooleanResultCallback.get());
        }
    }

    /**
     * 在后台下载启动图到给定的文件，成功后保存广告，保留上次显示的时间
     */
    static Object downloadStartupPic(Advert advert, String path) {
        // Runs in the background through the scheduler. It returns TRUE only when a file exists at
        // the path after caching, and only then is the advert saved.
        if (StringUtils.isEmpty(advert.getImg())) {
            return Boolean.FALSE;
        }
        ImageCacheUtils.cacheImageToFile(advert.getImg(), path, DisplayUtils.getScreenWidth(),
                DisplayUtils.getScreenHeight());
        if (!FileUtils.exists(path)) {
            return Boolean.FALSE;
        }
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        Advert saved = JsonUtils.fromJson(prefs.getString(KEY_ADVERT, null), Advert.class);
        // Carries over the last display time, so refreshing the advert doesn't restart the
        // frequency gap.
        if (saved != null) {
            advert.setLastDisplayTimeMs(saved.getLastDisplayTimeMs());
        }
        prefs.edit().putString(KEY_ADVERT, JsonUtils.toJson(advert)).apply();
        return Boolean.TRUE;
    }

    static void logStartupPicSaved(Boolean saved) {
        Logger.debug(TAG, "startup pic saved=%b", saved);
    }

    private void downloadApk(Intent intent) {
        // The extras are read by these key strings; a missing URL skips the download.
        String url = intent.getStringExtra("key_apk_url");
        if (StringUtils.isEmpty(url)) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(intent.getStringExtra("key_notification_title"));
        request.setDescription(intent.getStringExtra("key_notification_description"));
        // The file is saved in the APK directory under the file name given in the intent.
        request.setDestinationUri(Uri.fromFile(new File(AppDirectories.getApkDir(),
                intent.getStringExtra("key_apk_filename"))));
        ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
    }
}
