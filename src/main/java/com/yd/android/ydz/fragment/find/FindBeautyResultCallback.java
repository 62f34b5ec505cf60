/*
 * Delivers a fetched find-info list to the beauty fragment's updateDataListWithResult.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.result.FindInfoListResult;


final class FindBeautyResultCallback implements DataFetcher.ResultCallback {
    private final FindBeautyFragment fragment;

    private FindBeautyResultCallback(FindBeautyFragment findBeautyFragment) {
        this.fragment = findBeautyFragment;
    }

    public static DataFetcher.ResultCallback of(FindBeautyFragment findBeautyFragment) {
        return new FindBeautyResultCallback(findBeautyFragment);
    }

    private static DataFetcher.ResultCallback create(FindBeautyFragment findBeautyFragment) {
        return new FindBeautyResultCallback(findBeautyFragment);
    }

    @Override
    public void onResult(Object obj) {
        // The object is cast to FindInfoListResult and then viewed as the ListRequestResult the
        // fragment takes. Any other result type fails the first cast with ClassCastException
        // before the fragment sees it.
        this.fragment.updateDataListWithResult((ListRequestResult) ((FindInfoListResult) obj));
    }
}
