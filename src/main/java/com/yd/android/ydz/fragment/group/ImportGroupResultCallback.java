/*
 * Delivers the import-group fetch result to NewChooseTravelDateFragment: the fetcher calls
 * onResult once the value is ready, and the callback forwards it to updateImportGroup on the
 * fragment captured by create.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

/**
 * Routes a BaseResult to the fragment's updateImportGroup.
 */
final class ImportGroupResultCallback implements DataFetcher.ResultCallback {
    /**
     * Fixed at creation, so this same fragment instance gets the result even if another instance
     * is on screen by then.
     */
    private final NewChooseTravelDateFragment fragment;

    private ImportGroupResultCallback(NewChooseTravelDateFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(NewChooseTravelDateFragment fragment) {
        return  new ImportGroupResultCallback(fragment);
    }

    private static DataFetcher.ResultCallback newInstance(NewChooseTravelDateFragment fragment) {
        return  new ImportGroupResultCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // Only a BaseResult, a subtype of it, or null passes this cast. Other types throw
        // ClassCastException before the fragment is reached.
        this.fragment.updateImportGroup((BaseResult) result);
    }
}
