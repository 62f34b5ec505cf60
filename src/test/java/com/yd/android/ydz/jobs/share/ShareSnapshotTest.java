/*
 * Drives two share paths on Robolectric through the inherited helpers. In the first, a page
 * snapshot is handed to the share dialog, and pressing share closes it and frees the bitmap; the
 * picture, saved to a file, then goes to the chosen platform with no title, text or link. In the
 * second, a live is opened from its item and shared to the app's own trends. The reason typed into
 * the posting dialog is trimmed and stored as a trend record on the server, carrying the live's
 * picture and id.
 */
package com.yd.android.ydz.jobs.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.framework.AppDirectories;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.share.ShareContentFactory;
import com.yd.android.ydz.share.ShareMainActivity;
import com.yd.android.ydz.ulive.LivePlaybackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * A snapshot of a page shared as its picture, and a live shared to the app's own trends with the
 * reason the user gives.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSnapshotTest extends ShareJobs {

    @Test
    public void aSnapshotOfAPageGoesToWeChatMomentsAsItsPicture() throws Exception {
        WXAPIFactory.installed = true;
        // what the live page shares with its snapshot
        EntryNavigator.shareScreenshot(main, ShareContentFactory.fromUrlSchemaWithoutImage("小红正在直播#玉龙雪山日出#。",
                "快去看看!", null, "http://m.travel.example/html/demo/app/liveList.html?rid=1"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        BitmapDrawable snapshot = (BitmapDrawable) ((ImageView) dialog.findViewById(R.id.iv_pic)).getDrawable();
        // The snapshot is the whole window at its own width, not a scaled copy, so its width
        // equals the decor view's.
        assertEquals(main.getWindow().getDecorView().getWidth(), snapshot.getBitmap().getWidth());
        dialog.findViewById(R.id.tv_share).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The share press dismisses the dialog and recycles the preview's bitmap, so nothing may
        // draw from it afterwards.
        assertTrue(snapshot.getBitmap().isRecycled());
        ShareMainActivity share = sharePage();
        choose(R.id.view_share_to_wechat_circle);

        // the picture saved from the snapshot goes alone
        File picture = (File) shared().getMedia().getSource();
        // The saved picture sits directly in the app directory, named "screen_" with ten digits
        // and ".jpg", and it is not empty.
        assertEquals(AppDirectories.getAppDir(), picture.getParent());
        assertTrue(picture.getName().matches("screen_\\d{10}\\.jpg") && picture.length() > 0);
        // The title, text and link given to the content factory are all dropped, so only the file
        // is shared.
        assertNull(shared().getTitle());
        assertNull(shared().getText());
        assertNull(shared().getTargetUrl());
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, shared().getPlatform());
        // Choosing a target finishes the share page.
        assertTrue(share.isFinishing());
    }

    @Test
    public void aLiveGoesToTheAppsTrendsWithTheReasonGiven() throws Exception {
        // Keeps a live on the server. Its id is used both to read the item that opens the replay
        // and to check the trend against.
        long id = live(3);
        EntryNavigator.openLiveFromItem(read("live", id, LiveIntroItem.class));
        LivePlaybackActivity replay = open(LivePlaybackActivity.class, nextStarted(LivePlaybackActivity.class));
        replay.findViewById(R.id.iv_share).performClick();
        ShareMainActivity share = sharePage();
        choose(R.id.view_share_to_yidaozou);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The posting dialog titles itself with the live's topic as plain text.
        assertEquals("玉龙雪山日出", ((TextView) dialog.findViewById(R.id.textview_share_title)).getText().toString());
        ((EditText) dialog.findViewById(R.id.share_reason)).setText(" 日照金山, 一定要看 ");
        dialog.findViewById(R.id.tv_share).performClick();
        idle();
        assertTrue(share.isFinishing());
        // The toast comes after the server answers on another thread, so this polls rather than
        // checking once.
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        // Takes the first trend on the server. The test keeps no other trend, so this is the one
        // just posted.
        JsonObject trend = server.records.of("trend").values().iterator().next();
        assertEquals(me, trend.get("member_id").getAsLong());
        assertEquals("日照金山, 一定要看", trend.get("desc").getAsString());
        // The trend's first image is the live's own img, copied from the live's record.
        assertEquals(server.records.of("live").get(id).get("img"), trend.getAsJsonArray("img_list").get(0).getAsJsonObject().get("img"));
        assertEquals(id, trend.getAsJsonObject("live_info").get("_id").getAsLong());
    }
}
