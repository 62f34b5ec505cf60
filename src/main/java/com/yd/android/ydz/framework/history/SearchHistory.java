/*
 * Search-history cache of strings stored under the "search" key. It keeps at most 50 entries and
 * reads them in its constructor.
 */
package com.yd.android.ydz.framework.history;

/**
 * 搜索历史<br>
 */
public class SearchHistory extends HistoryCache<String> {

    private static final String STORE_PATH = "search";

    private static final int MAX_SIZE = 50;

    public SearchHistory() {
        super(STORE_PATH, MAX_SIZE);
    }
}
