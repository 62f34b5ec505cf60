/*
 * Six callbacks, from onCreate to onDestroy, following the Android component lifecycle, none
 * returning a value.
 */
package com.yd.android.ydz.framework.base;

/**
 * Page lifecycle events that a page forwards to what it registered (presenters and the like).
 */
public interface Lifecycle {

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
