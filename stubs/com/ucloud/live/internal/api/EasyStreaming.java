/*
 * Stand-in for the UCloud live streaming SDK's streaming interface, which no registry serves: the
 * listener that a publish screen gets the streamer's state codes through.
 */
package com.ucloud.live.internal.api;

public interface EasyStreaming {

    interface UStreamingStateListener {
        void onStateChanged(int what, Object msg);
    }
}
