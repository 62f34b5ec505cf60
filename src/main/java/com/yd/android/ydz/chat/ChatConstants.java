/*
 * Holds shared string keys, an action string and a numeric limit used by the chat code. FROM_NAME
 * is the only member not declared final, so unlike the others it can be reassigned at run time.
 */
package com.yd.android.ydz.chat;

public class ChatConstants {

    public static final String NAME = "name";
    public static final String TXT = "txt";
    public static final String FROM = "from";
    public static final String TO = "to";
    public static final String CREATED = "created";
    public static final String ONLINE = "online";

    public static final String OBJECT_ID = "objectId";

    public static final String ACTION_REGISTER = "com.avoscloud.chat.register";
    public static final int LIMIT = 10;

    public static final String CREATED_AT = "createdAt";

    public static final String UPDATED_AT = "updatedAt";

    public static final String CONV = "conv";
    public static final String TYPE = "type";

    public static String FROM_NAME = "fromName";

}
