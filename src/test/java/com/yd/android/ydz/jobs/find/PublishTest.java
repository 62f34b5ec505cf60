package com.yd.android.ydz.jobs.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.MainFragment;
import com.yd.android.ydz.fragment.find.HomeTrendListFragment;
import com.yd.android.ydz.fragment.find.SaveTrendInfoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 2: a trend published from the home's publish button, with a picture and a tag. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest extends AppRun {

    @Test
    public void aTrendIsPublishedWithItsPictureAndTagAndShowsInTheList() throws Exception {
        gallery(photo("sea.jpg"));
        signIn("13900000001", "alice");
        startAt(R.id.layout_find);
        HomeTrendListFragment home = tab(HomeTrendListFragment.class);
        View page = openPublish();
        ((EditText) page.findViewById(R.id.edt_text)).setText("第一次看海");
        addPicture(page);
        page.findViewById(R.id.tv_tags).performClick();
        idle();
        waitFor(() -> find(top().getView(), TextView.class, "一起去看海") != null);
        find(top().getView(), TextView.class, "一起去看海").performClick();
        action("确定");
        assertTrue(texts(page).contains("  #一起去看海#"));

        action("发布");
        waitFor(() -> shows(listOf(home), "第一次看海"));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject trend = server.records.of("trend").values().iterator().next();
        assertEquals(userId, trend.get("member_id").getAsLong());
        assertEquals("一起去看海", trend.get("tags").getAsString());
        assertEquals(1, trend.getAsJsonArray("img_list").size());
    }

    @Test
    public void aTrendIsLinkedToAJourneyFoundBySearch() throws Exception {
        gallery(photo("lake.jpg"));
        signIn("13900000001", "alice");
        JsonObject journey = new JsonObject();
        journey.addProperty("_id", 77);
        journey.addProperty("title", "洱海骑行三日");
        journey.addProperty("type_id", 1);
        journey.add("users", new JsonArray());
        server.records.of("group").put(77L, journey);
        startAt(R.id.layout_find);
        View page = openPublish();
        ((EditText) page.findViewById(R.id.edt_text)).setText("环洱海");
        addPicture(page);
        page.findViewById(R.id.layout_association_journey).performClick();
        idle();
        top().getView().findViewById(R.id.layout_right_action).findViewById(R.id.relative_variable).performClick();
        idle();
        EditText word = top().getView().findViewById(R.id.edittext_search_input);
        word.setText("洱海");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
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
        gallery(photo("hill.jpg"));
        signIn("13900000001", "alice");
        startAt(R.id.layout_find);
        View page = openPublish();
        ((EditText) page.findViewById(R.id.edt_text)).setText("还没写完");
        addPicture(page);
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
    public void publishingNeedsTextAndAPicture() throws Exception {
        gallery(photo("lake.jpg"));
        signIn("13900000001", "alice");
        startAt(R.id.layout_find);
        View page = openPublish();
        addPicture(page);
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
