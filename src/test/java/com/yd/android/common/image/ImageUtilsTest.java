package com.yd.android.common.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.yd.android.common.http.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A picture by url: downloaded into the cache folder, decoded, then served from memory.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private final AtomicInteger downloads = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] bytes = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            downloads.incrementAndGet();
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty(HttpUtil.serverProperty, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty(HttpUtil.serverProperty);
    }

    private Bitmap load(ImageUtils images, String url) throws Exception {
        AtomicReference<Bitmap> loaded = new AtomicReference<>();
        images.load(url, 40, 20, (key, width, height, bitmap) -> {
            assertEquals(url, key);
            loaded.set(bitmap);
        });
        for (int i = 0; i < 200 && loaded.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return loaded.get();
    }

    @Test
    public void aPictureIsDownloadedOnceThenComesFromMemory() throws Exception {
        File dir = folder.newFolder("images");
        ImageUtils images = ImageUtils.create(0.05f, dir.getPath());
        String url = "http://img.example/a/b.png";

        Bitmap first = load(images, url);
        assertNotNull(first);
        assertEquals(40, first.getWidth());
        assertEquals(1, dir.listFiles().length);
        assertSame(first, load(images, url));
        assertEquals(1, downloads.get());

        images.close();
        assertTrue(images.get(url, null, 40, 20) == null);
    }
}
