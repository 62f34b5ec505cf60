/*
 * Typed instant-message class registered under message type 1. Its only payload is a map of
 * attributes, which the messaging SDK serializes under the field name _lcattrs.
 */
package com.yd.android.ydz.chat.entity;

import com.avos.avoscloud.im.v2.AVIMMessageField;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.Map;

@AVIMMessageType(
        type = 1
)
public class AVIMUserInfoMessage extends AVIMTypedMessage {
    @AVIMMessageField(name = "_lcattrs")
    Map<String, Object> attributes;

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }
}
