/*
 * Initialises shared services once per process, except in processes whose name ends with remote,
 * which return before any setup so getInstance stays null there. Setup runs in order: app context,
 * user session, directories, logging and crash reporting, analytics, display, image cache
 * directory, modules, and last the subclass's initCore. Analytics is switched on only when the
 * manifest metadata holds a non-empty UMENG_APPKEY, and the static flag it sets is read by
 * activities. exitProcess stops modules and finishes activities, then kills the process after a
 * short delay.
 */
package com.yd.android.ydz.framework.base;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Process;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.yd.android.common.AppContext;
import com.yd.android.common.cache.MemoryCache;
import com.yd.android.common.exception.ExceptionReporter;
import com.yd.android.common.util.ArgChecks;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.FileUtils;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.StringUtils;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.AppDirectories;
import com.yd.android.ydz.framework.component.PickImageHelper;
import com.yd.android.ydz.framework.constant.ModuleManager;
import com.yd.android.ydz.framework.image.ImageCacheUtils;
import com.yd.android.ydz.framework.storage.cache.ListStorage;

import java.util.List;

/**
 * 项目的全局Application类。
 */
public abstract class BaseApplication extends Application
{
    private static final String LOG_TAG = "BaseApplication";

    /**
     * Delay in exitProcess between finishing every activity and killing the process.
     */
    private static final int KILL_DELAY_MS = 500;

    //友盟是否开启
    private static boolean mUmengEnabled;

    /**
     * Set in onCreate only for non-remote processes; null until then.
     */
    private static BaseApplication sInstance = null;

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public final void onCreate()
    {
        super.onCreate();
        //名称以remote结尾的进程不执行下面的初始化，直接return;
        String currentProcessName = getCurrentProcessName();
        // When the process name cannot be found it is null and full setup runs.
        if (currentProcessName != null && currentProcessName.endsWith("remote"))
        {
            return;
        }
		/*App environment and exception info initialize.
	      */
        sInstance = this;
        // Initialised first because the logging, crash-reporting and channel calls below read
        // AppContext.AppInfo and the app package from it.
        AppContext.init(this);
        // The kept login comes back here, so the first requests already carry its token.
        UserSession.getInstance();
        AppDirectories.setup(true);
        //log.
        Logger.setEnabled(AppContext.AppInfo.isLogEnabled());
        // The same tag names the crash handler and prefixes every log tag.
        String exceptionTag = getExceptionTag();
        ExceptionReporter.installCrashHandler(this, AppContext.getAppPackage() + ".ACTION_EXCEPTION_SEND",
                exceptionTag);
        Logger.setTagPrefix(exceptionTag + ":");
        // Log files are written only when logging is enabled, and the directory is created before
        // the path is set.
        if (AppContext.AppInfo.isLogEnabled())
        {
            String logFileDir = AppDirectories.getLogDir();
            FileUtils.makeDirs(logFileDir);
            Logger.setLogFilePath(logFileDir);
        }
        //umeng
        try
        {
            // A missing metadata bundle or key, or a failed lookup, lands in the catch, which
            // calls ArgChecks.fail; the flag then keeps its prior value, false at start.
            mUmengEnabled = !StringUtils.isEmpty(
                    getPackageManager().getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA).metaData.getString("UMENG_APPKEY"));
        }
        catch (Exception e)
        {
            ArgChecks.fail();
        }
        if (mUmengEnabled)
        {
            // Automatic activity duration tracking is off; BaseActivity reports page start and end
            // itself through onGetUIPageName.
            MobclickAgent.openActivityDurationTrack(false);
            AnalyticsConfig.setChannel(AppContext.AppInfo.getChannel());
        }
        //display.
        DisplayUtils.init(this);
        PickImageHelper.setCacheDir(AppDirectories.getImageDir());
        ModuleManager.getInstance().init(this);
        initCore();
    }

	/*
	为方便App中友盟功能的编写，提供App是否开启友盟功能的静态标志。
	*/
    public static boolean isUmengEnabled()
    {
        return mUmengEnabled;
    }

    public static BaseApplication getInstance()
    {
        return sInstance;
    }

    /**
     * 当手机配置改变的时候，更新显示参数
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Display values are updated before the superclass passes the change on to its registered
        // callbacks.
        DisplayUtils.updateConfiguration(this, newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 当低内存时候，释放内存
     */
    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        // Clears the image memory cache and the list storage cache; any exception is printed and
        // ignored.
        try
        {
            MemoryCache memoryCache = ImageCacheUtils.getMemoryCache();
            if (memoryCache != null)
            {
                memoryCache.clear();
            }
            ListStorage.clearCache();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*正常退出时使用*/
    public void exitProcess()
    {
        // Modules stop and activities finish at once; the delayed task then reports the kill to
        // analytics, destroys modules and kills the process. The Handler binds to the calling
        // thread's looper, so the caller needs one.
        ModuleManager.getInstance().stop();
        ActivityStack.getInstance().finishAll();
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (mUmengEnabled)
                {
                    MobclickAgent.onKillProcess(BaseApplication.getInstance());
                }
                ModuleManager.getInstance().destroy();
                Process.killProcess(Process.myPid());
            }
        }, KILL_DELAY_MS);
    }

    /**
     * 得到当前进程的名称
     */
    private String getCurrentProcessName()
    {
        // Finds this process's name by matching its pid among running app processes; returns null
        // when the list is null or holds no match.
        ActivityManager mActivityManager = (ActivityManager) getSystemService(
                Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = mActivityManager.getRunningAppProcesses();
        if (processList != null)
        {
            for (ActivityManager.RunningAppProcessInfo appProcess : processList)
            {
                if (Process.myPid() == appProcess.pid)
                {
                    // 根据进程的信息获取当前进程的名字
                    return appProcess.processName;
                }
            }
        }
        return null;
    }

    /**
     * Application初始化控制
     */
    protected abstract void initCore();

    /**
     * 获得用于App统一异常管理的Tag
     */
    protected abstract String getExceptionTag();
}
