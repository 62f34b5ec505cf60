package com.yd.android.ydz.jobs.groups;

import static com.yd.android.ydz.jobs.groups.GroupAppRule.text;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;

import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.fragment.MainFragment;
import com.yd.android.ydz.fragment.base.EditGroupTweetCoverFragment;
import com.yd.android.ydz.fragment.base.GeekStarCommentFragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.PagingListFragment;
import com.yd.android.ydz.component.photoselector.model.PhotoItem;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.group.EditGroupAttentionFragment;
import com.yd.android.ydz.fragment.group.EditGroupHeadlineFragment;
import com.yd.android.ydz.fragment.group.GroupCommentFragment;
import com.yd.android.ydz.fragment.group.GroupMemberFragment;
import com.yd.android.ydz.fragment.group.GroupSettingFragment;
import com.yd.android.ydz.fragment.group.HomeHomepageV3Fragment;
import com.yd.android.ydz.fragment.group.HomeHotFragment;
import com.yd.android.ydz.fragment.group.MoreSimilarGroupFragment;
import com.yd.android.ydz.fragment.group.NewChooseTravelDateFragment;
import com.yd.android.ydz.fragment.tag.ChooseGroupTagFragment;
import com.yd.android.ydz.fragment.user.WrapUserCommentFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.fragment.photo.GroupPhotoFragment;
import com.yd.android.ydz.fragment.photo.LookPhotoListFragment;
import com.yd.android.ydz.framework.cloudapi.data.Photo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.model.PlanDetail2;
import com.yd.android.ydz.framework.component.CropImageActivity;
import com.yd.android.ydz.framework.constant.RequestType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The group jobs from the app's start against the stand-in server: browsing the groups it holds,
 * a group's page, joining and leaving, creating and editing a group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
    @Rule
    public final GroupAppRule app = new GroupAppRule();

    @Test
    public void theHomeTabListsTheServersGroupsAndARowOpensItsPage() {
        app.register("13800000101", "领队");
        app.login("13800000101");
        app.createGroup("丽江之旅", "丽江");
        app.createGroup("三亚之旅", "三亚", "海口");

        MainActivity activity = app.launchApp();
        MainFragment main = (MainFragment) activity.getTopFragment();
        HomeHomepageV3Fragment home = (HomeHomepageV3Fragment) main.getChildFragmentManager().getFragments().get(0);
        app.waitFor(() -> home.getRealCount() == 2);
        ListView list = (ListView) home.getView().findViewById(R.id.listview);
        int first = list.getHeaderViewsCount();
        // the newest first
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("三亚之旅", text(row, R.id.tv_group_name));
        assertEquals("三亚•海口", text(row, R.id.tv_address));

        list.performItemClick(row, first, list.getAdapter().getItemId(first));
        GroupHomeV3Fragment page = app.top(activity, GroupHomeV3Fragment.class);
        app.waitFor(() -> "三亚之旅".equals(text(page.getView(), R.id.tv_group_name)));
        assertEquals("三亚•海口  0日游", text(page.getView(), R.id.tv_address_day_count));
        assertEquals("三亚之旅的团", text(page.getView(), R.id.tv_headline));
    }

    @Test
    public void theHomeTabsLookAllOpensTheHotTagsAndDestinations() {
        MainActivity activity = app.launchApp();
        MainFragment main = (MainFragment) activity.getTopFragment();
        HomeHomepageV3Fragment home = (HomeHomepageV3Fragment) main.getChildFragmentManager().getFragments().get(0);
        app.waitFor(() -> GroupAppRule.withText(home.getView(), "摄影") != null);

        home.getView().findViewById(R.id.tv_look_all_hot_recommend).performClick();
        HomeHotFragment hot = app.top(activity, HomeHotFragment.class);
        app.waitFor(() -> GroupAppRule.withText(hot.getView(), "海岛") != null);
        assertEquals(View.GONE, hot.getView().findViewById(R.id.layout_whole_hot_destination).getVisibility());
        activity.onBackPressed();

        home.getView().findViewById(R.id.tv_look_all_hot_destination).performClick();
        HomeHotFragment destinations = app.top(activity, HomeHotFragment.class);
        app.waitFor(() -> GroupAppRule.withText(destinations.getView(), "拉萨") != null);
        assertEquals(View.GONE, destinations.getView().findViewById(R.id.layout_whole_hot_tag).getVisibility());
    }

    @Test
    public void aGroupsPageShowsItsMembersAndTakesAComment() {
        long leader = app.register("13800000111", "领队");
        app.register("13800000112", "团员");
        app.login("13800000111");
        long chengdu = app.createGroup("成都之旅", "成都");
        app.login("13800000112");
        ApiRequests.joinGroup(chengdu).execute();

        MainActivity activity = app.open("yidaozou://page/group?id=" + chengdu);
        GroupHomeV3Fragment page = app.top(activity, GroupHomeV3Fragment.class);
        app.waitFor(() -> "成都之旅".equals(text(page.getView(), R.id.tv_group_name)));
        assertEquals("成都之旅的团", text(page.getView(), R.id.tv_headline));
        assertEquals("无名额限制", text(page.getView(), R.id.tv_count_limit));
        ViewGroup members = page.getView().findViewById(R.id.sgv_member);
        assertEquals("已加入\n2人", text(members.getChildAt(2), R.id.tv_join_count));

        members.getChildAt(2).performClick();
        GroupMemberFragment memberPage = app.top(activity, GroupMemberFragment.class);
        PagingListFragment<?> memberList = GroupAppRule.inner(memberPage);
        app.waitFor(() -> memberList.getRealCount() == 2);
        assertEquals(leader, ((User) memberList.getAllData().get(0)).getUserId());
        activity.onBackPressed();

        app.top(activity, GroupHomeV3Fragment.class).getView().findViewById(R.id.tv_i_want_ask).performClick();
        GroupCommentFragment comments = app.top(activity, GroupCommentFragment.class);
        View input = comments.getView().findViewById(R.id.layout_comment_input);
        app.waitFor(() -> input.isShown());
        ((EditText) GroupAppRule.find(input, EditText.class::isInstance)).setText("几月出发最好？");
        GroupAppRule.withText(input, "发送").performClick();
        app.waitFor(() -> "评论发送成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject kept = app.server.records.of("comment").values().iterator().next();
        assertEquals("几月出发最好？", kept.get("comment").getAsString());
        assertEquals(chengdu, kept.get("owner_id").getAsLong());

        activity.onBackPressed();
        ViewGroup preview = page.getView().findViewById(R.id.layout_whole_comment_panel);
        app.waitFor(() -> preview.getChildCount() == 1);
        assertEquals("几月出发最好？", text(preview.getChildAt(0), R.id.tv_tweet));
    }

    @Test
    public void aMembersPhotoGoesIntoTheGroupsAlbum() throws Exception {
        app.register("13800000121", "领队");
        app.login("13800000121");
        long lhasa = app.createGroup("拉萨之旅", "拉萨");

        MainActivity activity = app.open("yidaozou://page/group?id=" + lhasa);
        GroupHomeV3Fragment page = app.top(activity, GroupHomeV3Fragment.class);
        app.waitFor(() -> "拉萨之旅".equals(text(page.getView(), R.id.tv_group_name)));
        page.getView().findViewById(R.id.iv_more).performClick();
        app.chooseFromMenu("团相册");
        GroupPhotoFragment album = app.top(activity, GroupPhotoFragment.class);
        PagingListFragment<Photo> photos = GroupAppRule.inner(album);
        app.settle();

        GroupAppRule.tap(album.getView(), "上传照片");
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        Intent picked = new Intent().putExtra("photos", new ArrayList<>(List.of(new PhotoItem(GroupAppRule.pictureFile("lhasa", 0x1565c0)))));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        app.waitFor(() -> photos.getRealCount() == 1);
        JsonObject kept = app.server.records.of("picture").values().iterator().next();
        assertEquals(lhasa, kept.get("owner_id").getAsLong());
        assertEquals(kept.get("img").getAsString(), photos.getAllData().get(0).getUrl());

        ListView grid = (ListView) GroupAppRule.find(photos.getView(), ListView.class::isInstance);
        View row = grid.getAdapter().getView(grid.getHeaderViewsCount(), null, grid);
        ((ViewGroup) row).getChildAt(0).performClick();
        LookPhotoListFragment look = app.top(activity, LookPhotoListFragment.class);
        assertEquals("领队", text(look.getView(), R.id.tv_name));
        assertEquals(View.VISIBLE, look.getView().findViewById(R.id.tv_delete).getVisibility());
    }

    @Test
    public void aGroupsGuideTakesStarComments() {
        JsonObject guideInfo = new JsonObject();
        guideInfo.addProperty("remark", "资深向导");
        guideInfo.addProperty("star", 5);
        long guide = app.register("13800000131", "稻城向导");
        app.server.users.get(guide).add("geet_info", guideInfo);
        app.register("13800000132", "游客");
        app.login("13800000131");
        long journey = app.createGroup("稻城亚丁", "稻城");
        // the guide's journey, as the journeys part keeps one
        app.group(journey).addProperty("type_id", 1);
        app.group(journey).add("geet_user_info", app.server.users.get(guide).deepCopy());
        app.login("13800000132");
        long group = ApiRequests.copyGroup(journey, null, 0, false, null).execute().getData().getId();

        MainActivity activity = app.open("yidaozou://page/group?id=" + group);
        GroupHomeV3Fragment page = app.top(activity, GroupHomeV3Fragment.class);
        app.waitFor(() -> "稻城向导".equals(text(page.getView(), R.id.tv_nickname)));
        assertEquals("资深向导", text(page.getView(), R.id.tv_avatar_type));
        assertEquals("0个评论", text(page.getView(), R.id.tv_comment_count));

        page.getView().findViewById(R.id.tv_comment_count).performClick();
        WrapUserCommentFragment guideComments = app.top(activity, WrapUserCommentFragment.class);
        GroupAppRule.tapAction(guideComments, 0);
        GeekStarCommentFragment starPage = app.top(activity, GeekStarCommentFragment.class);
        ((RatingBar) starPage.getView().findViewById(R.id.rb_rating)).setRating(4);
        ViewGroup categories = starPage.getView().findViewById(R.id.layout_category);
        for (int i = 0; i < categories.getChildCount(); i++) {
            ((RatingBar) categories.getChildAt(i).findViewById(R.id.rb_rating)).setRating(5);
        }
        ((EditText) starPage.getView().findViewById(R.id.edt_comment)).setText("路线安排得很好，照顾周到，推荐！");
        GroupAppRule.tapAction(starPage, 0);
        app.waitFor(() -> starPage.isRemoving() || !starPage.isAdded());

        JsonObject kept = app.server.records.of("comment").values().iterator().next();
        assertEquals(guide, kept.get("owner_id").getAsLong());
        assertEquals(101, kept.get("type_id").getAsInt());
        assertEquals(4, kept.get("star").getAsInt());
        PagingListFragment<?> shown = GroupAppRule.inner(app.top(activity, WrapUserCommentFragment.class));
        app.waitFor(() -> shown.getRealCount() == 1);
        RatingBar stars = shown.getView().findViewById(R.id.rb_rating);
        assertEquals(4f, stars.getRating(), 0f);
    }

    @Test
    public void aUserAsksToJoinIsAcceptedFavouritesTheGroupAndLeavesIt() {
        app.register("13800000141", "领队");
        long member = app.register("13800000142", "新人");
        app.login("13800000141");
        long dali = app.createGroup("大理之旅", "大理");
        PlanDetail2 review = new PlanDetail2(dali);
        review.setJoinNeedReview(1);
        ApiRequests.createOrUpdateGroup(review).execute();
        app.login("13800000142");

        MainActivity activity = app.open("yidaozou://page/group?id=" + dali);
        GroupHomeV3Fragment page = app.top(activity, GroupHomeV3Fragment.class);
        View view = page.getView();
        app.waitFor(() -> "申请入团".equals(text(view, R.id.tv_action)));
        view.findViewById(R.id.tv_action).performClick();
        app.waitFor(() -> "团长审核中".equals(text(view, R.id.tv_bottom_text)));
        assertEquals(View.INVISIBLE, view.findViewById(R.id.tv_action).getVisibility());

        // the leader accepts from his reminders, as the reminder page sends it
        long ask = app.server.records.of("remind").values().iterator().next().get("ask_id").getAsLong();
        app.login("13800000141");
        EventBus2.getInstance().post(new CommandRequest(RequestType.DEAL_JOIN, ask, true));
        app.waitFor(() -> app.group(dali).getAsJsonArray("users").size() == 2);
        app.login("13800000142");
        app.pullToRefresh(view.findViewById(R.id.listview));
        ViewGroup members = view.findViewById(R.id.sgv_member);
        app.waitFor(() -> members.getChildCount() == 3);
        assertEquals("已加入\n2人", text(members.getChildAt(2), R.id.tv_join_count));
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_image_action).getVisibility());

        ImageView favorite = view.findViewById(R.id.iv_favorite);
        favorite.performClick();
        app.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.img_group_favorie_yes, shadowOf(favorite.getDrawable()).getCreatedFromResId());
        assertEquals(1, app.server.records.of("favorite").size());
        favorite.performClick();
        app.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, app.server.records.of("favorite").size());

        view.findViewById(R.id.iv_more).performClick();
        app.chooseFromMenu("团设置");
        GroupSettingFragment settings = app.top(activity, GroupSettingFragment.class);
        assertEquals("退出该团", text(settings.getView(), R.id.tv_exit));
        settings.getView().findViewById(R.id.tv_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
        app.top(activity, GroupHomeV3Fragment.class);
        app.waitFor(() -> "已加入\n1人".equals(text(members.getChildAt(1), R.id.tv_join_count)));
        assertEquals("申请入团", text(view, R.id.tv_action));
        assertEquals(1, app.group(dali).getAsJsonArray("users").size());
        assertEquals(member, app.server.records.of("remind").values().iterator().next().get("subject_id").getAsLong());
    }

    @Test
    public void aUserCreatesAGroupOnAnothersJourneyTagsItAndFindsItListed() {
        app.register("13800000151", "领队");
        app.register("13800000152", "组团人");
        app.login("13800000151");
        long xiamen = app.createGroup("厦门之旅", "厦门");
        app.login("13800000152");

        MainActivity activity = app.launchApp();
        HomeHomepageV3Fragment home = (HomeHomepageV3Fragment) ((MainFragment) activity.getTopFragment())
                .getChildFragmentManager().getFragments().get(0);
        app.waitFor(() -> home.getRealCount() == 1);
        ListView homeList = home.getView().findViewById(R.id.listview);
        homeList.performItemClick(null, homeList.getHeaderViewsCount(), xiamen);
        GroupHomeV3Fragment source = app.top(activity, GroupHomeV3Fragment.class);
        app.waitFor(() -> "厦门之旅".equals(text(source.getView(), R.id.tv_group_name)));
        assertEquals("我也要组团", text(source.getView(), R.id.tv_left));
        source.getView().findViewById(R.id.tv_left).performClick();

        MoreSimilarGroupFragment similar = app.top(activity, MoreSimilarGroupFragment.class);
        View noSimilar = similar.getView().findViewById(R.id.layout_remaining_space_no_data_view);
        app.waitFor(noSimilar::isShown);
        noSimilar.findViewById(R.id.tv_create_group_in_nodata_view).performClick();
        NewChooseTravelDateFragment date = app.top(activity, NewChooseTravelDateFragment.class);
        View calendar = date.getView().findViewById(R.id.month_view);
        GroupAppRule.withText(calendar, ">").performClick();
        GroupAppRule.withText(calendar, "15").performClick();
        date.getView().findViewById(R.id.iv_next).performClick();

        GroupHomeV3Fragment mine = app.top(activity, GroupHomeV3Fragment.class);
        app.waitFor(() -> "厦门之旅".equals(text(mine.getView(), R.id.tv_group_name)));
        long created = app.server.records.of("group").keySet().stream().filter(id -> id != xiamen).findFirst().get();
        Calendar fifteenth = Calendar.getInstance();
        fifteenth.add(Calendar.MONTH, 1);
        fifteenth.set(Calendar.DAY_OF_MONTH, 15);
        assertEquals("出发时间：" + TimeUtils2.formatDay(fifteenth.getTimeInMillis()), text(mine.getView(), R.id.tv_date));
        assertEquals(UserSession.getUserId(), app.group(created).get("leader_id").getAsLong());

        View addTag = mine.getView().findViewById(R.id.iv_add_tag);
        assertEquals(View.VISIBLE, addTag.getVisibility());
        addTag.performClick();
        ChooseGroupTagFragment tags = app.top(activity, ChooseGroupTagFragment.class);
        View tagView = tags.getView().findViewById(R.id.tags_view);
        app.waitFor(() -> GroupAppRule.withText(tagView, "海岛") != null);
        GroupAppRule.withText(tagView, "海岛").performClick();
        GroupAppRule.tapAction(tags, 0);
        app.top(activity, GroupHomeV3Fragment.class);
        app.waitFor(() -> "海岛".equals(text(mine.getView(), R.id.tv_geek_tag1)));
        assertEquals("海岛", app.group(created).get("tags").getAsString());

        MainActivity again = app.restartApp();
        HomeHomepageV3Fragment homeAgain = (HomeHomepageV3Fragment) ((MainFragment) again.getTopFragment())
                .getChildFragmentManager().getFragments().get(0);
        app.waitFor(() -> homeAgain.getRealCount() == 2);
        assertEquals(created, homeAgain.getFirstItem().getId());
    }

    @Test
    public void theLeaderEditsTheGroupAndItsPageShowsTheChangesAMemberCannot() {
        app.register("13800000161", "领队");
        app.register("13800000162", "团员");
        app.login("13800000161");
        long qinghai = app.createGroup("青海湖之旅", "西宁");

        MainActivity activity = app.open("yidaozou://page/group?id=" + qinghai);
        GroupHomeV3Fragment page = app.top(activity, GroupHomeV3Fragment.class);
        View view = page.getView();
        app.waitFor(() -> view.findViewById(R.id.tv_edit_headline).getVisibility() == View.VISIBLE);

        view.findViewById(R.id.tv_edit_headline).performClick();
        EditGroupHeadlineFragment headline = app.top(activity, EditGroupHeadlineFragment.class);
        ((EditText) headline.getView().findViewById(R.id.edt_content)).setText("环湖骑行三天");
        GroupAppRule.tapAction(headline, 0);
        app.top(activity, GroupHomeV3Fragment.class);
        assertEquals("环湖骑行三天", text(view, R.id.tv_headline));
        assertEquals("环湖骑行三天", app.group(qinghai).get("headline").getAsString());

        view.findViewById(R.id.tv_attention_title).performClick();
        view.findViewById(R.id.iv_edit_attention).performClick();
        EditGroupAttentionFragment attention = app.top(activity, EditGroupAttentionFragment.class);
        ((EditText) attention.getView().findViewById(R.id.edt_content)).setText("高原紫外线强，带好防晒");
        GroupAppRule.tapAction(attention, 0);
        app.top(activity, GroupHomeV3Fragment.class);
        assertEquals("高原紫外线强，带好防晒", text(view, R.id.tv_attention));
        assertEquals("高原紫外线强，带好防晒", app.group(qinghai).get("tips_attention").getAsString());

        view.findViewById(R.id.tv_edit_tweet).performClick();
        EditGroupTweetCoverFragment tweet = app.top(activity, EditGroupTweetCoverFragment.class);
        ((EditText) tweet.getView().findViewById(R.id.edt_tweet)).setText("从西宁出发，环青海湖一周");
        GroupAppRule.tapAction(tweet, 0);
        app.top(activity, GroupHomeV3Fragment.class);
        app.waitFor(() -> "从西宁出发，环青海湖一周".equals(text(view, R.id.tv_description)));
        assertEquals("从西宁出发，环青海湖一周", app.group(qinghai).get("intro").getAsString());

        view.findViewById(R.id.iv_more).performClick();
        app.chooseFromMenu("团设置");
        GroupSettingFragment settings = app.top(activity, GroupSettingFragment.class);
        GroupAppRule.tap(settings.getView(), "人数上限");
        app.chooseFromDialog("10");
        app.waitFor(() -> "修改团信息成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, app.group(qinghai).get("member_limit").getAsInt());
        activity.onBackPressed();
        app.top(activity, GroupHomeV3Fragment.class);
        assertEquals("剩余9个名额", text(view, R.id.tv_count_limit));

        // another member sees the group without the leader's edits
        app.login("13800000162");
        ApiRequests.joinGroup(qinghai).execute();
        app.pullToRefresh(view.findViewById(R.id.listview));
        app.waitFor(() -> "剩余8个名额".equals(text(view, R.id.tv_count_limit)));
        assertEquals(View.GONE, view.findViewById(R.id.tv_edit_headline).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.iv_edit_attention).getVisibility());
        // refreshed after each edit, the fee's note still shows its link once
        assertEquals("更多说明请查看《解约说明》", text(view, R.id.tv_fee_declare_refund));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCoverThatCannotBeUploadedKeepsTheEditPageOpen() throws Exception {
        app.register("13800000171", "领队");
        app.login("13800000171");
        long dali = app.createGroup("大理之旅", "大理");
        MainActivity activity = app.open("yidaozou://page/group?id=" + dali);
        GroupHomeV3Fragment page = app.top(activity, GroupHomeV3Fragment.class);
        app.waitFor(() -> page.getView().findViewById(R.id.tv_edit_tweet).getVisibility() == View.VISIBLE);
        page.getView().findViewById(R.id.tv_edit_tweet).performClick();
        EditGroupTweetCoverFragment tweet = app.top(activity, EditGroupTweetCoverFragment.class);

        // the empty cover cell: the gallery hands on a picture and the crop page saves its cut
        tweet.getView().findViewById(R.id.layout_pic1).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picture = new File(GroupAppRule.pictureFile("dali", 0x2e7d32));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropper.findViewById(R.id.linearylayout_crop_save).performClick();
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // the text is left as it was and the server can't be reached: the cover isn't saved
        app.server.stop();
        GroupAppRule.tapAction(tweet, 0);
        app.waitFor(() -> !PopupsUtils.isDialogShowing());
        app.settle();
        assertEquals(tweet, activity.getTopFragment());
    }
}
