/*
 * Keeps one websocket connection to a live room's host and port, and reopens it when the network
 * returns. showIntro stores the room and starts a client only when the canConnect gate is open and
 * no client exists. The client's callbacks only post messages to handler, so after a connect
 * starts, every change to canConnect and webSocketClient happens on the handler's thread. Close
 * and error clear the client and reopen the gate. A connectivity receiver schedules a delayed
 * MSG_RECONNECT that calls showIntro again with the stored room. attachActivity unregisters the
 * receiver that attachActivityAndSocket registers, so the registering call has to run first.
 */
package com.yd.android.ydz.ulive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import com.yd.android.common.AppContext;
import com.yd.android.common.util.Logger;
import com.yd.android.ydz.framework.base.BaseActivity;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.ulive.mina.LiveMinaSocket;
import com.yd.android.ydz.ulive.msg.vm.MsgVM;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_76;
import org.java_websocket.handshake.ServerHandshake;

public class LiveWebsocket implements LiveEventHandler {

    /**
     * Message codes posted to handler; codes 1 to 4 come from the client callbacks, and
     * MSG_RECONNECT comes only from the connectivity receiver.
     */
    public static final int MSG_OPEN = 1;
    public static final int MSG_MESSAGE = 2;
    public static final int MSG_CLOSE = 3;
    public static final int MSG_ERROR = 4;
    public static final int MSG_RECONNECT = 11;
    public static final int RECONNECT_DELAY_MS = 1000;
    private static final String LOG_TAG = "LiveWebsocket";

    /**
     * Gate against a second concurrent connect. showIntro and teardown clear it; open, close,
     * error or a failed connect attempt set it again.
     */
    private boolean canConnect = true;
    private LiveSocketClient webSocketClient;
    private LiveIntroItem liveIntroItem;
    private ConnectionChangeReceiver connectionChangeReceiver;

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates this
     * object, so the socket callbacks are replayed on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_OPEN:
                    logInfo("onOpen");
                    canConnect = true;
                    break;
                case MSG_MESSAGE:
                    logInfo("onMessage: " + msg.obj);
                    break;
                case MSG_CLOSE:
                    handleClose(msg);
                    // The gate reopens after any close, including one requested by attachActivity;
                    // by then liveIntroItem is null, so the receiver schedules no reconnect.
                    canConnect = true;
                    break;
                case MSG_ERROR:
                    logInfo("onError: " + msg.obj);
                    // An errored client is dropped rather than reused, so the next showIntro or
                    // reconnect builds a fresh one.
                    webSocketClient = null;
                    canConnect = true;
                    break;
                case MSG_RECONNECT:
                    reconnectIfNeeded();
                    break;
            }
        }
    };

    private void reconnectIfNeeded() {
        // Both conditions are checked again because a connect may have started during the delay.
        if (canConnect && null == webSocketClient) {
            showIntro(liveIntroItem);
        }
    }

    private void handleClose(Message msg) {
        // arg1 holds the close code and arg2 is 1 for a remote close, e.g. "onClose 1000
        // reason=bye remote=1".
        logInfo(String.format("onClose %d reason=%s remote=%d", msg.arg1, msg.obj, msg.arg2));
        webSocketClient = null;
    }

    public void logMessage(Object message) {
        Logger.error(LOG_TAG, "lookWs " + describe(message));
    }

    public void logInfo(Object message) {
        Logger.error(LOG_TAG, "lookWs " + describe(message));
    }

    private String describe(Object message) {
        return message != null ? message.toString() : "<object=null>";
    }

    @Override
    public void attachActivityAndSocket(BaseActivity activity, LiveMinaSocket.MessageListener messageListener) {
        connectionChangeReceiver = new ConnectionChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Connectivity changes are received for as long as this receiver stays registered on the
        // activity.
        activity.registerReceiver(connectionChangeReceiver, intentFilter);
    }

    @Override
    public void attachActivity(BaseActivity activity) {
        activity.unregisterReceiver(connectionChangeReceiver);
        // Clearing the room first stops the receiver from scheduling further reconnects.
        liveIntroItem = null;
        // A close is issued even while a connect is still pending (gate closed).
        if (webSocketClient != null) {
            logInfo("will destroy, close connection");
            // Keeps showIntro and pending reconnects from starting a new client until the close
            // callback reopens the gate.
            canConnect = false;
            webSocketClient.close();
        }
    }

    @Override
    public boolean handleCommand(int commandId, String commandString) {
        // Reports every command as not handled.
        return false;
    }

    @Override
    public boolean handleMessage2(MsgVM msgvm) {
        // Reports every message as handled without acting on it.
        return true;
    }

    @Override
    public void showIntro(LiveIntroItem liveIntroItem) {
        // Stored even when no connect starts, so a later reconnect uses the latest room.
        this.liveIntroItem = liveIntroItem;
        if (canConnect && webSocketClient == null) {
            // Closed before connecting so overlapping calls cannot start a second client.
            canConnect = false;
            try {
                String url = "ws://" + liveIntroItem.getHost() + ":" + liveIntroItem.getPort();
                logMessage("will connect to " + url);
                URI uri = new URI(url);
                // Draft_76 selects the library's older hixie-76 handshake.
                webSocketClient = new LiveSocketClient(uri, new Draft_76());
                // connect() returns at once; the outcome arrives later through the callbacks
                // below.
                webSocketClient.connect();
            } catch (Exception e) {
                e.printStackTrace();
                // A malformed URI or a failed start reopens the gate and clears the client, so the
                // next call can retry.
                canConnect = true;
                webSocketClient = null;
                logInfo("connect exception:" + e.toString());
            }
        }
    }

    public class ConnectionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean avail = AppContext.NetworkUtils.isNetworkAvailable();
            // Any pending reconnect is dropped first, so a burst of broadcasts yields at most one
            // attempt, 1000 ms after the last broadcast that found the network up.
            handler.removeMessages(MSG_RECONNECT);
            if (liveIntroItem != null && avail && webSocketClient == null) {
                logInfo("net changed: available, delay reconnect");
                handler.sendEmptyMessageDelayed(MSG_RECONNECT, RECONNECT_DELAY_MS);
            }
        }
    }

    public class LiveSocketClient extends WebSocketClient {

        public LiveSocketClient(URI serverUri, Draft protocolDraft) {
            super(serverUri, protocolDraft);
        }

        @Override
        public void onOpen(ServerHandshake handshakeData) {
            // Runs on the socket's own thread, so it only posts and leaves all state changes to
            // handler.
            handler.sendMessage(handler.obtainMessage(MSG_OPEN, handshakeData));
        }

        @Override
        public void onMessage(String message) {
            handler.sendMessage(handler.obtainMessage(MSG_MESSAGE, message));
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            Message msg = handler.obtainMessage(MSG_CLOSE, reason);
            msg.arg1 = code;
            // Message carries ints only, so the remote flag becomes 1 or 0.
            msg.arg2 = (remote ? 1 : 0);
            handler.sendMessage(msg);
        }

        @Override
        public void onError(Exception ex) {
            handler.sendMessage(handler.obtainMessage(MSG_ERROR, ex));
        }

    }

}
