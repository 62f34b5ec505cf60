package com.avos.avoscloud;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the LeanCloud SDK's query: the conditions (key equal to value) that pick the
 * objects, here the installations a push goes to.
 */
public class AVQuery<T> {
    private final Map<String, Object> conditions = new HashMap<>();

    public AVQuery<T> whereEqualTo(String key, Object value) {
        conditions.put(key, value);
        return this;
    }
}
