package com.yd.android.ydz.framework.base;

/**
 * Marks a page that posts commands on EventBus2 and takes their replies.
 */
public interface CommandHandler {
}
