/*
 * Keeps one text-line TCP connection to a live room's host and port through Apache MINA, opening
 * it on a background thread and turning socket events into Handler messages so that state changes
 * and listener callbacks run on the thread that created the handler. showIntro records the room
 * and starts the connecting thread only when the socket is idle and has no session. That thread
 * blocks until the session closes, then disposes the connector and resets the state.
 * attachActivityAndSocket registers a receiver for connectivity and share broadcasts, and
 * attachActivity unregisters it, clears the room and closes an open session. Outgoing MsgVM
 * objects are written as JSON lines, and incoming lines are parsed back into MsgVM for the
 * listener, with idle, session and liveItem shared by both threads.
 */
package com.yd.android.ydz.ulive.mina;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.yd.android.common.AppContext;
import com.yd.android.common.util.JsonUtils;
import com.yd.android.common.util.Logger;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.base.BaseActivity;
import com.yd.android.ydz.framework.base.BroadcastActions;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.share.ShareContent;
import com.yd.android.ydz.ulive.LiveEventHandler;
import com.yd.android.ydz.ulive.LiveRoomState;
import com.yd.android.ydz.ulive.msg.vm.MsgVM;
import com.yd.android.ydz.ulive.msg.vm.SimpleLiveUser;

import java.net.InetSocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * Mina IOSession封装类
 */
public class LiveMinaSocket implements LiveEventHandler, Runnable {

    /**
     * These are the what codes that MinaClientHandler posts for session open, received line, close
     * and exception.
     */
    public static final int MSG_OPEN = 1;
    public static final int MSG_MESSAGE = 2;
    public static final int MSG_CLOSE = 3;
    public static final int MSG_ERROR = 4;

    /**
     * Posted with a delay of RECONNECT_DELAY_MS after connectivity returns; it is removed before
     * each repost and on destroy, so at most one is pending.
     */
    public static final int MSG_RECONNECT = 11;
    public static final int RECONNECT_DELAY_MS = 1000;

    /**
     * These codes carry an object that is only logged on the handler thread; MSG_SEND goes through
     * logDebug and MSG_LOG through logInfo.
     */
    public static final int MSG_SEND = 21;
    public static final int MSG_LOG = 22;

    private static final String TAG = "LiveMinaSocket";
    /**
     * 连接信息
     */
    private LiveIntroItem liveItem;
    /**
     * 是否空闲，空闲时才可发起连接
     */
    private boolean idle = true;
    /**
     * Mina的IOSession
     */
    private IoSession session;
    /**
     * attach ui之后的回调
     */
    private MessageListener listener;
    /**
     * 网络是否可用广播接收器
     */
    private ConnectionChangeReceiver receiver;
    /**
     * 消息处理
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case runs on the handler's thread, while run writes the same idle and session
            // fields from the connecting thread.
            switch (msg.what) {
                case MSG_OPEN:
                    logInfo("onOpen");
                    idle = true;
                    // The connecting thread may not have kept the session yet; what onConnected
                    // sends goes out on it.
                    session = (IoSession) msg.obj;
                    if (liveItem == null) {
                        // The ui was destroyed while connecting, so the late session is closed.
                        idle = false;
                        session.closeOnFlush();
                        break;
                    }
                    listener.onConnected();
                    break;
                case MSG_MESSAGE:
                    // The text-line codec decodes each incoming line, so toString yields one JSON
                    // message.
                    String output = msg.obj.toString();
                    dispatchReceived(output);
                    break;
                // Only idle is reset here; session stays set until run's thread clears it after
                // the close future completes, and a reconnect needs both idle and a null session.
                case MSG_CLOSE:
                    logInfo("onClose: attention mIoSession有无置null");
                    idle = true;
                    break;
                case MSG_ERROR:
                    logInfo("onError: attention mIoSession有无置null");
                    idle = true;
                    break;

                case MSG_SEND:
                    logDebug(msg.obj);
                    break;
                case MSG_LOG:
                    logInfo(msg.obj);
                    break;

                // Reconnects only if the socket is still idle and has no session.
                case MSG_RECONNECT:
                    retryConnect();
                    break;
            }
        }
    };

    /**
     * 实际连接的代码
     */
    @Override
    public void run() {
        // Runs on the thread started by showIntro and reads liveItem for the address; logging is
        // posted so that it happens on the handler thread.
        handler.sendMessage(handler.obtainMessage(MSG_LOG, "客户端链接开始: " +
                liveItem.getHost() + ":" + liveItem.getPort()));
        IoConnector mConnector = new NioSocketConnector();
        // The connect attempt gives up after 15 seconds, and the codec filter encodes and decodes
        // every message as one line of text.
        mConnector.setConnectTimeoutMillis(15 * 1000);
        mConnector.getFilterChain().addLast("codec",
                new ProtocolCodecFilter(new TextLineCodecFactory()));
        // Session events reach this object only as handler messages.
        mConnector.setHandler(new MinaClientHandler(handler));

        try {
            ConnectFuture future = mConnector.connect(new InetSocketAddress(
                    liveItem.getHost(), liveItem.getPort()));
            // Blocks until the attempt succeeds or fails; MINA's getSession throws when the
            // attempt failed, which lands in the catch with session left null.
            future.awaitUninterruptibly();
            session = future.getSession();
        } catch (Exception e) {
            handler.sendMessage(handler.obtainMessage(MSG_LOG, "客户端链接异常... " + e.toString()));
            e.printStackTrace();
            idle = true;
            session = null;
        }

        if (session != null) {
            // Blocks this thread for the whole life of the connection, so each connect owns one
            // connector until close.
            session.getCloseFuture().awaitUninterruptibly();
        }
        handler.sendMessage(handler.obtainMessage(MSG_LOG, "客户端断开 from thread ..."));
        // Releases the connector, then clears session and idle so that showIntro or retryConnect
        // can start a new connection.
        mConnector.dispose();
        session = null;
        idle = true;
    }

    @Override
    public void showIntro(LiveIntroItem liveItem) {
        // liveItem is replaced on every call, even when no thread starts, so a later reconnect
        // uses the latest room.
        this.liveItem = liveItem;
        logInfo(String.format("invoke connect, will start thread %b %b", idle, session == null));
        // Two quick calls start one thread: the first sets idle to false before starting it, so
        // the second fails this test.
        if (idle && session == null) {
            // 只有空闲状态才有情况下才可能再次连接, session == null 的条件
            idle = false;
            // 连接是个耗时操作，单独做异步处理
            new Thread(this, TAG).start();
        }
    }

    @Override
    public void attachActivityAndSocket(BaseActivity activity, MessageListener l) {
        // LiveMinaSocket 被容器的 activity ui显示
        receiver = new ConnectionChangeReceiver();
        listener = l;
        // 注册网络获得连接监听
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        localIntentFilter.addAction("com.yd.android.ydz.SHARE_SUCCESS");
        activity.registerReceiver(receiver, localIntentFilter);
    }

    @Override
    public void attachActivity(BaseActivity activity) {
        // LiveMinaSocket 被容器的 activity ui-destroy
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
        // A null liveItem makes MSG_OPEN close a late session and stops the connectivity receiver
        // from scheduling reconnects.
        liveItem = null;
        handler.removeMessages(MSG_RECONNECT);
        try {
            // Closes only a connected, idle session; setting idle to false blocks showIntro until
            // MSG_CLOSE or run resets it.
            if (idle && session != null) {
                logInfo("ui will destroy, close connection");
                idle = false;
                session.closeOnFlush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送一个完整的vm
     */
    @Override
    public boolean handleMessage2(MsgVM vm) {
        // 补充当前用户信息数据
        User curr = UserSession.getCurrentUser();
        // Fills in the current user and its top flag only when the vm has no user; returns false
        // without sending when there is no current user or no session.
        if (curr != null) {
            if (vm.getUser() == null) {
                SimpleLiveUser simpleLiveUser = new SimpleLiveUser(curr);
                simpleLiveUser.setTop(LiveRoomState.getInstance().isTop());
                vm.setUser(simpleLiveUser);
            }
            if (session != null) {
                // The line codec writes each JSON string as one line; true means the write was
                // handed to MINA, not that it was delivered.
                String json = JsonUtils.toJson(vm);
                session.write(json);
                return true;
            }
        }
        return false;
    }

    /**
     * 通过原始通用的json数据发送一个数据
     */
    @Override
    public boolean handleCommand(int typeId, String content) {
        // Wraps a raw type id and content in a fresh MsgVM and sends it with the same rules and
        // return value as handleMessage2.
        MsgVM vm = new MsgVM();
        vm.setTypeId(typeId);
        vm.setContent(content);
        return handleMessage2(vm);
    }

    private void retryConnect() {
        if (idle && session == null) {
            showIntro(liveItem);
        }
    }

    public void logDebug(Object message) {
        // Both log levels go through Logger.error with the same prefix.
        Logger.error(TAG, "lookMina " + describe(message));
    }

    public void logInfo(Object message) {
        Logger.error(TAG, "lookMina " + describe(message));
    }

    private String describe(Object msg) {
        // A null message is logged as placeholder text.
        return msg != null ? msg.toString() : "<object=null>";
    }

    private void dispatchReceived(String json) {
        // The line is dropped when no listener is attached or parsing gives null; otherwise the
        // raw JSON is kept on the vm.
        MsgVM vm = JsonUtils.fromJson(json, MsgVM.class);
        if (listener != null && vm != null) {
            vm.setOriginalString(json);
            listener.onMessage(vm);
        }
    }

    /**
     * 本地广播用户信息
     */
    public static void sendUserBroadcast(SimpleLiveUser user) {
        // Sent through LocalBroadcastManager, so only receivers in this app get it; the user
        // travels under "key_user_info".
        Intent localIntent = new Intent(BroadcastActions.LIVE_USER_TOP);
        localIntent.putExtra("key_user_info", user);
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(localIntent);
    }

    /**
     * 消息、连接与分享事件的回调
     */
    public interface MessageListener {

        /**
         * Called on the handler's thread once for each incoming line that parses to a MsgVM.
         */
        void onMessage(MsgVM vm);

        void onConnected();

        /**
         * Called when the share broadcast reports the LIVING share type.
         */
        void onShareSuccess();
    }

    /**
     * Being an inner class, it reads the socket's liveItem, session and handler directly.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent != null ? intent.getAction() : null;
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // 处理网络连接改变事件
                boolean available = AppContext.NetworkUtils.isNetworkAvailable();
                // Any pending reconnect is dropped on every connectivity change, so a burst of
                // broadcasts leaves at most one, fired 1000 ms after the last qualifying one.
                handler.removeMessages(MSG_RECONNECT);
                if (liveItem != null && available && session == null) {
                    // 网络可用且尚未连接时，延迟重连
                    logInfo("net changed: available, delay reconnect");
                    handler.sendEmptyMessageDelayed(MSG_RECONNECT, RECONNECT_DELAY_MS);
                }
            } else if ("com.yd.android.ydz.SHARE_SUCCESS".equals(action)) {
                // A missing extra gives -1, which matches no ordinal.
                int shareType = intent.getIntExtra("share_type", -1);
                if (shareType == ShareContent.ShareType.LIVING.ordinal()) {
                    //分享成功
                    if (listener != null) {
                        listener.onShareSuccess();
                    }
                }
            }
        }
    }
}
