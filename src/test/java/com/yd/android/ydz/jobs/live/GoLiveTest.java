package com.yd.android.ydz.jobs.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.framework.cloudapi.api.LiveApi;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.ulive.PublishLivingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Going live: a geek (达人) opens the create page from the lives' list, gives a title and a cover,
 * goes live, sees the viewers' messages and ends it; while it runs it is in the lists.
 */
@RunWith(RobolectricTestRunner.class)
public class GoLiveTest extends LiveScene {

    @Test
    public void aGeekGoesLiveSeesTheViewersAndEndsIt() throws Exception {
        long me = register("13900000031", "小鹿", true);
        loginAs("13900000031");
        MainActivity main = openLink("yidaozou://page/roomlist");
        waitFor("the page", () -> main.getTopFragment().getView() != null);
        ViewGroup actions = main.getTopFragment().getView().findViewById(R.id.layout_right_action);
        actions.getChildAt(0).performClick();
        idle();
        waitFor("the create page", () -> main.findViewById(R.id.edt_live_tweet) != null
                && main.findViewById(R.id.tv_start_live).isEnabled());
        ((EditText) main.findViewById(R.id.edt_live_tweet)).setText("洱海日落");

        main.findViewById(R.id.tv_choose_cover).performClick();
        idle();
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(pick).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        File cover = new File(app.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        idle();

        main.findViewById(R.id.tv_start_live).performClick();
        PublishLivingActivity live = openStarted(PublishLivingActivity.class);
        JsonObject room = server.records.of("live").values().iterator().next();
        assertEquals("洱海日落", room.get("title").getAsString());
        assertEquals(me, room.get("member_id").getAsLong());
        LiveIntroItem item = LiveApi.fetchLiveHotList(1).toBlocking().first().getInnerDataList().get(0);
        assertEquals("洱海日落", item.getTitle());

        Member viewer = join(item);
        View screen = live.getWindow().getDecorView();
        int[] tries = {0};
        // the host's page joins the room's socket on its own time: the viewer says it until it shows
        waitFor("the viewer's message", () -> {
            if (tries[0]++ % 20 == 0) {
                viewer.send("{\"type_id\":4,\"content\":\"主播好\",\"user\":{\"_id\":5,\"nickname\":\"阿木\"}}");
            }
            return texts(screen).toString().contains("主播好");
        });

        live.findViewById(R.id.iv_close).performClick();
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        confirm.findViewById(R.id.button_left).performClick();
        assertEquals("主播关闭直播", viewer.next(6).get("content").getAsString());
        assertEquals(3, room.get("status").getAsInt());
        View end = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(end.isShown());
    }
}
