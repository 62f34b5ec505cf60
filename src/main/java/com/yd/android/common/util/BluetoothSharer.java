/*
 * Sends one or more files through an installed app whose package name contains "bluetooth", by
 * building a send intent and starting that app directly. shareFiles ignores a null or empty array,
 * shows a toast when the device has no Bluetooth adapter, and otherwise hands off to
 * sendByBluetooth. sendByBluetooth builds the intent, searches the activities that can handle it
 * for a Bluetooth package, and starts the match only when the context is an Activity.
 */
package com.yd.android.common.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过蓝牙共享文件。
 */

public class BluetoothSharer {


    /**
     * A null or empty array returns at once, with no toast.
     */
    public static void shareFiles(Context context, File[] files) {
        if (files != null && files.length > 0) {
            if (isBluetoothAvailable(context)) {
                sendByBluetooth(context, files);
            } else {
                ToastUtils.showText(context, "你的设备不支持蓝牙功能。");
            }
        }
    }

    /**
     * Only checks that a default adapter exists, not whether Bluetooth is turned on.
     */
    public static boolean isBluetoothAvailable(Context context) {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public static void sendByBluetooth(Context context, File[] files) {
        Intent intent = new Intent();
        intent.setType("*/*");
        // Two or more files need the multiple-send action with a list of URIs; exactly one file
        // uses the single-send action with one URI.
        if (files.length > 1) {
            ArrayList<Uri> uris = new ArrayList<Uri>(files.length);
            for (File f : files) {
                uris.add(Uri.fromFile(f));
            }

            intent.putExtra(Intent.EXTRA_STREAM, uris);
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        } else {
            Uri uri = Uri.fromFile(files[0]);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setAction(Intent.ACTION_SEND);
        }

        // 在程序中动态判断蓝牙程序的包名及类名
        final PackageManager pm = context.getPackageManager();
        // Lists every activity that accepts this type and action, so the action must be set before
        // this query.
        final List<ResolveInfo> infoList = pm.queryIntentActivities(intent, 0);
        String packageName = "";
        String className = "";
        for (ResolveInfo info : infoList) {
            // The first activity whose package name contains "bluetooth" wins; the match is on a
            // substring, not on an exact name.
            if (info.activityInfo.packageName.contains("bluetooth")) {
                packageName = info.activityInfo.packageName;
                className = info.activityInfo.name;
                break;
            }
        }
        // Naming the component makes this an explicit intent, so the chosen app opens without a
        // chooser.
        intent.setClassName(packageName, className);
        // Only an Activity can start this for a result, with request code 1; any other context
        // sends nothing.
        if (context instanceof Activity) {
            try {
                ((Activity) context).startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException e) {
                // A missing target activity is only printed, and the caller is not told.
                e.printStackTrace();
            }
        }
    }
}
