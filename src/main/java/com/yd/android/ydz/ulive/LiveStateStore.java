/*
 * One process-wide map, reached through getInstance, in which put stores a value under a string
 * key; a later put with the same key replaces the earlier value.
 */
package com.yd.android.ydz.ulive;

import java.util.HashMap;
import java.util.Map;

/**
 * What a live page keeps of its state when it goes to the background (channel, streams, camera
 * and effect choices), by key, for the whole process.
 */
final class LiveStateStore {

    private static final LiveStateStore INSTANCE = new LiveStateStore();

    private final Map<String, Object> values = new HashMap<>();

    private LiveStateStore() {
    }

    static LiveStateStore getInstance() {
        return INSTANCE;
    }

    void put(String key, Object value) {
        values.put(key, value);
    }
}
