/*
 * Builds share contents with ShareContentFactory from records that ShareJobs makes, and checks the
 * decisions around a share rather than its content. These are which rows the platform dialog
 * shows, when the share page closes without handing anything to the SDK, and which toast tells the
 * user why. Several tests run two cases in a row. Because started() and nextStarted drain the
 * started-activity queue, each case sees only the activities it caused.
 */
package com.yd.android.ydz.jobs.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.yd.android.common.util.ScreenCapture;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.common.util.TokenInfo;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.share.ShareContent;
import com.yd.android.ydz.share.ShareContentFactory;
import com.yd.android.ydz.share.ShareMainActivity;
import com.yd.android.ydz.share.ShareReasonDialog;
import com.yd.android.ydz.share.ShareSelectV2Dialog;
import com.yd.android.ydz.share.ShareTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules the shares rest on: which targets the platform dialog offers for an item, a cancelled
 * dialog, a platform the caller names, WeChat missing, the reason share of a live refused, and the
 * snapshot dialog closed or given no picture.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest extends ShareJobs {

    /** The targets of the dialog that are shown, by their ids. */
    private List<Integer> offered(ShareContent content) {
        // The listener does nothing and the dialog is never shown; visibility is read straight
        // from its views.
        Dialog dialog = new ShareSelectV2Dialog(main, content, view -> { });
        List<Integer> shown = new ArrayList<>();
        // The ids are checked in a fixed order, so the result equals the expected lists only in
        // that order.
        for (int id : new int[]{R.id.view_share_to_wechat_chat, R.id.view_share_to_wechat_circle, R.id.view_share_to_weibo,
                R.id.view_share_to_yidaozou, R.id.view_delete, R.id.view_report}) {
            if (dialog.findViewById(id).getVisibility() == View.VISIBLE) {
                shown.add(id);
            }
        }
        return shown;
    }

    @Test
    public void theDialogOffersTheAppsChatsForAGroupOrALiveAndDeleteOrReportForATrend() throws Exception {
        // Every content gets the three platforms. Groups and lives add the in-app share; a trend
        // adds delete when it belongs to the logged-in user and report when it belongs to another.
        // The app default adds nothing.
        List<Integer> platforms = List.of(R.id.view_share_to_wechat_chat, R.id.view_share_to_wechat_circle, R.id.view_share_to_weibo);
        List<Integer> chats = new ArrayList<>(platforms);
        chats.add(R.id.view_share_to_yidaozou);
        List<Integer> delete = new ArrayList<>(platforms);
        delete.add(R.id.view_delete);
        List<Integer> report = new ArrayList<>(platforms);
        report.add(R.id.view_report);

        assertEquals(chats, offered(ShareContentFactory.fromGroupInfo(read("group", group("丽江古城三日游", "丽江"), GroupInfo.class), false)));
        assertEquals(chats, offered(ShareContentFactory.fromLiveIntro(read("live", live(1), LiveIntroItem.class))));
        assertEquals(delete, offered(ShareContentFactory.fromFindInfo(read("trend", trend(me, "我的日落"), FindInfo.class))));
        assertEquals(report, offered(ShareContentFactory.fromFindInfo(read("trend", trend(other, "她的日落"), FindInfo.class))));
        assertEquals(platforms, offered(ShareContentFactory.fromAppDefault()));
    }

    @Test
    public void aCancelledDialogOrNoContentSharesNothing() throws Exception {
        ShareMainActivity.openShareActivity(main, ShareContentFactory.fromAppDefault());
        ShareMainActivity share = sharePage();
        // Cancel in the platform dialog closes the page with nothing chosen.
        choose(R.id.view_cancel);
        assertTrue(share.isFinishing());

        // a web page that the server gave no share info
        ShareMainActivity.openShareActivity(main, ShareContentFactory.fromCommonShareInfo(null));
        idle();
        // Missing share info starts no share page, and no share reached the SDK.
        assertFalse(started(ShareMainActivity.class));
        assertTrue(ShareAction.handedOn.isEmpty());
    }

    @Test
    public void aPlatformTheCallerNamesSkipsTheDialogAndWeChatMissingIsSaid() throws Exception {
        LiveIntroItem live = read("live", live(3), LiveIntroItem.class);
        // A named target opens the share page straight at WeChat, with no dialog. Since installed
        // is false here, the page toasts and closes.
        ShareContentFactory.shareLiveIntro(ShareTarget.WECHAT_FRIENDS, live);
        ShareMainActivity share = sharePage();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("你还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());

        // and from the dialog
        int toasts = ShadowToast.shownToastCount();
        EntryNavigator.shareGroup(main, read("group", group("丽江古城三日游", "丽江"), GroupInfo.class), false);
        share = sharePage();
        choose(R.id.view_share_to_wechat_chat);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("你还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
        assertTrue(ShareAction.handedOn.isEmpty());
    }

    @Test
    public void aLiveSharedWithAReasonNeedsALoginAndALiveTheServerHolds() throws Exception {
        long id = live(3);
        LiveIntroItem live = read("live", id, LiveIntroItem.class);
        waitFor(() -> UserSession.getLoginUser() != null);
        // The live's model was read before it was removed, so the app still holds a live the
        // server no longer has.
        server.records.of("live").remove(id);
        EntryNavigator.shareLive(main, live);
        sharePage();
        choose(R.id.view_share_to_yidaozou);
        // tv_share belongs to the reason dialog that the in-app target opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share).performClick();
        waitFor(() -> "分享失败, 请重试".equals(ShadowToast.getTextOfLatestToast()));
        // The failed share leaves no trend record on the server.
        assertTrue(server.records.of("trend").isEmpty());

        // Once logged out, the in-app target stops at a login toast and closes the page before any
        // reason dialog appears.
        UserSession.saveUser((TokenInfo) null);
        EntryNavigator.shareLive(main, live);
        ShareMainActivity share = sharePage();
        choose(R.id.view_share_to_yidaozou);
        assertEquals(main.getString(R.string.please_login_first), ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShareReasonDialog);
    }

    @Test
    public void aClosedSnapshotSharesNothingAndAFailedOneIsSaid() throws Exception {
        ShareContent content = ShareContentFactory.fromUrlSchemaWithoutImage("截图", null, null, null);
        Bitmap snapshot = ScreenCapture.captureScreen(main);
        EntryNavigator.showScreenshotDialog(main, snapshot, content);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_close_snapshot_dialog).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Closing the snapshot dialog recycles the captured bitmap, so it cannot be used
        // afterwards.
        assertTrue(snapshot.isRecycled());
        assertFalse(started(ShareMainActivity.class));

        // A null bitmap, as a failed capture gives, gets a retry toast.
        EntryNavigator.showScreenshotDialog(main, null, content);
        assertEquals("截屏失败, 请重试", ShadowToast.getTextOfLatestToast());
    }
}
