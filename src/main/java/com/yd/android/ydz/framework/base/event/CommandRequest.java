/*
 * Pairs a RequestType with the argument array that EventBus2 passes to Method.invoke on each
 * receiver, so the count and types must fit the registered method or delivery throws.
 */
package com.yd.android.ydz.framework.base.event;

import com.yd.android.ydz.framework.constant.RequestType;

/**
 * One command on EventBus2: a request type and the arguments of the method bound to it, in the
 * order that method declares them.
 */
public class CommandRequest {

    private final RequestType mType;

    private final Object[] mArgs;

    public CommandRequest(RequestType type, Object... args) {
        mType = type;
        // The varargs array is kept, not copied: changing it before a queued delivery runs changes
        // what receivers get.
        mArgs = args;
    }

    public RequestType getType() {
        return mType;
    }

    public Object[] getArgs() {
        return mArgs;
    }
}
