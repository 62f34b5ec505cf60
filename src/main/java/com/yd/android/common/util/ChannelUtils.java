/*
 * Finds the app's distribution channel from the name of an entry under META-INF in the installed
 * APK. The lookup order is the in-memory static cache, then default SharedPreferences, then a scan
 * of the APK file. A value read from preferences is used only when it was saved under the current
 * version code, so after an upgrade the APK is scanned again. A channel found in the APK is saved
 * for later calls. The caller's default is returned when every source is empty.
 */
package com.yd.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 该工具类从apk的META-INF目录中读取发布渠道名称，并按版本号保存起来，供程序以后使用。
 */
public class ChannelUtils {

    /**
     * Serves as the preference key and also as the entry-name prefix searched in META-INF.
     */
    private static final String CHANNEL_KEY_NAME = "key_channel_key";

    /**
     * Preference key for the version code saved beside the channel.
     */
    private static final String CHANNEL_VERSION_NAME = "key_channel_version";

    /**
     * Shared by all calls in the process; while it is null or empty, each call repeats the
     * preference read and the APK scan.
     */
    private static String cachedChannel;

    public static String getChannel(Context context) {
        // The default is empty, so an unknown channel yields "".
        return getChannel(context, "");
    }

    public static String getChannel(Context context, String defaultChannel) {
        boolean foundInMemory = false;
        // A cached value skips both the disk read and the APK scan.
        if (!TextUtils.isEmpty(cachedChannel)) {
            defaultChannel = cachedChannel;
            foundInMemory = true;
        }
        if (!foundInMemory) {
            // Overwrites the cache even with "", so an empty result falls through to the APK scan.
            cachedChannel = readSavedChannel(context);
            if (!TextUtils.isEmpty(cachedChannel)) {
                defaultChannel = cachedChannel;
            } else {
                cachedChannel = readChannelFromApk(context, CHANNEL_KEY_NAME);
                if (!TextUtils.isEmpty(cachedChannel)) {
                    // Only a non-empty channel is saved, so a missing entry is searched for again
                    // on the next call.
                    saveChannel(context, cachedChannel);
                    defaultChannel = cachedChannel;
                }
            }
        }
        // With no cache, no saved value and no matching entry, getChannel(ctx, "x") returns "x".
        return defaultChannel;
    }

    /**
     * Returns the text after the key and its following underscore in the name of the first APK
     * entry whose name starts with "META-INF/" plus the key. Returns empty when no entry matches,
     * when the APK cannot be opened, or when the key is not followed by an underscore.
     */
    private static String readChannelFromApk(Context context,
                                             String channelKeyName) {
        // Path of the installed APK, opened as a zip archive.
        String sourceDir = context.getApplicationInfo().sourceDir;
        final String channelName = "META-INF/" + channelKeyName;
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // The first matching entry ends the scan; entry order decides between several
                // matches.
                if (entryName.startsWith(channelName)) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            // An unreadable APK leaves ret empty, so "" is returned.
            e.printStackTrace();
        } finally {
            // The archive is closed whether or not the scan succeeded.
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The key and the underscore after it are cut. For "META-INF/key_channel_key_abc", the
        // result is "abc".
        String prefix = channelName + "_";
        if (ret.startsWith(prefix)) {
            return ret.substring(prefix.length());
        }
        return "";
    }

    /**
     * Saves the channel together with the current version code; commit writes synchronously.
     */
    private static void saveChannel(Context context, String channel) {
        SharedPreferences share = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = share.edit();
        editor.putString(CHANNEL_KEY_NAME, channel);
        editor.putInt(CHANNEL_VERSION_NAME, getVersionCode(context));
        editor.commit();
    }

    /**
     * Returns "" unless a version code was saved and equals the installed one.
     */
    private static String readSavedChannel(Context context) {
        SharedPreferences share = PreferenceManager
                .getDefaultSharedPreferences(context);
        String channel = "";
        final int currentVersionCode = getVersionCode(context);
        if (currentVersionCode != -1) {
            // -1 is the default when no version code was ever saved.
            int saveVersionCode = share.getInt(CHANNEL_VERSION_NAME, -1);
            if (saveVersionCode != -1) {
                // A saved version of 12 against an installed version of 13 gives "", which forces
                // a new APK scan.
                if (currentVersionCode == saveVersionCode) {
                    channel = share.getString(CHANNEL_KEY_NAME, "");
                }
            }
        }
        return channel;
    }

    /**
     * Returns -1 when the package cannot be found; readSavedChannel then treats nothing as saved.
     */
    private static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}
