package com.yd.android.ydz.ulive;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.GiftInfoListResult;

/**
 * This callback holds no state, so a single instance is shared. Results go to
 * PublishLivingActivity.onRecordingGiftsLoaded.
 */
final class RecordingGiftCallback implements DataFetcher.ResultCallback {
    private static final RecordingGiftCallback INSTANCE = new RecordingGiftCallback();

    private RecordingGiftCallback() {
    }

    public static DataFetcher.ResultCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void onResult(Object result) {
        PublishLivingActivity.onRecordingGiftsLoaded((GiftInfoListResult) result);
    }
}
