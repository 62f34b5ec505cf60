package com.avos.avoscloud;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the LeanCloud SDK's cloud object: its fields, kept by key in memory (there is no
 * cloud storage to save them to).
 */
public class AVObject {
    private final Map<String, Object> fields = new HashMap<>();

    public void put(String key, Object value) {
        fields.put(key, value);
    }

    public int getInt(String key) {
        Object value = fields.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public String getString(String key) {
        Object value = fields.get(key);
        return value != null ? value.toString() : null;
    }

    public <T extends AVUser> T getAVUser(String key, Class<T> cls) {
        Object value = fields.get(key);
        return cls.isInstance(value) ? cls.cast(value) : null;
    }
}
