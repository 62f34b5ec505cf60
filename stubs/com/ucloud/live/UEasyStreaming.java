/*
 * Stand-in for the UCloud live streaming SDK's streamer (a camera and an encoder), which no
 * registry serves and which is not rebuilt: it streams nothing, so it never sees an unstable
 * network, and pausing, resuming and destroying have nothing to act on.
 */
package com.ucloud.live;

public class UEasyStreaming {

    public int getNetworkUnstableStats() {
        return 0;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
