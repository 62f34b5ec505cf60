/*
 * Checks four rules behind the journey pages. Forms refuse incomplete input without sending
 * anything. The server refuses a contact request with a wrong code. Another leader's day card
 * hides its editing buttons. An unknown group id leads to the failed page. Refusals are read from
 * the latest toast and from counts in the server's record stores.
 */
package com.yd.android.ydz.jobs.journeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.journey.AddPlanChooseTypeFragment;
import com.yd.android.ydz.fragment.journey.EditPlanFragment;
import com.yd.android.ydz.fragment.journey.JourneyCardFragment;
import com.yd.android.ydz.fragment.journey.SearchFlightFragment;
import com.yd.android.ydz.fragment.newplan.ReplenishContactFragment;
import com.yd.android.ydz.framework.base.Navigator;
import com.yd.android.ydz.framework.cloudapi.model.ReportInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the journey jobs rest on: what a form checks, what the server refuses, who may edit. */
@RunWith(RobolectricTestRunner.class)
public class JourneyRulesTest extends JourneyTestBase {

    /**
     * Counts the records with a day_id, which only items have; the plan record itself has none.
     */
    private long planRecords() {
        return server.records.of("plan").values().stream().filter(r -> r.has("day_id")).count();
    }

    @Test
    public void formsLeftIncompleteSendNothing() throws Exception {
        JsonObject group = group("我的团", "成都");
        JsonObject plan = plan(me, group, "成都两日", "成都", 2);
        item(plan, 0, 202, "宽窄巷子", 0);
        // The day card's add button opens the item-type chooser.
        openCard(group, plan, 0).getView().findViewById(R.id.iv_action_plan).performClick();

        // an item needs its name, and an end after its start
        clickRow(top(AddPlanChooseTypeFragment.class).getView().findViewById(R.id.listview), 3);
        EditPlanFragment edit = top(EditPlanFragment.class);
        // Submitting with the name empty gives the first message.
        action(edit, 0);
        assertEquals("请输入美食名称", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.getView().findViewById(R.id.edt_name)).setText("钟水饺");
        ((TextView) edit.getView().findViewById(R.id.tv_start_time)).setText("2026-08-02");
        ((TextView) edit.getView().findViewById(R.id.tv_end_time)).setText("2026-08-01");
        action(edit, 0);
        assertEquals("结束时间必须晚于开始时间", ShadowToast.getTextOfLatestToast());

        // a flight search needs both cities
        edit.finish();
        clickRow(top(AddPlanChooseTypeFragment.class).getView().findViewById(R.id.listview), 0);
        SearchFlightFragment flights = top(SearchFlightFragment.class);
        flights.getView().findViewById(R.id.tv_search_flight).performClick();
        assertEquals("请填写完整后再查找航班", ShadowToast.getTextOfLatestToast());
        // Only the item made at the start remains, so neither refused form added one.
        assertEquals(1, planRecords());
    }

    @Test
    public void theServerRefusesAWrongCodeAndSomeoneElsesJourneyOffersNoEditing() throws Exception {
        // a request whose contact code was never sent
        ReportInfo request = new ReportInfo();
        request.setMessage("丽江");
        request.setTimestamp(System.currentTimeMillis() / 1000);
        Navigator.launchFragment(ReplenishContactFragment.instantiate(request));
        ReplenishContactFragment contact = top(ReplenishContactFragment.class);
        ((EditText) contact.getView().findViewById(R.id.edt_name)).setText("王小游");
        ((EditText) contact.getView().findViewById(R.id.edt_captcha)).setText("000000");
        contact.getView().findViewById(R.id.tv_commit).performClick();
        waitFor(() -> "操作失败:验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing reached the customization store.
        assertTrue(server.records.of("customization").isEmpty());

        // a guide's journey: its day shows no add or delete for me
        long guide = server.users.register("13900000002", "pw", new JsonObject());
        JsonObject group = group("达人团", "成都");
        JsonObject plan = plan(guide, group, "达人成都", "成都", 1);
        item(plan, 0, 202, "宽窄巷子", 0);
        JourneyCardFragment card = openCard(group, plan, 0);
        // The add button is GONE, while the delete button is INVISIBLE and keeps its space.
        assertEquals(View.GONE, card.getView().findViewById(R.id.iv_action_plan).getVisibility());
        assertEquals(View.INVISIBLE, card.getView().findViewById(R.id.iv_delete_day).getVisibility());
    }

    @Test
    public void aJourneyThatIsGoneShowsItsFailedPage() throws Exception {
        // No group record is made in this test, so the id matches none.
        JourneyHomeV3Fragment page = route("plan?gid=4242", JourneyHomeV3Fragment.class);
        waitFor(() -> shows(page.getView(), "加载失败，点击重试"));
        assertEquals("操作失败:该团不存在", ShadowToast.getTextOfLatestToast());
    }
}
