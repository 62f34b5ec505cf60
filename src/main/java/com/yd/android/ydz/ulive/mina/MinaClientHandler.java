/*
 * Forwards MINA session events for LiveMinaSocket to its Handler as messages, so that none of them
 * is handled on MINA's I/O threads. Each callback first runs the adapter's default and then posts
 * a what code: the session on open and close, the cause on an exception, the decoded message on
 * receive, and a log text on creation.
 */
package com.yd.android.ydz.ulive.mina;

import android.os.Handler;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

/**
 * 客户端的逻辑处理代码
 */
public class MinaClientHandler extends IoHandlerAdapter {
    private static final String TAG = "MinaClientHandler";

    private Handler handler;

    public MinaClientHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        super.exceptionCaught(session, cause);
        // The cause is posted as obj, but LiveMinaSocket only resets idle for it.
        handler.sendMessage(handler.obtainMessage(LiveMinaSocket.MSG_ERROR, cause));
    }

    @Override
    public void sessionCreated(IoSession session) throws Exception {
        super.sessionCreated(session);
        // Only logged by the receiving handler.
        handler.sendMessage(handler.obtainMessage(LiveMinaSocket.MSG_LOG, "onSessionCreated"));
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        super.sessionOpened(session);
        // LiveMinaSocket keeps the session in obj, then calls listener.onConnected.
        handler.sendMessage(handler.obtainMessage(LiveMinaSocket.MSG_OPEN, session));
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        super.sessionClosed(session);
        handler.sendMessage(handler.obtainMessage(LiveMinaSocket.MSG_CLOSE, session));
    }

    /**
     * 收到消息
     */
    @Override
    public void messageReceived(IoSession session, Object message)
            throws Exception {
        super.messageReceived(session, message);
        if (message != null) {
            // Null messages are not posted, because the MSG_MESSAGE case calls toString on obj.
            handler.sendMessage(handler.obtainMessage(LiveMinaSocket.MSG_MESSAGE, message));
        }
    }

    @Override
    public void messageSent(IoSession session, Object message) throws Exception {
        // Nothing beyond the default happens, so sent lines are not reported to the handler.
        super.messageSent(session, message);
    }

}
