/*
 * Shared holder for the current live room's state: the gift list, a LiveUserInfo, the lian mai
 * flag and user id, room id, intro item, the PlayLiveViewManager that sends invites, and a
 * last-time value. getInstance creates one object on first use under a lock, and every caller then
 * reads and writes the same fields through plain getters and setters. UserInfoDialog reads the
 * intro item, lian mai flag, last time and inviter from here to decide whether to show and act on
 * its lian mai button.
 */
package com.yd.android.ydz.ulive;

import com.yd.android.ydz.framework.cloudapi.data.live.GiftInfo;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveUserInfo;

import java.util.List;

public final class LiveRoomState {
    private static LiveRoomState instance;
    /**
     * Empty array used only as the monitor for instance creation.
     */
    private static final Object[] lock = {};

    private List<GiftInfo> gifts;
    private LiveUserInfo userInfo;
    private boolean lianMaiOn;
    private long lianMaiUserId;
    private long roomId;
    private LiveIntroItem introItem;
    /**
     * UserInfoDialog calls sendLianMaiInvite on this without a null check, so it must be set
     * before that dialog's lian mai button can be clicked.
     */
    private PlayLiveViewManager inviter;
    /**
     * UserInfoDialog shows its lian mai button only while this is 0.
     */
    private long lastTime;

    public static LiveRoomState getInstance() {
        // Checked before and inside the lock: after creation callers skip locking, and threads
        // that race past the first check still create only one instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new LiveRoomState();
                }
            }
        }
        return instance;
    }

    public List<GiftInfo> getGifts() {
        return gifts;
    }

    public void setGifts(List<GiftInfo> gifts) {
        this.gifts = gifts;
    }

    /**
     * Linear search by id that returns the first match, or null when no list is set or no gift has
     * that id.
     */
    public GiftInfo findGift(long id) {
        if (gifts != null) {
            for (GiftInfo Item : gifts) {
                if (Item.getId() == id) {
                    return Item;
                }
            }
        }
        return null;
    }

    public LiveUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(LiveUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setTop(boolean top) {
        // No-op while userInfo is null, so a top flag set before user info is stored is not kept
        // anywhere.
        if (userInfo != null) {
            userInfo.setTop(top);
        }
    }

    public boolean isTop() {
        // Reports false instead of failing when no user info is stored.
        return userInfo != null && userInfo.isTop();
    }

    public boolean isLianMaiOn() {
        return lianMaiOn;
    }

    public void setLianMaiOn(boolean lianMaiOn) {
        this.lianMaiOn = lianMaiOn;
    }

    /** The user now in lian mai with the anchor; 0 for none. */
    public long getLianMaiUserId() {
        return lianMaiUserId;
    }

    public void setLianMaiUserId(long lianMaiUserId) {
        this.lianMaiUserId = lianMaiUserId;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public LiveIntroItem getIntroItem() {
        return introItem;
    }

    public void setIntroItem(LiveIntroItem introItem) {
        this.introItem = introItem;
    }

    public PlayLiveViewManager getInviter() {
        return inviter;
    }

    public void setInviter(PlayLiveViewManager inviter) {
        this.inviter = inviter;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
