package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.AVGeoPoint;

/**
 * Stand-in for the LeanCloud realtime SDK's location message: a point and the text (the address)
 * that goes with it.
 */
public class AVIMLocationMessage extends AVIMTextMessage {
    private AVGeoPoint location;

    public AVGeoPoint getLocation() {
        return location;
    }

    public void setLocation(AVGeoPoint location) {
        this.location = location;
    }
}
