/*
 * Each test builds its users, groups and records on the server first, then logs in by phone and
 * starts the home screen or hands it a link, because pages read that data as they load. Screens
 * are driven by pressing shown texts, ids and action-bar actions. Checks cover both the views and
 * the JSON the server kept afterwards. Every step that waits on a server answer goes through
 * waitFor, since the answers arrive on other threads. Switching users with login between server
 * calls lets one test leave reminders from several people for the last one logged in.
 */
package com.yd.android.ydz.jobs.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.MainFragment;
import com.yd.android.ydz.fragment.base.GeekStarCommentFragment;
import com.yd.android.ydz.fragment.find.FindDetailCommentFragment;
import com.yd.android.ydz.fragment.group.GroupSettingFragment;
import com.yd.android.ydz.fragment.message.RemindV2Fragment;
import com.yd.android.ydz.fragment.user.EditGeekTweetCoverFragment;
import com.yd.android.ydz.fragment.user.EditUserTweetFragment;
import com.yd.android.ydz.fragment.user.FavoriteGroupFragment;
import com.yd.android.ydz.fragment.user.GeekTweetCoverFragment;
import com.yd.android.ydz.fragment.user.InviteFriendFragment;
import com.yd.android.ydz.fragment.user.LookFollowerFansFragment;
import com.yd.android.ydz.fragment.user.PagerUserGroupFragment;
import com.yd.android.ydz.fragment.user.UserDetailActivity;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.fragment.user.UserinfoFragment;
import com.yd.android.ydz.fragment.user.WrapUserCommentFragment;
import com.yd.android.ydz.framework.base.Navigator;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.api.PoiApi;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The users part's jobs, each from the app's start against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class UsersJobsTest extends UsersScreen {

    @Test
    public void theMeTabShowsTheProfileAndKeepsItsEdits() {
        // The extra fields go in as strings, so sex is kept as "1" before the edit.
        long alice = user("13800000001", "Alice", "adr_current", "上海", "sex", 1);
        login("13800000001");
        openTab(ME);
        // The me tab fills in only after the profile request returns.
        waitFor(() -> "Alice".equals(text(R.id.tv_nickname)));
        assertEquals("上海", text(R.id.tv_location));

        press("编辑信息");
        assertTrue(top() instanceof UserinfoFragment);
        ((EditText) top().getView().findViewById(R.id.text_nick_name_editable)).setText("Alicia");
        ((RadioGroup) top().getView().findViewById(R.id.radio_group_sex)).check(R.id.radio_button_female);
        ((EditText) top().getView().findViewById(R.id.edt_profession)).setText("摄影师");
        // The story is edited on its own page, and that page's action hands the text back to the
        // profile page. Nothing reaches the server until "保存" is pressed.
        top().getView().findViewById(R.id.text_tweet).performClick();
        idle();
        assertTrue(top() instanceof EditUserTweetFragment);
        ((EditText) top().getView().findViewById(R.id.edt_text)).setText("热爱旅行");
        pressAction();
        waitFor(() -> top() instanceof UserinfoFragment);
        assertEquals("热爱旅行", text(R.id.text_tweet));
        // Saving sends the nickname, sex, profession and story together and returns to the home
        // screen.
        press("保存");
        waitFor(() -> top() instanceof MainFragment);

        JsonObject kept = server.users.get(alice);
        assertEquals("Alicia", kept.get("nickname").getAsString());
        // The female radio button is kept as sex 2.
        assertEquals(2, kept.get("sex").getAsInt());
        assertEquals("摄影师", kept.get("profession").getAsString());
        // The story edited through text_tweet is kept under "specific".
        assertEquals("热爱旅行", kept.get("specific").getAsString());
        // The me tab reloads after the save, so the new nickname and story show there.
        waitFor(() -> "Alicia".equals(text(R.id.tv_nickname)));
        assertEquals("热爱旅行", text(R.id.tv_self_introduction));
    }

    @Test
    public void aGuideEditsTheirTravelStoryAndTakesACoverOff() throws Exception {
        // guide() gives Bob a geet_info, which makes him a guide; "specific" holds his story.
        long bob = user("13800000002", "Bob", "geet_info", guide("资深向导"), "specific", "十年向导");
        JsonObject cover = new JsonObject();
        cover.addProperty("img", server.picture("cover1", 0x336699));
        // A single cover, so removing it below must leave the covers array empty.
        server.users.get(bob).add("covers", new JsonArray());
        server.users.get(bob).getAsJsonArray("covers").add(cover);
        login("13800000002");
        openTab(ME);
        waitFor(() -> "十年向导".equals(text(R.id.tv_geek_tweet_info_content)));

        top().getView().findViewById(R.id.layout_geek_tweet_info).performClick();
        idle();
        assertTrue(top() instanceof EditGeekTweetCoverFragment);
        ((EditText) top().getView().findViewById(R.id.edt_tweet)).setText("二十年向导");
        // Removes the only cover. The edit page then saves the story and the cover list together
        // with its action.
        top().getView().findViewById(R.id.iv_remove).performClick();
        pressAction();
        waitFor(() -> top() instanceof MainFragment);

        assertEquals("二十年向导", server.users.get(bob).get("specific").getAsString());
        assertEquals(0, server.users.get(bob).getAsJsonArray("covers").size());
        waitFor(() -> "二十年向导".equals(text(R.id.tv_geek_tweet_info_content)));
    }

    @Test
    public void aUsersPageShowsAGuideWithJourneysOrAnOrdinaryUserWithTrends() throws Exception {
        user("13800000001", "Alice");
        // Bob is a guide with a journey (type 1) and a trend; Carol below is an ordinary user with
        // only a trend.
        long bob = user("13800000002", "Bob", "geet_info", guide("资深向导"), "specific", "十年向导");
        group("云南七日", 1, bob);
        record("trend", "user_info", bob, "member_id", bob, "desc", "洱海日出");
        long carol = user("13800000003", "Carol", "specific", "爱摄影");
        record("trend", "user_info", carol, "member_id", carol, "desc", "西湖晨跑");
        login("13800000001");

        // The geetuser link opens the guide's page as a fragment inside the home screen.
        openLink("yidaozou://page/geetuser?id=" + bob);
        assertTrue(top() instanceof UserHomeFragment);
        waitFor(() -> find("资深向导") != null);
        RatingBar stars = top().getView().findViewById(R.id.rb_rating);
        // The star 5 that guide() sets shows as five full stars.
        assertEquals(5f, stars.getRating(), 0f);
        assertEquals("十年向导", text(R.id.tv_geek_tweet_info_content));
        assertEquals("Ta的行程", text(R.id.tv_group_find_top_title));
        assertNotNull(find("云南七日"));
        // listed, not find, because the trend row may lie below the screen's end.
        waitFor(() -> listed("洱海日出"));
        top().getView().findViewById(R.id.layout_geek_tweet_info).performClick();
        idle();
        assertTrue(top() instanceof GeekTweetCoverFragment);
        assertEquals("十年向导", text(R.id.tv_tweet));

        // The userDetail link starts a separate activity rather than a fragment, so it has to be
        // started from the intent the app asked for.
        openLink("yidaozou://page/userDetail?id=" + carol);
        openStarted();
        assertTrue(activity instanceof UserDetailActivity);
        waitFor(() -> listed("西湖晨跑"));
        assertEquals("Carol", text(R.id.tv_nickname));
        assertEquals("爱摄影", text(R.id.tv_self_introduction));
    }

    @Test
    public void followingAUserShowsOnBothSidesAndUnfollowingUndoesIt() {
        long alice = user("13800000001", "Alice");
        long bob = user("13800000002", "Bob");
        group("周末徒步团", 0, bob);
        login("13800000001");

        // The "user" link opens Bob's page; the follow label starts out unset, hence the wait.
        openLink("yidaozou://page/user?id=" + bob);
        waitFor(() -> "关注".equals(text(R.id.tv_attention)));
        top().getView().findViewById(R.id.tv_attention).performClick();
        waitFor(() -> "已关注".equals(text(R.id.tv_attention)));
        // The server's view of Bob as Alice sees him now has is_fanced set, which shows that the
        // follow record was kept.
        assertTrue(server.users.view(alice, bob, server.records.of("follow")).get("is_fanced").getAsBoolean());
        // Bob's fans: Alice
        top().getView().findViewById(R.id.layout_fans).performClick();
        assertTrue(top() instanceof LookFollowerFansFragment);
        waitFor(() -> find("Alice") != null);

        // Alice's follows, from the me tab: Bob, whose page shows his group and the follow
        back();
        back();
        activity.findViewById(ME).performClick();
        // Alice's follow count reads 1 once the me tab has loaded.
        waitFor(() -> "1".equals(text(R.id.tv_follower_count)));
        top().getView().findViewById(R.id.layout_follower).performClick();
        pressRow("Bob");
        assertTrue(top() instanceof UserHomeFragment);
        waitFor(() -> find("周末徒步团") != null);
        assertEquals("已关注", text(R.id.tv_attention));
        top().getView().findViewById(R.id.tv_attention).performClick();
        waitFor(() -> "关注".equals(text(R.id.tv_attention)));
        // Unfollowing removes the only follow record rather than marking it.
        assertTrue(server.records.of("follow").isEmpty());
    }

    @Test
    public void aUsersGroupsFavouritesAndCommentsShow() {
        long alice = user("13800000001", "Alice");
        long bob = user("13800000002", "Bob", "geet_info", guide("资深向导"));
        group("海岛潜水团", 0, alice);
        long joined = group("西藏自驾团", 0, bob);
        // Alice is put among the members of Bob's group, so it shows under the groups she joined.
        server.records.of("group").get(joined).getAsJsonArray("users").add(server.users.get(alice));
        long liked = group("川西摄影团", 0, bob);
        login("13800000001");
        // The favourite is made through the request layer as the logged-in Alice, not through the
        // screens.
        assertTrue(ApiRequests.toggleFavorite(100, liked, true).execute().isSuccess());
        // The comment is owned by Bob with type_id 101, the same type the starred-comment test
        // finds kept for a comment on a guide.
        record("comment", "user", alice, "owner_id", bob, "type_id", 101, "comment", "讲解很专业");

        openTab(ME);
        press("我参加的团组");
        assertTrue(top() instanceof PagerUserGroupFragment);
        // The groups page opens on the group Alice leads; "我参加的" switches it to the groups she
        // joined.
        waitFor(() -> listed("海岛潜水团"));
        press("我参加的");
        waitFor(() -> listed("西藏自驾团"));
        back();
        press("我的收藏");
        assertTrue(top() instanceof FavoriteGroupFragment);
        waitFor(() -> listed("川西摄影团"));
        back();

        openLink("yidaozou://page/geetuser?id=" + bob);
        // The count label on Bob's page reflects the single comment kept above.
        waitFor(() -> "(评论1)".equals(text(R.id.tv_comment_count)));
        top().getView().findViewById(R.id.tv_comment_count).performClick();
        idle();
        assertTrue(top() instanceof WrapUserCommentFragment);
        waitFor(() -> listed("讲解很专业"));
    }

    @Test
    public void inviteFriendsInvitesTheFollowedUsersPicked() {
        long alice = user("13800000001", "Alice");
        long bob = user("13800000002", "Bob");
        long dave = user("13800000004", "Dave");
        long trip = group("海岛潜水团", 0, alice);
        // Dave is already a member of the trip, so the invite list must not let him be picked.
        server.records.of("group").get(trip).getAsJsonArray("users").add(server.users.get(dave));
        login("13800000001");
        // Alice follows both. The invite list is made of the users she follows.
        assertTrue(UserApi.follow(true, bob).execute().isSuccess());
        assertTrue(UserApi.follow(true, dave).execute().isSuccess());

        // the group's settings, as the group's page opens them
        openTab(ME);
        Navigator.launchFragment(GroupSettingFragment.instantiate(
                new Gson().fromJson(server.records.of("group").get(trip), GroupInfo.class)));
        press("邀请好友");
        assertTrue(top() instanceof InviteFriendFragment);
        waitFor(() -> find("Dave") != null && find("Bob") != null);
        // Dave is in the group already: only Bob may be picked
        assertEquals(View.INVISIBLE, inRow("Dave", R.id.iv_choice).getVisibility());
        // The choice mark is pressed within Bob's row, found through inRow so that Dave's row is
        // never touched.
        inRow("Bob", R.id.iv_choice).performClick();
        press("确定");
        waitFor(() -> top() instanceof GroupSettingFragment);
        // The success toast is shown once the settings page is back on top.
        assertEquals("邀请好友加团成功", ShadowToast.getTextOfLatestToast());

        // Bob's invitation waits for his answer
        JsonObject invitation = server.records.of("remind").values().stream()
                .filter(remind -> remind.get("action_type").getAsInt() == 1014).findFirst().get();
        assertEquals(bob, invitation.get("member_id").getAsLong());
        assertEquals(alice, invitation.getAsJsonObject("from_user").get("_id").getAsLong());
        assertEquals(trip, invitation.getAsJsonObject("owner").get("_id").getAsLong());
    }

    @Test
    public void aGuidesPageTakesAStarredComment() {
        user("13800000001", "Alice");
        long bob = user("13800000002", "Bob", "geet_info", guide("资深向导"));
        login("13800000001");
        // Following Bob first puts him in Alice's follows, which is the way to his page used
        // below.
        assertTrue(UserApi.follow(true, bob).execute().isSuccess());

        // the guide's page from the me tab's follows
        openTab(ME);
        waitFor(() -> "1".equals(text(R.id.tv_follower_count)));
        top().getView().findViewById(R.id.layout_follower).performClick();
        pressRow("Bob");
        press("发表评论");
        assertTrue(top() instanceof GeekStarCommentFragment);
        ((EditText) top().getView().findViewById(R.id.edt_comment)).setText("讲解很专业, 路线安排得很好");
        ((RatingBar) top().getView().findViewById(R.id.rb_rating)).setRating(5);
        ViewGroup categories = top().getView().findViewById(R.id.layout_category);
        // Each category row's bar gets 4 while the overall bar has 5. Only the overall value is
        // checked as the kept star.
        for (int i = 0; i < categories.getChildCount(); i++) {
            ((RatingBar) categories.getChildAt(i).findViewById(R.id.rb_rating)).setRating(4);
        }
        pressAction();
        waitFor(() -> top() instanceof UserHomeFragment);
        // The only comment on the server, the one just posted.
        JsonObject comment = server.records.of("comment").values().iterator().next();
        assertEquals(bob, comment.get("owner_id").getAsLong());
        assertEquals(101, comment.get("type_id").getAsInt());
        assertEquals(5, comment.get("star").getAsInt());
    }

    @Test
    public void aUserMadeAGuideHasTheGuidesOrdersOnceTheMeTabRefreshes() {
        long alice = user("13800000001", "Alice");
        login("13800000001");
        openTab(ME);
        waitFor(() -> "Alice".equals(text(R.id.tv_nickname)));
        // Alice is not a guide yet, so the guide orders entry is hidden.
        assertEquals(View.GONE, top().getView().findViewById(R.id.tv_geek_order).getVisibility());

        // the server makes her a guide; the me tab asks for her again once she has edited her story
        server.users.get(alice).add("geet_info", guide("资深向导"));
        press("编辑信息");
        top().getView().findViewById(R.id.text_tweet).performClick();
        idle();
        ((EditText) top().getView().findViewById(R.id.edt_text)).setText("热爱旅行");
        pressAction();
        waitFor(() -> top() instanceof UserinfoFragment);
        // Leaving the profile page after the story edit makes the me tab ask for her again, so the
        // guide entries appear.
        back();
        waitFor(() -> top().getView().findViewById(R.id.tv_my_proceeds).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, top().getView().findViewById(R.id.tv_geek_order).getVisibility());
    }

    @Test
    public void theMessageTabShowsRemindersByTypeAndReadingThemClearsTheirCount() {
        long alice = user("13800000001", "Alice");
        user("13800000002", "Bob");
        long carol = user("13800000003", "Carol");
        long trip = group("海岛潜水团", 0, carol);
        login("13800000002");
        // Three reminders for Alice come from three actions: Bob follows her, Bob likes her trend,
        // and Carol invites her to the trip.
        assertTrue(UserApi.follow(true, alice).execute().isSuccess());
        long trend = record("trend", "user", alice, "member_id", alice);
        assertTrue(PoiApi.lovePeak(trend, 121, true).execute().isSuccess());
        login("13800000003");
        assertTrue(ApiRequests.inviteMembers(trip, 501, Collections.singletonList(alice), false).execute().isSuccess());
        login("13800000001");

        openTab(R.id.layout_message);
        // The message tab's dot shows while any reminder is unread.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_message).findViewById(R.id.view_indicate).getVisibility());
        press("提醒(3)");
        // Each of the three kinds counts one reminder.
        assertEquals("1", ((TextView) activity.findViewById(R.id.layout_like).findViewById(R.id.bv_count)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.layout_fans).findViewById(R.id.bv_count)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.layout_join_group).findViewById(R.id.bv_count)).getText().toString());

        activity.findViewById(R.id.layout_fans).performClick();
        assertTrue(top() instanceof RemindV2Fragment);
        waitFor(() -> find("Bob 关注了你") != null);
        // Opening the fans list marks the reminder whose action_type is 1004 read on the server;
        // the wait lasts until that write lands.
        waitFor(() -> server.records.of("remind").values().stream()
                .anyMatch(remind -> remind.has("is_read") && remind.get("action_type").getAsInt() == 1004));
        back();
        // The total drops to 2 and the fans badge goes.
        waitFor(() -> find("提醒(2)") != null);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_fans).findViewById(R.id.bv_count).getVisibility());

        // the invitation waits for an answer
        activity.findViewById(R.id.layout_join_group).performClick();
        // The accept button exists only once the invitation list has loaded, so its absence is
        // checked before its visibility.
        waitFor(() -> top().getView().findViewById(R.id.tv_accept) != null
                && top().getView().findViewById(R.id.tv_accept).getVisibility() == View.VISIBLE);
        assertNotNull(find("邀请你加入「海岛潜水团」"));
        back();
        activity.findViewById(R.id.layout_like).performClick();
        // Once the likes list has been opened too, every reminder carries is_read.
        waitFor(() -> server.records.of("remind").values().stream().allMatch(remind -> remind.has("is_read")));
        back();
        // every reminder read: back on the home, the message tab's dot goes
        waitFor(() -> activity.findViewById(R.id.layout_message).findViewById(R.id.view_indicate).getVisibility() != View.VISIBLE);
    }

    @Test
    public void aLikesReminderListedUnderLikesOpensTheLikedTrend() {
        long alice = user("13800000001", "Alice");
        user("13800000002", "Bob");
        user("13800000003", "Carol");
        long trend = record("trend", "user", alice, "member_id", alice, "desc", "洱海日出");
        login("13800000002");
        assertTrue(PoiApi.lovePeak(trend, 121, true).execute().isSuccess());
        login("13800000003");
        // publishComment returns an observable; toBlocking().first() waits for the comment to be
        // kept before switching users.
        ApiRequests.publishComment(121, trend, "真美", null, null).toBlocking().first();
        login("13800000001");

        openTab(R.id.layout_message);
        // Two reminders: Bob's like and Carol's comment.
        press("提醒(2)");
        activity.findViewById(R.id.layout_like).performClick();
        waitFor(() -> listed("赞了你的动态"));
        // The comment reminder is kept out of the likes list.
        assertFalse(listed("评论了你: 真美"));
        pressRow("赞了你的动态");
        // Tapping the like reminder opens the liked trend's detail page, which shows its desc.
        assertTrue(top() instanceof FindDetailCommentFragment);
        waitFor(() -> listed("洱海日出"));
    }

    /** The view with the id in the user list's row with the nickname. */
    private View inRow(String nickname, int id) {
        // Climbs from the nickname's text view to the nearest ancestor that holds a view with the
        // id, so the view is taken from that row and not another one.
        View row = find(nickname);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }
}
