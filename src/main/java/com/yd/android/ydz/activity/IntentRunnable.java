/*
 * Wraps an Intent and its owning MainActivityTask in a Runnable, so running it later hands that
 * Intent to the owner's launch method.
 */
package com.yd.android.ydz.activity;

import android.content.Intent;

final class IntentRunnable implements Runnable {

    private final MainActivityTask owner;
    private final Intent intent;

    private IntentRunnable(MainActivityTask owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    public static Runnable create(MainActivityTask owner, Intent intent) {
        return new IntentRunnable(owner, intent);
    }

    @Override
    public void run() {
        owner.launch(intent);
    }
}
