package com.yd.android.ydz.activity;

import com.yd.android.common.TaskScheduler;
import com.yd.android.ydz.framework.cloudapi.data.Advert;

/**
 * Keeps the advert and text from creation. produce() hands them to MainActivity.downloadStartupPic
 * when the scheduler runs it.
 */
final class AdvertTitleSupplier implements TaskScheduler.ResultProducer {
    private final Advert advert;
    private final String text;

    private AdvertTitleSupplier(Advert advert, String str) {
        this.advert = advert;
        this.text = str;
    }

    public static TaskScheduler.ResultProducer of(Advert advert, String str) {
        return new AdvertTitleSupplier(advert, str);
    }

    private static TaskScheduler.ResultProducer create(Advert advert, String str) {
        return new AdvertTitleSupplier(advert, str);
    }

    @Override
    public Object produce() {
        return MainActivity.downloadStartupPic(this.advert, this.text);
    }
}
