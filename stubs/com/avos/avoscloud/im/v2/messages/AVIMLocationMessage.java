package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.im.v2.AVIMMessageField;
import com.avos.avoscloud.im.v2.AVIMMessageType;

/**
 * Stand-in for the LeanCloud realtime SDK's location message: a point and the text (the address)
 * that goes with it.
 */
@AVIMMessageType(type = -5)
public class AVIMLocationMessage extends AVIMTextMessage {
    @AVIMMessageField(name = "_lcloc")
    AVGeoPoint location;

    public AVGeoPoint getLocation() {
        return location;
    }

    public void setLocation(AVGeoPoint location) {
        this.location = location;
    }
}
