/*
 * Finds the remote view index whose code equals a stream ordinal by scanning the SDK enum in
 * order.
 */
package com.yd.android.ydz.ulive;

import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoRemoteViewIndex;

/**
 * A played stream's ordinal (as ViewLive keeps it) is the code of its remote view index.
 */
final class StreamIndexMapper {

    private StreamIndexMapper() {
    }

    /** null for an ordinal that is no remote index, such as 100 (the local publish). */
    static ZegoRemoteViewIndex toRemoteViewIndex(int streamOrdinal) {
        for (ZegoRemoteViewIndex index : ZegoRemoteViewIndex.values()) {
            // The first constant whose code matches is returned, so ordinal 1 gives the index with
            // code 1.
            if (index.code == streamOrdinal) {
                return index;
            }
        }
        return null;
    }
}
