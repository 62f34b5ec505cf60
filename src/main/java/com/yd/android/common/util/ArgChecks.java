/*
 * checkNotNull throws a NullPointerException with the caller's message, while fail only hands an
 * IllegalStateException to Logger.error, so the caller keeps running.
 */
package com.yd.android.common.util;

/**
 * Checks of arguments and states that must hold.
 */
public class ArgChecks {

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Marks a branch that should never run; it is logged, not thrown.
     */
    public static void fail() {
        Logger.error("ArgChecks", "unexpected state", new IllegalStateException());
    }
}
