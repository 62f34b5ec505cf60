/*
 * Exercises editing a journey plan against the JourneyTestBase server. Items are added by type
 * (meal, sight, hotel and flight), items are reordered and deleted, days are removed and added,
 * and another member's journey is copied. Most tests build a group and a plan with makePlan or the
 * group, plan and item helpers, open a day card and drive the add flow. They then check the day
 * card, the "plan" records on the server and the journey page reopened by its route. The "plan"
 * record set holds plans and their items alike, and items are told apart by their day_id. Tests
 * wait on those records, because the app's requests finish asynchronously.
 */
package com.yd.android.ydz.jobs.journeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.group.AdjustDateDestinationFragment;
import com.yd.android.ydz.fragment.journey.AddPlanChooseTypeFragment;
import com.yd.android.ydz.fragment.journey.ChooseHotelBySearchFragment;
import com.yd.android.ydz.fragment.journey.ChoosePoiFragment;
import com.yd.android.ydz.fragment.journey.HotelDetailFragment;
import com.yd.android.ydz.fragment.journey.PoiDetailFragment;
import com.yd.android.ydz.fragment.journey.EditPlanFragment;
import com.yd.android.ydz.fragment.journey.HotelListFragment;
import com.yd.android.ydz.fragment.journey.SearchFlightFragment;
import com.yd.android.ydz.fragment.journey.SelectFlightFragment;
import com.yd.android.ydz.fragment.journey.JourneyCardDetailFragment;
import com.yd.android.ydz.fragment.journey.JourneyCardFragment;
import com.yd.android.ydz.fragment.user.PagerUserGroupFragment;
import com.yd.android.ydz.framework.base.Navigator;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.Journey;
import com.yd.android.ydz.framework.cloudapi.result.PlanDetailResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Editing a journey's plan, day by day, from the card a group's page hands on. */
@RunWith(RobolectricTestRunner.class)
public class EditJourneyTest extends JourneyTestBase {
    /**
     * The current test's group and plan records. Each test sets them before openCard, names or
     * assertJourneyPageShows read them.
     */
    private JsonObject group;
    private JsonObject plan;

    private JourneyCardFragment openCard(int day) throws Exception {
        return openCard(group, plan, day);
    }

    /**
     * Searches every "plan" record, plans and items alike, for the first one with this name, and
     * returns null if none has it; a deletion check uses that null.
     */
    private JsonObject named(String name) {
        return server.records.of("plan").values().stream()
                .filter(r -> r.has("name") && name.equals(r.get("name").getAsString())).findFirst().orElse(null);
    }

    /** The journey's page, opened again by its route, shows what the server keeps. */
    private void assertJourneyPageShows(String... texts) throws Exception {
        // Reopens the journey page each time, so the page reflects what the server holds now
        // instead of a list loaded earlier.
        ListView list = openJourney(group).getView().findViewById(R.id.listview);
        for (String text : texts) {
            assertTrue(text, shows(list, text));
        }
    }

    /**
     * A three-day plan in 成都 owned by me, with one item of type 202 on the first day.
     */
    private void makePlan() {
        group = group("我的团", "成都");
        plan = plan(me, group, "成都三日", "成都", 3);
        item(plan, 0, 202, "宽窄巷子", 0);
    }

    @Test
    public void anItemAddedByTypeIsKeptAndShown() throws Exception {
        makePlan();
        JourneyCardFragment card = openCard(0);
        card.getView().findViewById(R.id.iv_action_plan).performClick();

        AddPlanChooseTypeFragment types = top(AddPlanChooseTypeFragment.class);
        // The fourth type row is a meal, which the server stores as type 203.
        clickRow(types.getView().findViewById(R.id.listview), 3); // meal
        EditPlanFragment edit = top(EditPlanFragment.class);
        ((EditText) edit.getView().findViewById(R.id.edt_name)).setText("钟水饺");
        ((EditText) edit.getView().findViewById(R.id.edt_tweet)).setText("红油");
        action(edit, 0);

        // saved, the steps close (clearNextStepFragment): the day card lists it
        assertTrue(shows(top(JourneyCardDetailFragment.class).getView(), "钟水饺"));
        JsonObject kept = named("钟水饺");
        assertEquals(203, kept.get("type_id").getAsInt());
        // The item is tied to the id of the plan's first day, the card that was opened.
        assertEquals(dayId(plan, 0), kept.get("day_id").getAsLong());
        assertEquals("红油", kept.get("remark").getAsString());
        assertJourneyPageShows("钟水饺");
    }

    /** The day card as the group's owner reaches it from the app's start: me, my groups, the group, the day. */
    private JourneyCardDetailFragment cardsFromTheStart(int day) throws Exception {
        main.findViewById(R.id.layout_me).performClick();
        // The joined-groups entry exists only once the me page has been built, so the test waits
        // before clicking it.
        waitFor(() -> main.findViewById(R.id.tv_joined_group) != null);
        main.findViewById(R.id.tv_joined_group).performClick();
        clickRow(top(PagerUserGroupFragment.class).getView(), "我的团");
        GroupHomeV3Fragment home = top(GroupHomeV3Fragment.class);
        ListView days = home.getView().findViewById(R.id.listview);
        // Two rows, one for each day of the two-day plans that use this path.
        waitFor(() -> rows(days) == 2);
        clickRow(days, day);
        return top(JourneyCardDetailFragment.class);
    }

    /** Waits for the list row that shows the text under the page, then clicks it. */
    private static void clickRow(View page, String text) throws Exception {
        waitFor(() -> find(page, TextView.class, text) != null);
        View row = find(page, TextView.class, text);
        // Climbs from the matching text up to the row that is a direct child of the ListView,
        // because performItemClick needs that row and its position.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // Idling lets the click's fragment transaction run before the caller looks for the next
        // page.
        idle();
    }

    @Test
    public void aPlaceChosenFromTheSearchFillsTheFormAndIsSavedToTheDayCard() throws Exception {
        group = group("我的团", "成都");
        plan = plan(me, group, "成都两日", "成都", 2);
        JourneyCardDetailFragment cards = cardsFromTheStart(0);
        cards.getView().findViewById(R.id.iv_action_plan).performClick();
        // The third type row is a sight.
        clickRow(top(AddPlanChooseTypeFragment.class).getView().findViewById(R.id.listview), 2); // sight
        EditPlanFragment edit = top(EditPlanFragment.class);
        edit.getView().findViewById(R.id.iv_search).performClick();

        // the day city's sights; a place's detail, added to the journey
        clickRow(top(ChoosePoiFragment.class).getView(), "武侯祠");
        top(PoiDetailFragment.class).getView().findViewById(R.id.tv_add_to_journey).performClick();

        // back on the form, which holds the place's name; saved, the day card lists it
        assertEquals(edit, top(EditPlanFragment.class));
        assertEquals("武侯祠", ((EditText) edit.getView().findViewById(R.id.edt_name)).getText().toString());
        action(edit, 0);
        // Saving returns to the same day card instance that started the flow.
        assertEquals(cards, top(JourneyCardDetailFragment.class));
        assertEquals(dayId(plan, 0), named("武侯祠").get("day_id").getAsLong());
        assertTrue(shows(cards.getView(), "武侯祠"));
    }

    @Test
    public void aHotelFoundByNameIsAddedFromItsDetailToTheDayCard() throws Exception {
        group = group("我的团", "成都");
        plan = plan(me, group, "成都两日", "成都", 2);
        JourneyCardDetailFragment cards = cardsFromTheStart(1);
        cards.getView().findViewById(R.id.iv_action_plan).performClick();
        // The second type row is a hotel; the hotel list's first action opens the search by name.
        clickRow(top(AddPlanChooseTypeFragment.class).getView().findViewById(R.id.listview), 1);
        action(top(HotelListFragment.class), 0);

        EditText word = top(ChooseHotelBySearchFragment.class).getView().findViewById(R.id.edittext_search_input);
        word.setText("客栈");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        clickRow(top(ChooseHotelBySearchFragment.class).getView(), "宽窄巷子客栈");
        // The hotel detail's next control adds the hotel to the day straight away, with no form in
        // between.
        top(HotelDetailFragment.class).getView().findViewById(R.id.tv_next).performClick();

        assertEquals(cards, top(JourneyCardDetailFragment.class));
        assertEquals(dayId(plan, 1), named("宽窄巷子客栈").get("day_id").getAsLong());
        assertTrue(shows(cards.getView(), "宽窄巷子客栈"));
    }

    @Test
    public void aHotelOfTheDaysCityIsAdded() throws Exception {
        makePlan();
        openCard(0).getView().findViewById(R.id.iv_action_plan).performClick();
        clickRow(top(AddPlanChooseTypeFragment.class).getView().findViewById(R.id.listview), 1);

        // the city's hotels, best graded first, each rated out of five: 锦江宾馆 five stars,
        // 宽窄巷子客栈 three, 春熙快捷酒店 two; add the first
        HotelListFragment hotels = top(HotelListFragment.class);
        ListView list = hotels.getView().findViewById(R.id.listview);
        waitFor(() -> rows(list) == 3);
        layout(hotels.getView());
        // Expected ratings in list order, best first: 5, 3 and 2 out of five.
        int[] stars = {5, 3, 2};
        for (int i = 0; i < stars.length; i++) {
            // getChildAt indexes laid-out rows, so the header count is skipped to reach the i-th
            // hotel.
            RatingBar bar = list.getChildAt(list.getHeaderViewsCount() + i).findViewById(R.id.rb_rating);
            assertEquals(5, bar.getNumStars());
            assertEquals(stars[i], bar.getRating(), 0f);
        }
        View first = list.getChildAt(list.getHeaderViewsCount());
        assertTrue(shows(first, "锦江宾馆"));
        first.findViewById(R.id.iv_add).performClick();

        assertTrue(shows(top(JourneyCardDetailFragment.class).getView(), "锦江宾馆"));
        JsonObject kept = named("锦江宾馆");
        assertEquals(201, kept.get("type_id").getAsInt());
        // Price and address are copied from the hotel's data into the stored item, whose type is
        // 201.
        assertEquals(680, kept.get("money").getAsInt());
        assertEquals("锦江区人民南路二段80号", kept.get("address").getAsString());
        assertJourneyPageShows("锦江宾馆");
    }

    @Test
    public void aFlightFoundBetweenTheCitiesIsAdded() throws Exception {
        makePlan();
        // The departure is set on the plan record the server keeps, so the flight search reads 北京
        // as its start city.
        plan.addProperty("departure", "北京");
        openCard(0).getView().findViewById(R.id.iv_action_plan).performClick();
        // The first type row is a flight, stored as type 200.
        clickRow(top(AddPlanChooseTypeFragment.class).getView().findViewById(R.id.listview), 0);

        // from the journey's departure to the day's city
        SearchFlightFragment search = top(SearchFlightFragment.class);
        assertEquals("北京", ((TextView) search.getView().findViewById(R.id.tv_dep_city)).getText().toString());
        assertEquals("成都", ((TextView) search.getView().findViewById(R.id.tv_arr_city)).getText().toString());
        search.getView().findViewById(R.id.tv_search_flight).performClick();
        SelectFlightFragment flights = top(SelectFlightFragment.class);
        ListView list = flights.getView().findViewById(R.id.listview);
        waitFor(() -> rows(list) == 2);
        layout(flights.getView());
        View first = list.getChildAt(list.getHeaderViewsCount());
        assertTrue(shows(first, "首都国际机场T3"));
        first.findViewById(R.id.iv_add_flight).performClick();

        assertTrue(shows(top(JourneyCardDetailFragment.class).getView(), "CA4101"));
        JsonObject kept = named("CA4101");
        assertEquals(200, kept.get("type_id").getAsInt());
        assertEquals("双流国际机场", kept.get("arr_airport").getAsString());
        // The flight's start is stored as the journey's departure city.
        assertEquals("北京", kept.get("start").getAsString());
        assertJourneyPageShows("CA4101");
    }

    @Test
    public void theCardsItemsAreReorderedAndDeletedAndADayRemoved() throws Exception {
        makePlan();
        // The first day now lists 宽窄巷子, 钟水饺 and 春熙路 in that order, and the second day lists 武侯祠.
        item(plan, 0, 203, "钟水饺", 30);
        item(plan, 0, 205, "春熙路", 0);
        item(plan, 1, 202, "武侯祠", 50);
        JourneyCardFragment card = openCard(0);
        ListView list = card.getView().findViewById(R.id.listview);
        layout(card.getView());

        // drag the first item by its handle below the last
        View handle = list.getChildAt(0).findViewById(R.id.iv_adjust);
        int[] at = new int[2];
        int[] listAt = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        // Touch events use the list's coordinates, so the handle's window position minus the
        // list's gives the handle's centre inside the list.
        float x = at[0] - listAt[0] + handle.getWidth() / 2f;
        float y = at[1] - listAt[1] + handle.getHeight() / 2f;
        // The drop point is two pixels above the third row's bottom, so it lands inside the last
        // row.
        float bottom = list.getChildAt(2).getBottom() - 2;
        // Down, move and up, stamped 0, 10 and 20 ms, form a single drag gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, bottom, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, bottom, 0));
        // Waits until the server's order has the dragged item last: 钟水饺, 春熙路, 宽窄巷子.
        waitFor(() -> "宽窄巷子".equals(names(0).get(2)));
        assertEquals(java.util.List.of("钟水饺", "春熙路", "宽窄巷子"), names(0));

        // delete an item: its delete button, then yes
        layout(card.getView());
        // After the reorder, the second row is 春熙路, so 钟水饺 and 宽窄巷子 remain.
        list.getChildAt(1).findViewById(R.id.tv_delete_plan).performClick();
        confirm();
        waitFor(() -> names(0).size() == 2);
        assertEquals(2, list.getAdapter().getCount());

        // remove the second day with its items
        JourneyCardFragment second = openCard(1);
        second.getView().findViewById(R.id.iv_delete_day).performClick();
        confirm();
        // The first destination's day list shrinks from three days to two.
        waitFor(() -> plan.getAsJsonArray("destination_list").get(0).getAsJsonObject().getAsJsonArray("day_list").size() == 2);
        // The second day's item is removed together with its day.
        assertEquals(null, named("武侯祠"));
        assertJourneyPageShows("第2天 成都", "钟水饺", "宽窄巷子");
    }

    @Test
    public void aDayIsAddedFromTheJourneysArrangement() throws Exception {
        makePlan();
        // Fetches the group and plan through the app's own ApiRequests, synchronously, to build
        // the same arguments the group page passes.
        GroupInfo info = ApiRequests.getGroupInfo(group.get("_id").getAsLong()).execute().getInnerData();
        PlanDetailResult detail = ApiRequests.getPlanDetail(group.get("_id").getAsLong(), plan.get("_id").getAsLong()).execute();
        // as a group's page opens its journey's arrangement for its editor
        Navigator.launchFragment(AdjustDateDestinationFragment.instantiate(info, new Journey(detail.getData()), true));
        AdjustDateDestinationFragment arrange = top(AdjustDateDestinationFragment.class);
        ListView cities = arrange.getView().findViewById(R.id.listview);
        layout(arrange.getView());
        // The first city row's nights control opens a dialog with a number picker.
        cities.getChildAt(cities.getHeaderViewsCount()).findViewById(R.id.layout_night).performClick();
        idle();
        Dialog days = ShadowDialog.getLatestDialog();
        // A null text matches the first NumberPicker in the dialog. Setting it to 4 makes the
        // plan's day list grow from three days to four.
        find(days.getWindow().getDecorView(), NumberPicker.class, null).setValue(4);
        confirm();

        waitFor(() -> plan.getAsJsonArray("destination_list").get(0).getAsJsonObject().getAsJsonArray("day_list").size() == 4);
        assertJourneyPageShows("第4天 成都");
    }

    @Test
    public void aJourneyIsCopiedForMeFromItsMenu() throws Exception {
        // The plan belongs to another member, so its menu on my device offers only the copy.
        long guide = server.users.register("13900000003", "pw", new JsonObject());
        group = group("达人团", "成都");
        plan = plan(guide, group, "达人成都", "成都", 1);
        item(plan, 0, 202, "宽窄巷子", 0);
        openCard(0);
        JourneyCardDetailFragment cards = top(JourneyCardDetailFragment.class);

        // The card's second action opens the menu as a popup window.
        action(cards, 1);
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lst_content);
        clickRow(menu, 0); // not my journey: copy is all it offers
        // The copy is a new plan record, one with a destination_list, owned by me.
        waitFor(() -> server.records.of("plan").values().stream()
                .anyMatch(r -> r.has("destination_list") && r.get("member_id").getAsLong() == me));
        JsonObject copy = server.records.of("plan").values().stream()
                .filter(r -> r.has("destination_list") && r.get("member_id").getAsLong() == me).findFirst().get();
        assertEquals("达人成都", copy.get("name").getAsString());
        // Exactly one item record points at the copy, matching the single item in the original.
        assertEquals(1, server.records.of("plan").values().stream()
                .filter(r -> r.has("day_id") && r.get("plan_id").equals(copy.get("_id"))).count());
        // The success toast can come after the records are written, so it is awaited instead of
        // asserted at once.
        waitFor(() -> "复制行程成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The names of the plan's items on the day, in the server's order. */
    private java.util.List<String> names(int day) {
        long dayId = dayId(plan, day);
        java.util.List<String> names = new java.util.ArrayList<>();
        // Only records with a day_id are items, so plan records are skipped. The list's order is
        // the order the server's record map iterates in.
        for (JsonObject record : server.records.of("plan").values()) {
            if (record.has("day_id") && record.get("day_id").getAsLong() == dayId) {
                names.add(record.get("name").getAsString());
            }
        }
        return names;
    }
}
