/*
 * Checks the push path from start to end, as three steps in order inside one test. A connectivity
 * broadcast makes the app register the current installation on the server together with the
 * signed-in user. A broadcast carrying the app's push action and a JSON payload must then raise a
 * toast. Finally, an intent to MainActivity whose payload has attr.type 3 must leave the message
 * tab selected. Each later step runs against a device that the first step already registered.
 */
package com.yd.android.ydz.jobs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.avos.avoscloud.AVInstallation;
import com.google.gson.JsonObject;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Push: on a connection the receiver registers the device with the server; a push with the app's
 * action reaches the receiver, which tells of it; a push's notification opens the home on its
 * message tab and marks that kind of message read.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest extends ChatJobs {
    /**
     * Extra key under which the push payload travels as a JSON string; both the receiver broadcast
     * and the home intent carry it.
     */
    private static final String DATA = "com.avos.avoscloud.Data";

    @Test
    public void aPushReachesTheReceiverAndItsNotificationOpensTheMessageTab() throws Exception {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Map<Long, JsonObject> installs = server.records.of("install");
        // Registration is answered off the main thread, so the test polls; reading the map right
        // after the broadcast would find it empty.
        waitFor(() -> !installs.isEmpty());
        // Only one install record is expected, so whichever one the map yields first is the one
        // checked.
        JsonObject device = installs.values().iterator().next();
        assertEquals(AVInstallation.getCurrentInstallation().getInstallationId(), device.get("device_id").getAsString());
        assertEquals(me, device.get("user_id").getAsLong());

        // what the push service hands on for a push with the app's action
        app.sendBroadcast(new Intent("com.yd.android.ydz.push").setPackage(app.getPackageName())
                .putExtra(DATA, "{\"action\":\"com.yd.android.ydz.push\",\"alert\":\"带action的消息\"}")
                .putExtra("com.avos.avoscloud.Channel", "public"));
        idle();
        assertEquals("收到自定义推送消息", ShadowToast.getTextOfLatestToast());

        // and what it opens for a notification tapped: the default push callback, the home
        deliverToHome(new Intent(app, MainActivity.class).putExtra(DATA, "{\"alert\":\"有人评论了你\",\"attr\":{\"type\":3}}"));
        assertTrue(main.findViewById(R.id.layout_message).isSelected());
    }
}
