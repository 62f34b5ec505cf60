/*
 * Serves one generated picture from a StubServer and loads it twice by URL through
 * ImageCacheUtils.loadImage into new ImageViews. The first load runs in the background, so the
 * test polls the main looper until the view has a drawable, then checks that the file at
 * getCachePath exists. The second load must set the very same Bitmap at once, with no idling in
 * between.
 */
package com.yd.android.ydz.framework.image;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.yd.android.common.http.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubserver.StubServer;

/**
 * A picture by url into a view: fetched from the server into the cache folder, then shown again
 * from memory.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheUtilsTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty(HttpUtil.serverProperty, server.address());
    }

    @After
    public void stop() {
        // the setting stays at the stopped server: pictures still loading go nowhere outside
        server.stop();
    }

    @Test
    public void aPictureIsFetchedOnceThenComesFromMemory() throws Exception {
        // The server makes a picture named sea in the given colour and returns its URL.
        String url = server.picture("sea", 0xFF2266AA);
        ImageView first = new ImageView(RuntimeEnvironment.getApplication());
        ImageCacheUtils.loadImage(first, url, 40, 20, 0);
        // Up to 200 rounds of 25 ms, about five seconds. A load that never lands leaves the
        // drawable null, and the cast below then fails.
        for (int i = 0; i < 200 && first.getDrawable() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap bitmap = ((BitmapDrawable) first.getDrawable()).getBitmap();
        assertTrue(new File(ImageCacheUtils.getCachePath(url)).exists());

        ImageView second = new ImageView(RuntimeEnvironment.getApplication());
        ImageCacheUtils.loadImage(second, url, 40, 20, 0);
        // The same instance, not just equal pixels, set synchronously: the second load did not
        // wait on the server.
        assertSame(bitmap, ((BitmapDrawable) second.getDrawable()).getBitmap());
    }
}
