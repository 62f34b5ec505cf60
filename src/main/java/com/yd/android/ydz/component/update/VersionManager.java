/*
 * Checks whether a newer app version exists and offers to download it. checkVersion decides
 * whether a check should run. fetchVersion hands the network call to DataFetcher through
 * VersionResultSupplier. handleVersionResult turns the answer into a toast or an
 * UpdatePromptDialog, whose confirm button triggers downloadApk. The only shared state is the last
 * check time kept in UserSession, which throttles automatic checks.
 */
package com.yd.android.ydz.component.update;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.AppContext.AppInfo;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.common.util.JsonUtils;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.cloudapi.api.AppVersionApi;
import com.yd.android.ydz.framework.cloudapi.data.AppVersion;
import com.yd.android.ydz.framework.cloudapi.result.AppVersionResult;

import java.util.concurrent.TimeUnit;

/**
 * 检测版本更新
 */
public class VersionManager {
    private static final String TAG = "VersionManager";

    /**
     * Zero-length array used only as the monitor for creating the singleton.
     */
    private static final Object[] LOCK = new Object[0];
    private static VersionManager instance;

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner one stops two threads that both saw null from creating two instances.
     */
    public static VersionManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new VersionManager();
                }
            }
        }
        return instance;
    }

    // auto mode: check every three days
    private static final long CHECK_INTERVAL_MS = TimeUnit.DAYS.toMillis(3);

    /**
     * Manual checks (isAuto false) always fetch once the channel allows it. Automatic checks are
     * throttled: the first one only records the current time and fetches nothing, and later ones
     * fetch only when more than three days have passed. For example, with the last check on day
     * 10, exactly day 13 is skipped because of <=, while day 13 plus one millisecond fetches.
     */
    public void checkVersion(Activity activity, boolean isAuto) {
        if (!AppInfo.isVersionCheckEnabled()) {
            Logger.info(TAG, "channel Not allowed check version, terminate");
            return;
        }
        Logger.info(TAG, "check version auto=%b from page=%s",
                isAuto, activity.getClass().getSimpleName());

        if (isAuto) {
            long lastTime = UserSession.getLastVersionCheckTime();
            if (lastTime == 0) {
                UserSession.setLastVersionCheckTime(System.currentTimeMillis());
                return;
            } else  if (System.currentTimeMillis() - lastTime <= CHECK_INTERVAL_MS) {
                return;
            }
        }

        fetchVersion(activity, isAuto);
    }
    /**
     * 检测app更新
     * @param activity
     * @param isAuto  true-表示进入app的自动更新检测,即用户无任何动作
     */
    private void fetchVersion(Activity activity, boolean isAuto) {
        // The callback receives an untyped result from the supplier and casts it to
        // AppVersionResult.
        DataFetcher.fetchInto(activity,
                VersionResultSupplier.getInstance(),
                result -> {
                    handleVersionResult(activity,
                            isAuto, (AppVersionResult) result);
                });
    }

    /**
     * Package-private so VersionResultSupplier can call it; it runs the request and returns the
     * result of execute() directly.
     */
    static AppVersionResult requestVersionResult() {
        return AppVersionApi.checkVersion().execute();
    }

    /**
     * A null, failed or empty response is reported only for manual checks and leaves the last
     * check time unchanged, so the next automatic check tries again. On success, the time is
     * recorded before deciding whether an update is needed.
     */
    private void handleVersionResult(Activity activity, boolean isAuto, AppVersionResult result) {
        if (result == null || !result.isSuccess() || result.getData() == null) {
            if (!isAuto) {
                ToastUtils.showText(activity,"检查更新失败, 请稍后重试");
            }
            return;
        }
        UserSession.setLastVersionCheckTime(System.currentTimeMillis());
        AppVersion version = result.getData();
        if (version.isNeedUpdate()) {
            showUpdateDialog(activity, version);
        } else if (!isAuto) {
            ToastUtils.showText(activity, "当前版本已是最新");
        }
    }

    final static String SAMPLE = "{\n" +
            "\t\t\"need_update\": true,\n" +
            "\t\t\"version\": \"3.0.2.2016040710\",\n" +
            "\t\t\"update_desc\": \"1.更更更更\\n2.更更更你哥哥\\n3.更为给我个1.更更更更\\n2.更更更你哥哥\",\t\t\"down_url\": \"" + "http://dl.tripmate.example/apk/Tripmate_3.1.0_beta1_anzhi.apk" + "\",\n" +
            "\t\t\"force_update\": false\n" +
            "\t}";

    public void showUpdatePrompt(Activity activity) {
        AppVersion data = JsonUtils.fromJson(SAMPLE, AppVersion.class);
        UpdatePromptDialog dialog = new UpdatePromptDialog(activity, "v" + data.getVersionWithoutDate(),
                data.getUpdateDesc(), data.isForceUpdate(), (dia) -> onUpdateButtonClicked(activity, dia));
        dialog.show();
    }

    private static void onUpdateButtonClicked(Activity activity, UpdatePromptDialog dialog) {
        ToastUtils.showText(activity, "click update button");
    }

    /**
     * The dialog shows "v" plus the version without its date part, and its update-now callback
     * starts the download.
     */
    private void showUpdateDialog(Activity activity, AppVersion version) {
        UpdatePromptDialog dialog = new UpdatePromptDialog(activity, "v" + version.getVersionWithoutDate(),
                version.getUpdateDesc(), version.isForceUpdate(), (dia) -> onUpdatePromptConfirmed(activity, version, dia));
        dialog.show();
    }

    private void onUpdatePromptConfirmed(Activity activity, AppVersion version, UpdatePromptDialog dialog) {
        downloadApk(activity, version);
    }

    private void showUpdateConfirm(Activity activity, AppVersion version) {
        boolean isForce = version.isForceUpdate();
        String title = "发现新版本: " + version.getVersionWithoutDate();

        if (isForce) {
            MessageDialog dialog = new MessageDialog(activity, version.getUpdateDesc(),
                    R.string.action_update, (dia) -> onForceUpdateConfirmed(activity, version, dia));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle(title);
            dialog.show();
        } else {
            MessageDialog dialog = new MessageDialog(activity, version.getUpdateDesc(),
                    R.string.action_update, (dia) -> onOptionalUpdateConfirmed(activity, version, dia),
                    R.string.cancel, null);
            dialog.setTitle(title);
            dialog.show();
        }
    }

    final void onForceUpdateConfirmed(Activity activity, AppVersion version, MessageDialog dialog) {
        downloadApk(activity, version);
    }

    private void onOptionalUpdateConfirmed(Activity activity, AppVersion version, MessageDialog dialog) {
        downloadApk(activity, version);
    }

    /**
     * Requests the download through a local broadcast, which only receivers registered with
     * LocalBroadcastManager in this process get. The file name is built from the version: if
     * getVersionWithoutDate returns 3.0.2, the name ends in _3.0.2.apk. For forced updates, an
     * extra message says the package is downloading.
     */
    private void downloadApk(Activity activity, AppVersion version) {
        Intent intent = new Intent("com.yd.android.ydz.download_apk");
        intent.putExtra("key_apk_url", version.getDownUrl());

        String versionName = version.getVersionWithoutDate();
        String filename = String.format("Tripmate_%s.apk", versionName);
        intent.putExtra("key_apk_filename", filename);
        intent.putExtra("key_notification_title", "更新Tripmate");
        intent.putExtra("key_notification_description", "最新版本号: " + versionName);

        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

        if (version.isForceUpdate()) {
            PopupsUtils.showMessage(activity, "正在下载最新的安装包...");
        }
    }
}
