/*
 * Keeps a most-recent-first list of history items, capped at maxSize, and mirrors it into
 * ListStorage under storePath. The first constructor reads the store at once. The second validates
 * its arguments and hands the read to TaskScheduler: HistoryCacheSupplier reads the store and
 * HistoryCacheConsumer passes the result to setItems. Until setItems runs, loaded stays false, so
 * add keeps new items in memory only; setItems then puts them in front of the stored ones and
 * notifies the listener.
 */
package com.yd.android.ydz.framework.history;

import android.text.TextUtils;

import com.yd.android.common.TaskScheduler;
import com.yd.android.ydz.framework.storage.cache.ListStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储并管理历史纪录
 */
public class HistoryCache<D> {

    private ItemsListener<List<D>> listener;

    private String storePath;

    private List<D> items = new ArrayList<>();

    private int maxSize;

    /**
     * False only between the scheduling constructor and the first setItems. While it is false, add
     * does not save, so the store is not written before it has been read.
     */
    private boolean loaded;

    public HistoryCache(String storePath, int maxSize) {
        this.storePath = storePath;
        this.maxSize = maxSize;
        this.loaded = true;
        List<D> storedItems = loadFromStorage(this.storePath);
        if (storedItems != null) {
            this.items.addAll(storedItems);
        }
    }

    public HistoryCache(String storePath, int maxSize, ItemsListener<List<D>> listener) {
        this.listener = listener;
        this.storePath = storePath;
        this.maxSize = maxSize;;
        // Both fields are already assigned when this check throws, but no load has been scheduled
        // yet.
        if (TextUtils.isEmpty(storePath) || maxSize <= 0) {
            throw new IllegalArgumentException("storePath must be valid, maxSize must be big than 0");
        }
        TaskScheduler.schedule(HistoryCacheSupplier.of(this), HistoryCacheConsumer.of(this));
    }

    final List readStored() {
        return loadFromStorage(storePath);
    }

    /**
     * Replaces all items, keeping any added before the first load, and a null list means empty.
     * The listener receives the live list, not a copy.
     */
    void setItems(List list) {
        // Example: pending [x, b] and stored [a, b, c] become [a, c] after removeAll, then [x, b,
        // a, c], then are trimmed to maxSize.
        List<D> pending = loaded ? null : new ArrayList<>(items);
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        if (pending != null && !pending.isEmpty()) {
            items.removeAll(pending);
            items.addAll(0, pending);
            trimTo(maxSize);
            saveToStorage(storePath);
        }
        loaded = true;
        if (listener != null) {
            listener.onChanged(items);
        }
    }

    /**
     * 添加一项
     */
    public void add(D item) {
        // Example with maxSize 3 and items [a, b, c]: adding c gives [c, a, b], and adding d then
        // gives [d, c, a], which drops the oldest entry.
        if (items.contains(item)) {
            items.remove(item);
        }
        items.add(0, item);
        trimTo(maxSize);
        if (loaded) {
            saveToStorage(storePath);
        }
    }

    /**
     * 删除一项
     */
    public void remove(D item) {
        if (items.contains(item)) {
            items.remove(item);
            saveToStorage(storePath);
        }
    }

    /**
     * 清空
     */
    public void clear() {
        items.clear();
        saveToStorage(storePath);
    }

    /**
     * 获取全部项
     */
    public List<D> getItems() {
        return items;
    }

    /**
     * 获取个数
     */
    public int size() {
        return items.size();
    }

    /**
     * 裁剪到指定大小
     */
    private void trimTo(int size) {
        int nowSize = items.size();
        if (nowSize > size) {
            // Walks down from the end, so the remaining lower indexes stay valid while the oldest
            // entries are removed.
            for (int i = nowSize - 1; i >= size; i--) {
                items.remove(i);
            }
        }
    }

    private List<D> loadFromStorage(String key) {
        return ListStorage.getInstance().load(key);
    }

    private void saveToStorage(String key) {
        ListStorage.getInstance().save(key, items);
    }
}
