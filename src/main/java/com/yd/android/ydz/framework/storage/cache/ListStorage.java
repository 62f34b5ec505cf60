/*
 * Each key is read from disk at most once: the first load caches its result in the static map, and
 * later loads answer from memory until clearCache empties it. save updates memory first and then
 * the file, so the process sees the new list even when the write fails. The map is guarded by
 * synchronizing on itself, while file reads and writes run outside that lock. The no-key methods
 * are aliases working on the fixed hotword key.
 */
package com.yd.android.ydz.framework.storage.cache;

import com.yd.android.ydz.framework.AppDirectories;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists kept on disk by key, one file each in the app's object directory, with the lists read
 * since the start held in memory. Without a key it keeps the search hotwords.
 */
public final class ListStorage {

    private static final String HOTWORD_KEY = "hotword";

    private static final ListStorage sInstance = new ListStorage();

    private static final HashMap<String, List> sCache = new HashMap<>();

    private ListStorage() {
    }

    public static ListStorage getInstance() {
        return sInstance;
    }

    /**
     * Drops the lists held in memory; they are read from disk again when next asked for.
     */
    public static void clearCache() {
        synchronized (sCache) {
            sCache.clear();
        }
    }

    private static File fileOf(String key) {
        // Each key becomes the file "key.list" in the object directory, e.g. "hotword" maps to
        // hotword.list, so a key must be usable as a file name.
        return new File(AppDirectories.getObjectDir(), key + ".list");
    }

    /**
     * The list stored under the key, null when none was stored.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> load(String key) {
        synchronized (sCache) {
            // containsKey rather than a null check, so a key cached as null, with no file or an
            // unreadable one, is also answered from memory without retrying the disk.
            if (sCache.containsKey(key)) {
                return sCache.get(key);
            }
        }
        List<T> list = null;
        File file = fileOf(key);
        if (file.exists()) {
            ObjectInputStream in = null;
            try {
                in = new ObjectInputStream(new FileInputStream(file));
                // The cast is unchecked: element types are not verified until the caller uses the
                // elements.
                list = (List<T>) in.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        synchronized (sCache) {
            // A null result is cached too, so a later load returns null without reading the disk
            // again.
            sCache.put(key, list);
        }
        return list;
    }

    /**
     * Stores a copy of the list under the key; a null list removes what was stored.
     */
    public void save(String key, List<?> items) {
        // The copy keeps later changes to the caller's list out of both memory and the file; the
        // elements themselves are shared and must be Serializable for the write to succeed.
        List<?> copy = items != null ? new ArrayList<>(items) : null;
        synchronized (sCache) {
            sCache.put(key, copy);
        }
        File file = fileOf(key);
        if (copy == null) {
            // Removing the file means a load after clearCache also finds no list.
            file.delete();
            return;
        }
        file.getParentFile().mkdirs();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(copy);
        } catch (Exception e) {
            // A write failure is only printed; memory already holds the new list, so memory and
            // disk may differ until the next successful save.
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * getAll and save(List) below are aliases of getItems and setItems.
     */
    public List<String> getItems() {
        return load(HOTWORD_KEY);
    }

    public List<String> getAll() {
        return getItems();
    }

    public void setItems(List<String> items) {
        save(HOTWORD_KEY, items);
    }

    public void save(List<String> items) {
        setItems(items);
    }
}
