/*
 * Starts a StubServer, points the request layer at its address through a system property, and
 * resolves the MAIN/LAUNCHER intent to the app's activity, which is then built and set up under
 * Robolectric with native graphics. The main looper is idled several times with pauses, so work
 * handed back from background threads lands before the screen is measured at 1080 by 1920, drawn
 * into a bitmap and saved as a PNG. It then prints the application class, the server address,
 * every activity started on top, and the visible view tree. The server is stopped in the finally
 * block whatever fails.
 */
package com.yd.android.ydz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.http.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stubserver.StubServer;

/**
 * The start command (README): the stand-in server, then the manifest's Application and launcher
 * activity under Robolectric; writes the first screen to target/start.png and prints its view
 * tree. Not a test of its own: surefire runs it only when asked (-Dtest=StartMain).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {
    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        // Set before the activity is built, so its first requests already go to this server.
        System.setProperty(HttpUtil.serverProperty, server.address());
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // resolveActivity picks the activity registered for MAIN/LAUNCHER in this package; if
            // none matches, info is null and the next line throws a NullPointerException.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
            Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class),
                    launcher).setup().get();
            // the answers and pictures come on background threads and are handed to the main looper
            for (int i = 0; i < 10; i++) {
                // Ten rounds of idle plus a 300 ms sleep allow about three seconds for answers to
                // arrive; anything later is not in the picture.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(300);
            }

            View decor = activity.getWindow().getDecorView();
            // EXACTLY specs fix the size whatever the views ask for, so layout and the bitmap
            // below share the same 1080 x 1920 bounds.
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
            System.out.println("Server: " + server.address());
            // Each getNextStartedActivity call removes one recorded intent, so the loop drains
            // them all until it returns null.
            for (Intent above; (above = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                System.out.println("Opened above it: " + above.getComponent().getClassName());
            }
            System.out.println("First screen, " + info.activityInfo.name + " (" + png.getAbsolutePath() + "):");
            print(decor, "");
        } finally {
            // the setting stays at the stopped server: pictures still loading go nowhere outside
            server.stop();
        }
    }

    /**
     * Prints one line per visible view, indented two more spaces per level; a view that is not
     * VISIBLE is skipped together with its whole subtree.
     */
    private static void print(View view, String indent) {
        // Only ids strictly above 0x7f000000 are turned into entry names; NO_ID and every other id
        // print with no #name.
        String id = view.getId() != View.NO_ID && view.getId() > 0x7f000000
                ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (view.getVisibility() == View.VISIBLE) {
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
