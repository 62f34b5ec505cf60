package com.yd.android.ydz.jobs.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.MainFragment;
import com.yd.android.ydz.fragment.find.HomeTrendListFragment;
import com.yd.android.ydz.fragment.find.SaveTrendInfoDialog;
import com.yd.android.ydz.fragment.find.tag.TrendTopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A trend published from the home's publish button, with a picture and a tag. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest extends AppRun {

    @Test
    public void aTrendIsPublishedWithItsPictureAndTagAndShowsInTheList() throws Exception {
        View page = openPublish("sea.jpg", "第一次看海");
        page.findViewById(R.id.tv_tags).performClick();
        idle();
        waitFor(() -> find(top().getView(), TextView.class, "一起去看海") != null);
        find(top().getView(), TextView.class, "一起去看海").performClick();
        action("确定");
        assertTrue(texts(page).contains("  #一起去看海#"));

        action("发布");
        waitFor(() -> top() instanceof MainFragment);
        HomeTrendListFragment home = tab(HomeTrendListFragment.class);
        waitFor(() -> shows(listOf(home), "第一次看海"));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject trend = server.records.of("trend").values().iterator().next();
        assertEquals(userId, trend.get("member_id").getAsLong());
        assertEquals("一起去看海", trend.get("tags").getAsString());
        assertEquals(1, trend.getAsJsonArray("img_list").size());
    }

    @Test
    public void aTrendIsLinkedToAJourneyFoundBySearch() throws Exception {
        JsonObject journey = new JsonObject();
        journey.addProperty("_id", 77);
        journey.addProperty("title", "洱海骑行三日");
        journey.addProperty("type_id", 1);
        journey.add("users", new JsonArray());
        server.records.of("group").put(77L, journey);
        View page = openPublish("lake.jpg", "环洱海");
        page.findViewById(R.id.layout_association_journey).performClick();
        idle();
        top().getView().findViewById(R.id.layout_right_action).findViewById(R.id.relative_variable).performClick();
        idle();
        search("洱海");
        waitFor(() -> shows(top().getView(), "洱海骑行三日"));
        clickRow(listOf(top()), "洱海骑行三日");
        idle();
        waitFor(() -> texts(page).contains("洱海骑行三日"));
        action("发布");
        waitFor(() -> server.records.of("trend").size() == 1);
        assertEquals(77, server.records.of("trend").values().iterator().next().get("group_id").getAsLong());
    }

    @Test
    public void anUnsentTrendIsKeptAsADraftAndOfferedAgain() throws Exception {
        View page = openPublish("hill.jpg", "还没写完");
        action("保存");
        assertTrue(top() instanceof MainFragment);

        openPublish();
        Dialog draft = ShadowDialog.getLatestDialog();
        assertTrue(draft instanceof SaveTrendInfoDialog);
        draft.findViewById(R.id.tv_continue_edit).performClick();
        idle();
        View again = top().getView();
        assertEquals("还没写完", ((EditText) again.findViewById(R.id.edt_text)).getText().toString());
        ViewGroup pictures = again.findViewById(R.id.layout_upload_multi_pic);
        assertTrue(pictures.getChildAt(0).findViewById(R.id.iv_remove).isShown());
        assertTrue(server.records.of("trend").isEmpty());
    }

    @Test
    public void aDraftComesBackWithItsPictureWhenATagPageOpensThePublishPage() throws Exception {
        trend(user("13900000002", "bob"), "路边的小店", "小众");
        openPublish("hill.jpg", "还没写完");
        action("保存");
        HomeTrendListFragment home = tab(HomeTrendListFragment.class);
        waitFor(() -> home.getRealCount() == 1);
        DragUpdateListView list = listOf(home);
        list.getAdapter().getView(2, null, list).findViewById(R.id.tv_geek_tag1).performClick();
        TrendTopicActivity tag = open(TrendTopicActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View screen = tag.getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("路边的小店"));
        screen.findViewById(R.id.iv_camera).performClick();
        idle();
        View again = tag.getTopFragment().getView();
        assertEquals("还没写完", ((EditText) again.findViewById(R.id.edt_text)).getText().toString());
        ViewGroup pictures = again.findViewById(R.id.layout_upload_multi_pic);
        assertTrue(pictures.getChildAt(0).findViewById(R.id.iv_remove).isShown());
    }

    @Test
    public void publishingNeedsTextAndAPicture() throws Exception {
        View page = openPublish("lake.jpg", "");
        action("发布");
        assertEquals("请输入你的简介、行程介绍等内容", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) page.findViewById(R.id.layout_upload_multi_pic)).getChildAt(0).findViewById(R.id.iv_remove).performClick();
        ((EditText) page.findViewById(R.id.edt_text)).setText("湖边");
        action("发布");
        assertEquals("至少需要一张照片", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(server.records.of("trend").isEmpty());
    }
}
