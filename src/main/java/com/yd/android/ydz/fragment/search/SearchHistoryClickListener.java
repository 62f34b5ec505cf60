/*
 * Bridges clicks on history clear icons to the adapter's notifyHistoryClicked, which reads the
 * clicked view's tag and notifies the adapter's listener.
 */
package com.yd.android.ydz.fragment.search;

import android.view.View;

final class SearchHistoryClickListener implements View.OnClickListener {

    private final SearchHistoryAdapter adapter;

    private SearchHistoryClickListener(SearchHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    public static View.OnClickListener create(SearchHistoryAdapter adapter) {
        return new SearchHistoryClickListener(adapter);
    }

    @Override
    public void onClick(View v) {
        adapter.notifyHistoryClicked(v);
    }
}
