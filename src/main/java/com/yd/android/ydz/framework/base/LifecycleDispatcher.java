/*
 * Fans each lifecycle callback out to the registered listeners in the order they were added. Null
 * and duplicate registrations are ignored, so each listener is called at most once per event.
 * onDestroy forwards the event and then drops every listener, so a dispatcher reused after
 * destruction needs its listeners added again.
 */
package com.yd.android.ydz.framework.base;

import java.util.LinkedList;

public class LifecycleDispatcher implements Lifecycle {

    private LinkedList<Lifecycle> listeners = new LinkedList<>();

    public void addListener(Lifecycle l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(Lifecycle l) {
        if (l != null) {
            listeners.remove(l);
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    @Override
    public void onCreate() {
        for (Lifecycle l : listeners) {
            l.onCreate();
        }
    }

    @Override
    public void onStart() {
        for (Lifecycle l : listeners) {
            l.onStart();
        }
    }

    @Override
    public void onResume() {
        for (Lifecycle l : listeners) {
            l.onResume();
        }
    }

    @Override
    public void onPause() {
        for (Lifecycle l : listeners) {
            l.onPause();
        }
    }

    @Override
    public void onStop() {
        for (Lifecycle l : listeners) {
            l.onStop();
        }
    }

    @Override
    public void onDestroy() {
        for (Lifecycle l : listeners) {
            l.onDestroy();
        }
        // Runs after the loop so that every listener receives onDestroy before the list is
        // emptied.
        clearListeners();
    }

}
