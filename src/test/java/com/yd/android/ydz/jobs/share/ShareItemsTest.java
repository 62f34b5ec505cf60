/*
 * Each test makes a record through ShareJobs and enters sharing the way the app does: a settings
 * row, EntryNavigator, a replay page's share icon, or a link handed to the home activity. It then
 * opens the ShareMainActivity that was started and taps one platform in its dialog. The share is
 * read back through shared() from ShareAction.handedOn, so the assertions check exactly what the
 * app built for that platform. Every test ends in cancelled, which checks that the page closed and
 * that no success was broadcast.
 */
package com.yd.android.ydz.jobs.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yd.android.common.base.setting.SettingItem;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.MainFragment;
import com.yd.android.ydz.fragment.setting.SettingEntryFragment;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.share.ShareMainActivity;
import com.yd.android.ydz.ulive.LivePlaybackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sharing each kind of item to a platform: the share page opens from the item's place, the chosen
 * platform gets what the code builds from the item (title, text, picture, link to its page), the
 * share SDK's answer (cancelled) closes the page and nothing counts as shared.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareItemsTest extends ShareJobs {

    /** The stand-in's answer reached the page: it closed, and no success was broadcast. */
    private void cancelled(ShareMainActivity share) {
        assertTrue(share.isFinishing());
        // Scans every broadcast the application sent during the test, so a success broadcast at
        // any earlier point would also fail it.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertFalse("com.yd.android.ydz.SHARE_SUCCESS".equals(sent.getAction()));
        }
    }

    @Test
    public void theAppGoesToWeiboFromTheSettings() throws Exception {
        // Waits until UserSession reports the user saved in start before opening the me tab.
        waitFor(() -> UserSession.getLoginUser() != null);
        main.findViewById(R.id.layout_me).performClick();
        idle();
        // Once its tab has been shown, the me page is MainFragment's second child fragment. The
        // first child of its right action bar opens the settings.
        Fragment me = ((MainFragment) main.getTopFragment()).getChildFragmentManager().getFragments().get(1);
        ((ViewGroup) me.getView().findViewById(R.id.layout_right_action)).getChildAt(0).performClick();
        String item = main.getString(R.string.share_to_wechat);
        waitFor(() -> main.getTopFragment() instanceof SettingEntryFragment && main.getTopFragment().getView() != null);
        View row = findText(main.getTopFragment().getView(), item);
        // The text view does not take the click; climbs to the ancestor tagged with a SettingItem,
        // which is the row that does.
        while (!(row.getTag() instanceof SettingItem)) {
            row = (View) row.getParent();
        }
        row.performClick();
        ShareMainActivity share = sharePage();
        choose(R.id.view_share_to_weibo);

        assertEquals(SHARE_MEDIA.SINA, shared().getPlatform());
        // The app's default share joins the app name and the invite line with a newline, and uses
        // the launcher icon resource as its picture.
        assertEquals(main.getString(R.string.app_name) + "\n" + main.getString(R.string.invite_friend_join_our), shared().getText());
        assertEquals("http://m.travel.example/html/demo/app/download.html", shared().getTargetUrl());
        assertEquals(R.drawable.ic_launcher, shared().getMedia().getSource());
        cancelled(share);
    }

    @Test
    public void aGroupGoesToWeChatMoments() throws Exception {
        // Without this flag the share page refuses WeChat with a toast; stop resets it after each
        // test.
        WXAPIFactory.installed = true;
        long id = group("丽江古城三日游", "丽江,大理");
        // the group page's share
        EntryNavigator.shareGroup(main, read("group", id, GroupInfo.class), false);
        ShareMainActivity share = sharePage();
        choose(R.id.view_share_to_wechat_circle);

        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, shared().getPlatform());
        // Of the destinations 丽江,大理 only the first is used: it follows the title after a newline
        // and is the whole text.
        assertEquals("丽江古城三日游\n丽江", shared().getTitle());
        assertEquals("丽江", shared().getText());
        assertEquals("http://m.travel.example/html/demo/app/group.html?gid=" + id, shared().getTargetUrl());
        assertEquals(server.records.of("group").get(id).get("img").getAsString(), shared().getMedia().getSource());
        cancelled(share);
    }

    @Test
    public void aJourneyGoesToAWeChatFriendWithItsFirstCover() throws Exception {
        WXAPIFactory.installed = true;
        long id = group("大理洱海骑行", null);
        // The group is stored without a destinations string, so the 大理 that appears comes from the
        // plan_info and covers edited in here. The edits come before read() builds the GroupInfo,
        // and the assertions expect them to show.
        JsonObject journey = server.records.of("group").get(id);
        JsonObject destination = new JsonObject();
        destination.addProperty("destination", "大理");
        JsonArray destinations = new JsonArray();
        destinations.add(destination);
        JsonObject plan = new JsonObject();
        plan.add("destination_list", destinations);
        journey.add("plan_info", plan);
        JsonObject cover = new JsonObject();
        cover.addProperty("img", server.picture("cover" + id, 0x00838f));
        JsonArray covers = new JsonArray();
        covers.add(cover);
        journey.add("covers", covers);
        // the journey page's share
        EntryNavigator.shareGroup(main, read("group", id, GroupInfo.class), true);
        ShareMainActivity share = sharePage();
        choose(R.id.view_share_to_wechat_chat);

        assertEquals(SHARE_MEDIA.WEIXIN, shared().getPlatform());
        // In this form the title is the bare group title, the destination goes into the text, and
        // the picture is the first cover rather than the group's img.
        assertEquals("大理洱海骑行", shared().getTitle());
        assertEquals("大理", shared().getText());
        assertEquals("http://m.travel.example/html/demo/app/group.html?gid=" + id, shared().getTargetUrl());
        assertEquals(cover.get("img").getAsString(), shared().getMedia().getSource());
        cancelled(share);
    }

    @Test
    public void aTrendGoesToWeiboWithItsText() throws Exception {
        long id = trend(other, "洱海边的日落");
        // the trend page's share
        EntryNavigator.shareFind(main, read("trend", id, FindInfo.class));
        ShareMainActivity share = sharePage();
        choose(R.id.view_share_to_weibo);

        // the title is the text: it goes once
        assertEquals("洱海边的日落", shared().getText());
        assertEquals("http://m.travel.example/html/demo/app/trend.html?tid=" + id, shared().getTargetUrl());
        // The picture is the first entry of the trend's img_list.
        assertEquals(server.records.of("trend").get(id).getAsJsonArray("img_list").get(0).getAsJsonObject().get("img").getAsString(),
                shared().getMedia().getSource());
        cancelled(share);
    }

    @Test
    public void aLiveGoesToWeiboFromItsReplay() throws Exception {
        long id = live(3);
        EntryNavigator.openLiveFromItem(read("live", id, LiveIntroItem.class));
        // openLiveFromItem only starts the replay activity, so the test builds it from the intent
        // that was started.
        LivePlaybackActivity replay = open(LivePlaybackActivity.class, nextStarted(LivePlaybackActivity.class));
        replay.findViewById(R.id.iv_share).performClick();
        ShareMainActivity share = sharePage();
        choose(R.id.view_share_to_weibo);

        assertEquals("玉龙雪山日出", shared().getText());
        assertEquals("http://m.travel.example/html/demo/app/liveList.html?rid=" + id, shared().getTargetUrl());
        assertEquals(server.records.of("live").get(id).get("img").getAsString(), shared().getMedia().getSource());
        cancelled(share);
    }

    @Test
    public void aPageGoesToAWeChatFriendFromTheAppsShareLink() throws Exception {
        WXAPIFactory.installed = true;
        // The home activity gets the app's share link as a new intent. Its title, description and
        // detailUrl query values are percent-encoded, and the assertions expect them decoded.
        deliverToHome(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "yidaozou://share?title=%E6%B3%B8%E6%B2%BD%E6%B9%96&description=%E6%B9%96%E8%BE%B9%E9%9C%B2%E8%90%A5"
                        + "&detailUrl=http%3A%2F%2Fm.travel.example%2Fh5%2Flugu.html")));
        ShareMainActivity share = sharePage();
        choose(R.id.view_share_to_wechat_chat);

        // without a picture, title and text go together
        assertNull(shared().getMedia());
        assertNull(shared().getTitle());
        assertEquals("泸沽湖\n湖边露营", shared().getText());
        // The target is the decoded detailUrl value.
        assertEquals("http://m.travel.example/h5/lugu.html", shared().getTargetUrl());
        cancelled(share);
    }
}
