/*
 * Defers one startup picture download until the scheduler calls produce, which passes the advert
 * and path captured at creation to MainActivity.downloadStartupPic and returns its value as the
 * task result.
 */
package com.yd.android.ydz.activity;

import com.yd.android.common.TaskScheduler;
import com.yd.android.ydz.framework.cloudapi.data.Advert;

/**
 * Keeps the advert and the picture's file path from creation. produce() hands them to
 * MainActivity.downloadStartupPic when the scheduler runs it.
 */
final class StartupPicDownloadSupplier implements TaskScheduler.ResultProducer {
    private final Advert advert;
    private final String path;

    private StartupPicDownloadSupplier(Advert advert, String path) {
        this.advert = advert;
        this.path = path;
    }

    /**
     * Each call makes a new producer, and both fields are final, so repeated produce calls always
     * repeat the same download.
     */
    public static TaskScheduler.ResultProducer of(Advert advert, String path) {
        return new StartupPicDownloadSupplier(advert, path);
    }

    private static TaskScheduler.ResultProducer create(Advert advert, String path) {
        return new StartupPicDownloadSupplier(advert, path);
    }

    @Override
    public Object produce() {
        return MainActivity.downloadStartupPic(this.advert, this.path);
    }
}
