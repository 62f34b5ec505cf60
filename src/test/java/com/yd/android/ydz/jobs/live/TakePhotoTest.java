/*
 * Drives two screens through Robolectric. The first is the publish page's camera tab: a photo is
 * taken, its action text changes, and using it opens the trend editor with one non-empty picture
 * file. The camera shadow below supplies the picture bytes, because the test needs a real JPEG to
 * reach the editor. The second is the live test screen: it refuses to play without a stream id,
 * and with an id it starts the publish screen.
 */
package com.yd.android.ydz.jobs.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.fragment.find.PublishV2Fragment;
import com.yd.android.ydz.fragment.publish.PublishEntryFragment;
import com.yd.android.ydz.fragment.publish.TakePhotoFragment;
import com.yd.android.ydz.framework.base.Navigator;
import com.yd.android.ydz.ulive.PublishLivingActivity;
import com.yd.android.ydz.ulive.UliveTestEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

/**
 * Taking a photo on the publish page's camera tab, which goes on to the trend's editor; and the
 * live test screen, which asks for a stream id and opens its publish entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TakePhotoTest.ShootingCamera.class)
public class TakePhotoTest extends LiveScene {

    /** Robolectric's camera, whose shot is a picture (its own gives no bytes). */
    @Implements(Camera.class)
    public static class ShootingCamera extends ShadowCamera {
        /**
         * Builds a 64x48 blank bitmap, compresses it to JPEG at quality 90, and fires the shutter
         * callback and then the jpeg callback with those bytes. The raw callback is never called
         * and the camera argument is null. The shutter callback must be non-null or this throws.
         */
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback jpeg) {
            ByteArrayOutputStream picture = new ByteArrayOutputStream();
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, picture);
            shutter.onShutter();
            jpeg.onPictureTaken(picture.toByteArray(), null);
        }
    }

    @Test
    public void aPhotoTakenGoesToTheTrendEditor() throws Exception {
        register("13900000041", "小鹿", false);
        loginAs("13900000041");
        // The room list link is used only to get a signed-in MainActivity whose fragment stack the
        // publish page can be pushed onto.
        MainActivity main = openLink("yidaozou://page/roomlist");
        // where the draft dialog's give-up leads (SaveTrendInfoDialog)
        Navigator.launchFragment(PublishEntryFragment.instantiate(0, 1));
        waitFor("the publish page", () -> main.getTopFragment() instanceof PublishEntryFragment
                && main.getTopFragment().isLoadFinished());
        main.getTopFragment().getView().findViewById(R.id.layout_take_photo).performClick();
        // The test idles twice so the tab switch and the camera fragment's view are both in place
        // before the child fragments are searched.
        idle();
        idle();
        View page = null;
        // The loop keeps the last TakePhotoFragment's view. If no child is one, page stays null
        // and the next line fails.
        for (Fragment tab : main.getTopFragment().getChildFragmentManager().getFragments()) {
            page = tab instanceof TakePhotoFragment ? tab.getView() : page;
        }
        TextView shoot = page.findViewById(R.id.tv_action);
        assertEquals("拍照", shoot.getText().toString());

        shoot.performClick();
        idle();
        // The action text turns from 拍照 ("take photo") to 重拍 ("retake") once the shadow's jpeg
        // callback has delivered the picture.
        assertEquals("重拍", shoot.getText().toString());
        page.findViewById(R.id.tv_use).performClick();
        waitFor("the trend editor", () -> main.getTopFragment() instanceof PublishV2Fragment);
        // The editor receives the photo as a file path in its key_pic_list argument. Exactly one
        // path is expected, pointing at a file with some bytes written.
        List<String> photos = main.getTopFragment().getArguments().getStringArrayList("key_pic_list");
        assertEquals(1, photos.size());
        assertTrue(new File(photos.get(0)).length() > 0);
    }

    @Test
    public void theLiveTestScreenOpensItsEntries() throws Exception {
        UliveTestEntryActivity entry = open(UliveTestEntryActivity.class, new Intent());
        entry.findViewById(R.id.play_fab).performClick();
        // The play button is clicked while the stream id field is still empty.
        assertEquals("please input stream id", ShadowToast.getTextOfLatestToast());

        ((EditText) entry.findViewById(R.id.stream_id_et)).setText("1024");
        entry.findViewById(R.id.publish_fab).performClick();
        PublishLivingActivity publish = openStarted(PublishLivingActivity.class);
        // The publish screen is started with stream id 1024 and is already finishing when the test
        // reads it.
        assertTrue(publish.isFinishing());
    }
}
