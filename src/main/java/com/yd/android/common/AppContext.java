/*
 * Holds, after init, the application context that the static helpers read, plus shared state that
 * other code sets directly: the session's token, the last place and the last page name. AppInfo
 * derives the package, version, channel and debug flag from the context. NetworkUtils answers
 * connectivity and device ids, and Storage and CacheHelper build paths. Lookups wrapped in try
 * give null on any exception; the ones that use the context without a check need init to have run.
 */
package com.yd.android.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.yd.android.common.util.ChannelUtils;
import com.yd.android.common.util.TokenInfo;

import java.io.File;

/**
 * What the library knows of the app it runs in: its context, package and version, the network,
 * the session's token and the place last found. The app calls init once at its start.
 */
public class AppContext {
    /**
     * Null until init runs; getAppPackage, NetworkUtils.isNetworkAvailable and getDeviceId use it
     * without a null check.
     */
    private static Context context;

    /**
     * The token of the logged-in user, null while nobody is logged in. The session keeps it.
     */
    public static TokenInfo tokenInfo;

    /**
     * The place the location service found last.
     */
    public static PlaceInfo currentPlace;

    /**
     * Name of the page shown last, for crash reports.
     */
    public static String currentTag;

    /**
     * The NetworkUtils methods are static, so this instance is only another way to reach them.
     */
    public static final NetworkUtils network = new NetworkUtils();

    public static final Storage storage = new Storage();

    public static void init(Context ctx) {
        // Keeps the application context, so the field holds no Activity past its life; a context
        // that returns none is kept as given.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * getContext, get and getInstance all return the same context.
     */
    public static Context get() {
        return context;
    }

    public static Context getInstance() {
        return context;
    }

    public static String getAppPackage() {
        return context.getPackageName();
    }

    public static class AppInfo {

        public static String getPackageName() {
            return context != null ? context.getPackageName() : null;
        }

        /**
         * Reads the app's debuggable flag, and is false before init; isDebug and isLogEnabled
         * follow it.
         */
        public static boolean isDebugMode() {
            return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }

        public static boolean isDebug() {
            return isDebugMode();
        }

        public static boolean isLogEnabled() {
            return isDebugMode();
        }

        /**
         * The serial number check stays on.
         */
        public static boolean isSerialCheckRequired() {
            return true;
        }

        public static boolean isVersionCheckEnabled() {
            return true;
        }

        public static boolean isCheckUpdateAvailable() {
            return isVersionCheckEnabled();
        }

        public static String getMarketName() {
            return getChannel();
        }

        /**
         * With versionName "2.1" this gives "V2.1".
         */
        public static String getVersionText() {
            return "V" + getVersionName();
        }

        /**
         * What a tester needs to tell the build and the device apart.
         */
        public static String getDebugLog() {
            // The login line shows 0 while no token is held.
            return "package: " + getPackageName() + "\nversion: " + getVersionName() + " (" + getVersion() + ")"
                    + "\nchannel: " + getChannel() + "\ndevice: " + Build.MANUFACTURER + " " + Build.MODEL
                    + "\nandroid: " + Build.VERSION.RELEASE + "\nlogin: " + (tokenInfo != null ? tokenInfo.getNewId() : 0);
        }

        public static String getChannel() {
            return ChannelUtils.getChannel(context);
        }

        public static int getVersion() {
            PackageInfo info = getPackageInfo();
            return info != null ? info.versionCode : 0;
        }

        public static String getVersionName() {
            PackageInfo info = getPackageInfo();
            return info != null ? info.versionName : null;
        }

        /**
         * Any failure, including a call before init, gives null, so getVersion falls back to 0 and
         * getVersionName to null.
         */
        private static PackageInfo getPackageInfo() {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static class NetworkUtils {

        public static boolean isNetworkAvailable() {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            // True only for an active network that is connected; a missing ConnectivityManager
            // counts as offline. isAvailable and isConnected give the same answer.
            return info != null && info.isConnected();
        }

        public static boolean isAvailable() {
            return isNetworkAvailable();
        }

        public static boolean isConnected() {
            return isNetworkAvailable();
        }

        public static String getMacAddress() {
            try {
                // Any exception, such as a missing Wi-Fi service, gives null.
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                return wifi.getConnectionInfo().getMacAddress();
            } catch (Exception e) {
                return null;
            }
        }

        public static String getDeviceId() {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        public static String getImei() {
            try {
                // Any exception from the telephony service gives null.
                return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static class Storage {

        public String getRootPath() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
    }

    public static class CacheHelper {

        public static String getWebCacheDir(Context ctx) {
            // Only builds the path; new File creates no directory.
            return new File(ctx.getCacheDir(), "webviewCache").getAbsolutePath();
        }
    }
}
