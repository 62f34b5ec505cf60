/*
 * Exercises a guide's own journey through the app's pages. guidesJourney builds one group whose
 * plan the logged-in user leads, with four note fields, one departure date section a week out and
 * one sightseeing item. Each test opens pages against that group, either by route through
 * openJourney or directly with Navigator.launchFragment, and fetches each page with top before
 * using it. The records sit in server.records as the same JsonObject instances the tests hold, so
 * the waitFor calls poll those objects until the server's updates appear in them.
 */
package com.yd.android.ydz.jobs.journeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yd.android.common.widget.NumberMinusPlusEditText;
import com.yd.android.common.widget.calendar.CalendarPickerView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.group.JourneySettingFragment;
import com.yd.android.ydz.fragment.journey.EditGeekJourneyDateFragment;
import com.yd.android.ydz.fragment.journey.GeekJourneyAttentionBlackFragment;
import com.yd.android.ydz.fragment.journey.GeekJourneyFeeDescriptionBlackFragment;
import com.yd.android.ydz.fragment.journey.GeekJourneyTravelDateBlackFragment;
import com.yd.android.ydz.fragment.journey.JourneyCardDetailFragment;
import com.yd.android.ydz.fragment.journey.JourneyMemberLimitSettingFragment;
import com.yd.android.ydz.fragment.journey.JourneyPriceSettingFragment;
import com.yd.android.ydz.framework.base.Navigator;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;

/** A guide's journey: its notes, in its page and the black pop-ups; its price and member limits. */
@RunWith(RobolectricTestRunner.class)
public class GuideSettingsTest extends JourneyTestBase {

    /**
     * Builds the shared fixture. plan(me, group, ...) makes the current user the group's leader
     * and sets the group's plan_info to the plan, so the group page sees this plan; the returned
     * group is what every test opens.
     */
    private JsonObject guidesJourney() {
        JsonObject group = group("川西环线", "成都");
        group.addProperty("tips_attention", "高原注意保暖");
        group.addProperty("tips_condition", "年满十八岁");
        group.addProperty("tips_money", "含住宿和门票");
        group.addProperty("tips_money_out", "不含往返机票");
        // One destination with one day, so day 0 in the item call below is that single day.
        JsonObject plan = plan(me, group, "川西五日", "成都", 1);
        JsonArray dates = new JsonArray();
        JsonObject section = new JsonObject();
        section.addProperty("_id", server.records.nextId());
        // The section runs from 7 to 14 days ahead, in milliseconds at 86400000 per day; the
        // calendar check relies on day 8 falling inside it and day 30 outside it.
        section.addProperty("begin_at", System.currentTimeMillis() + 7 * 86400000L);
        section.addProperty("end_at", System.currentTimeMillis() + 14 * 86400000L);
        dates.add(section);
        // Added after plan() has already put this same object under the group's plan_info, so the
        // group record carries the date list too.
        plan.add("departure_time_list", dates);
        // A type 202 item on day 0 with no money; the day-card test waits for this name.
        item(plan, 0, 202, "宽窄巷子", 0);
        return group;
    }

    @Test
    public void theJourneysNotesFoldOnItsPageAndOpenInTheBlackPopUps() throws Exception {
        JsonObject group = guidesJourney();
        JourneyHomeV3Fragment page = openJourney(group);
        assertTrue(shows(page.getView(), "高原注意保暖"));
        assertTrue(shows(page.getView(), "年满十八岁"));
        assertTrue(shows(page.getView(), "不含往返机票"));
        // Clicking the attention title folds the attention note. shows treats any view that is not
        // VISIBLE as hiding its whole subtree, so the folded text no longer counts as shown.
        page.getView().findViewById(R.id.tv_attention_title).performClick();
        assertFalse(shows(page.getView(), "高原注意保暖"));

        // the black pop-ups, as a group's page opens them from the same group info
        GroupInfo info = ApiRequests.getGroupInfo(group.get("_id").getAsLong()).execute().getInnerData();
        Navigator.launchFragment(GeekJourneyAttentionBlackFragment.instantiate(info, false));
        assertTrue(shows(top(GeekJourneyAttentionBlackFragment.class).getView(), "高原注意保暖"));
        Navigator.launchFragment(GeekJourneyFeeDescriptionBlackFragment.instantiate(info, false));
        assertTrue(shows(top(GeekJourneyFeeDescriptionBlackFragment.class).getView(), "含住宿和门票"));
        // 1999 is passed as the price, which the calendar subtitle shows; the departure list comes
        // from the same parsed group.
        Navigator.launchFragment(GeekJourneyTravelDateBlackFragment.instantiate(info.getPlanInfo().getDepartureTimeList(), 1999));
        // the calendar asks which days the departures allow and at what price
        CalendarPickerView.DateConfiguredListener days = top(GeekJourneyTravelDateBlackFragment.class);
        // Day 8 lies inside the 7-to-14-day section and day 30 lies past its end, so only day 8 is
        // selectable and carries the ¥1999 subtitle.
        Date inSection = new Date(System.currentTimeMillis() + 8 * 86400000L);
        assertTrue(days.isDateSelectable(inSection));
        assertFalse(days.isDateSelectable(new Date(System.currentTimeMillis() + 30 * 86400000L)));
        assertEquals("¥1999", days.dateSubtitle(inSection));
    }

    @Test
    public void thePriceAndTheMemberLimitsAreKeptAndShown() throws Exception {
        JsonObject group = guidesJourney();
        // A fresh paid info is handed to both settings pages; the checks read the group record the
        // server updates, not this object.
        GroupInfo.PaidInfo paid = GroupInfo.PaidInfo.makeInitPaidInfo();

        // as the journey settings open them
        Navigator.launchFragment(JourneyPriceSettingFragment.instantiate(group.get("_id").getAsLong(), paid));
        JourneyPriceSettingFragment price = top(JourneyPriceSettingFragment.class);
        ((EditText) price.getView().findViewById(R.id.edt_price)).setText("1999");
        // Submits the typed price through the action bar's first action.
        action(price, 0);
        // the page closes on the server's answer, before the next opens (it would take that answer too)
        waitFor(() -> !price.isAdded());
        // The saved price is read from price_favour in the held group's paid_info once the page
        // has gone.
        assertEquals(1999, group.getAsJsonObject("paid_info").get("price_favour").getAsInt());

        Navigator.launchFragment(JourneyMemberLimitSettingFragment.instantiate(group.get("_id").getAsLong(), paid));
        JourneyMemberLimitSettingFragment limits = top(JourneyMemberLimitSettingFragment.class);
        ((NumberMinusPlusEditText) limits.getView().findViewById(R.id.edt_down_limit)).setValue(4);
        ((NumberMinusPlusEditText) limits.getView().findViewById(R.id.edt_up_limit)).setValue(12);
        // The limits are set through the widgets' setValue and then submitted, as with the price.
        action(limits, 0);
        // Waits for member_max to appear in the record rather than for the page to close.
        waitFor(() -> group.getAsJsonObject("paid_info").has("member_max"));
        assertEquals(4, group.getAsJsonObject("paid_info").get("member_min").getAsInt());
        assertEquals(12, group.getAsJsonObject("paid_info").get("member_max").getAsInt());

        // Reopening the journey page reads the saved price. It is shown with the full-width yen
        // sign and a per-person suffix, unlike the calendar's ¥.
        JourneyHomeV3Fragment page = openJourney(group);
        assertEquals("￥1999起/人", ((TextView) page.getView().findViewById(R.id.tv_group_price)).getText().toString());
    }

    @Test
    public void aGuidesDayCardOpensItsSettingsAndTheirPricePage() throws Exception {
        JsonObject group = guidesJourney();
        // A star rating goes into the user's geet_info, and that profile is put in the group as
        // geet_user_info, so the group carries guide info for the current user.
        JsonObject geet = new JsonObject();
        geet.addProperty("star", 5);
        server.users.get(me).add("geet_info", geet);
        group.add("geet_user_info", server.users.get(me));
        // A second member joins the group, so that their vote produces a notice for the guide.
        long member = server.users.register("13900000002", "pw", new JsonObject());
        group.getAsJsonArray("users").add(server.users.get(member));
        // Finds the one plan-store record with a type_id, which is the item made in guidesJourney;
        // neither the plan nor its days have that field.
        long spot = server.records.of("plan").values().stream().filter(r -> r.has("type_id")).findFirst().get().get("_id").getAsLong();
        // Votes as the member, then logs back in as the guide, whose phone is the one startApp
        // registers.
        login("13900000002");
        assertTrue(ApiRequests.publishVote(202, spot, true).execute().isSuccess());
        login("13900000001");

        // the guide sees the journey, then the member's vote: its day card, 设置, 团费设置
        openJourney(group);
        JourneyCardDetailFragment card = openNotice();
        waitFor(() -> shows(card.getView(), "宽窄巷子"));
        // The card's first action opens the journey settings page.
        action(card, 0);
        JourneySettingFragment settings = top(JourneySettingFragment.class);
        View row = find(settings.getView(), TextView.class, "团费设置");
        // The row's label is a plain TextView, so the loop climbs its parents until one has a
        // click listener, which is the clickable row around it.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        JourneyPriceSettingFragment price = top(JourneyPriceSettingFragment.class);
        // No price was ever set on this group, so the field shows 0.
        assertEquals("0", ((EditText) price.getView().findViewById(R.id.edt_price)).getText().toString());
    }

    @Test
    public void aDepartureDateSectionAddedIsKept() throws Exception {
        JsonObject group = guidesJourney();
        // The plan is told apart from its items by having destination_list.
        JsonObject plan = server.records.of("plan").values().stream().filter(r -> r.has("destination_list")).findFirst().get();
        GroupInfo info = ApiRequests.getGroupInfo(group.get("_id").getAsLong()).execute().getInnerData();

        // as a guide's journey page opens its dates
        Navigator.launchFragment(EditGeekJourneyDateFragment.instantiate(info.getPlanId(), info.getPlanInfo().getDepartureTimeList()));
        EditGeekJourneyDateFragment dates = top(EditGeekJourneyDateFragment.class);
        ViewGroup rows = dates.getView().findViewById(R.id.layout_date_area);
        // The first row's action button adds a second, empty row at index 1, which the two picks
        // then fill.
        rows.getChildAt(0).findViewById(R.id.iv_action).performClick();
        // Begins 20 days ahead and ends 22 days ahead.
        pickDate(rows.getChildAt(1).findViewById(R.id.tv_begin_date), 20);
        pickDate(rows.getChildAt(1).findViewById(R.id.tv_end_date), 22);
        action(dates, 0);

        // Saving sends both sections; the held plan record is polled until the server has put two
        // sections in it.
        waitFor(() -> plan.getAsJsonArray("departure_time_list").size() == 2);
        JsonObject added = plan.getAsJsonArray("departure_time_list").get(1).getAsJsonObject();
        // The end at 22 days ahead minus the begin at 20 days ahead gives 2 whole days.
        assertEquals(2, (added.get("end_at").getAsLong() - added.get("begin_at").getAsLong()) / 86400000L);
    }

    /** Picks the day so many days from today in the date dialog the view opens. */
    private static void pickDate(View dateView, int days) {
        // The click opens a DatePickerDialog; idle lets it show before it is fetched as the latest
        // dialog.
        dateView.performClick();
        idle();
        // Calendar.add rolls over months and years, so 20 days after a late date in a month lands
        // in the next month.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as updateDate expects, so the month needs no adjustment.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        // The positive button confirms the date; idle then runs whatever the confirm scheduled on
        // the main looper.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
