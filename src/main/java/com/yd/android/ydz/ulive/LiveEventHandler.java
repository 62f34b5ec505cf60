/*
 * Declares what a live-room handler offers: showing an intro item, taking numeric commands with
 * text and message view-models with a boolean reply, and attaching to an activity, optionally
 * together with a socket listener.
 */
package com.yd.android.ydz.ulive;

import com.yd.android.ydz.framework.base.BaseActivity;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.ulive.mina.LiveMinaSocket;
import com.yd.android.ydz.ulive.msg.vm.MsgVM;

public interface LiveEventHandler {

    void showIntro(LiveIntroItem item);

    boolean handleCommand(int code, String content);

    void attachActivity(BaseActivity activity);

    void attachActivityAndSocket(BaseActivity activity, LiveMinaSocket.MessageListener listener);

    boolean handleMessage2(MsgVM msg);
}
