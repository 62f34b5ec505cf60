/*
 * Drives one custom-journey request from the my-requests list to the server record and back. The
 * destination is picked through the search page nested in the destination chooser. The contact is
 * then confirmed with the SMS code captured from standard output. The stored "customization"
 * record is checked against what was entered and against the logged-in member, and the test
 * expects the very same list fragment to show the request as its only row. The fragment lookups,
 * waits and the server come from JourneyTestBase.
 */
package com.yd.android.ydz.jobs.journeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.newplan.CreateIssueFragment;
import com.yd.android.ydz.fragment.newplan.CreateIssueSuccessFragment;
import com.yd.android.ydz.fragment.newplan.MyCustomizationListFragment;
import com.yd.android.ydz.fragment.newplan.ReplenishContactFragment;
import com.yd.android.ydz.fragment.site.NewChooseDestinationFragment;
import com.yd.android.ydz.fragment.site.NewSearchCityFragment;
import com.yd.android.ydz.framework.base.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Asking for a custom journey, from my requests (the me page's entry) to the server. */
@RunWith(RobolectricTestRunner.class)
public class CustomJourneyRequestTest extends JourneyTestBase {

    @Test
    public void aRequestWithItsConfirmedContactIsKeptAndListed() throws Exception {
        Navigator.launchFragment(new MyCustomizationListFragment());
        MyCustomizationListFragment mine = top(MyCustomizationListFragment.class);
        // The list's first action opens the request form.
        action(mine, 0);

        // where to: a city found by name
        CreateIssueFragment request = top(CreateIssueFragment.class);
        request.getView().findViewById(R.id.layout_choose_destination).performClick();
        NewChooseDestinationFragment destinations = top(NewChooseDestinationFragment.class);
        destinations.getView().findViewById(R.id.view_to_search).performClick();
        // Idling runs the pending child-fragment transaction, so the search page exists as the
        // chooser's first child when it is read next.
        idle();
        NewSearchCityFragment search = (NewSearchCityFragment) destinations.getChildFragmentManager().getFragments().get(0);
        ((EditText) search.getView().findViewById(R.id.edt_search)).setText("丽江");
        ListView cities = search.getView().findViewById(R.id.listview);
        // The search narrows the city list to one row before that row is clicked.
        waitFor(() -> rows(cities) == 1);
        clickRow(cities, 0);
        destinations.getView().findViewById(R.id.iv_next).performClick();
        idle();
        // Confirms the form is on top again; its own view instance now shows the chosen city.
        top(CreateIssueFragment.class);
        assertEquals("丽江", ((TextView) request.getView().findViewById(R.id.tv_destination)).getText().toString());

        // no journey goes there yet: the contact, confirmed by the code the server sends
        request.getView().findViewById(R.id.tv_commit).performClick();
        ReplenishContactFragment contact = top(ReplenishContactFragment.class);
        ((EditText) contact.getView().findViewById(R.id.edt_name)).setText("王小游");
        // The captcha tap runs inside smsCodeFor, so the code logged for the contact's phone is
        // captured while the request is made.
        String code = smsCodeFor(() -> contact.getView().findViewById(R.id.tv_get_captcha).performClick());
        ((EditText) contact.getView().findViewById(R.id.edt_captcha)).setText(code);
        contact.getView().findViewById(R.id.tv_commit).performClick();
        action(top(CreateIssueSuccessFragment.class), 0);

        // Takes the first stored request, relying on it being the only "customization" record this
        // test creates.
        JsonObject kept = server.records.of("customization").values().iterator().next();
        assertEquals("丽江", kept.get("destinations").getAsString());
        assertEquals("王小游", kept.get("contact_name").getAsString());
        // The request is kept under the logged-in member, me.
        assertEquals(me, kept.get("member_id").getAsLong());

        MyCustomizationListFragment requests = top(MyCustomizationListFragment.class);
        // The success page's action returns to the original list fragment instead of opening a new
        // one.
        assertEquals(mine, requests);
        ListView list = requests.getView().findViewById(R.id.listview);
        waitFor(() -> rows(list) == 1);
        // Lays out the page so the list's rows exist as child views that shows can search.
        layout(requests.getView());
        assertTrue(shows(list, "丽江"));
    }

    /** The code the server's SMS gateway logs for the phone while the action runs. */
    private static String smsCodeFor(Runnable action) throws InterruptedException {
        // The real stream is saved, so the finally block can restore it and later tests do not
        // write into this buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush pushes each println into the buffer at once, so the wait below can see the
        // gateway's line as soon as it is printed.
        System.setOut(new PrintStream(log, true));
        try {
            action.run();
            // The wait runs inside try, so standard output is restored even if the line never
            // appears and waitFor fails.
            waitFor(() -> log.toString().contains("SMS to 13900000001"));
        } finally {
            System.setOut(out);
        }
        // Captures the digits after the colon; find fails the test if the logged line carries no
        // digits.
        Matcher code = Pattern.compile("SMS to 13900000001: (\\d+)").matcher(log.toString());
        assertTrue(code.find());
        return code.group(1);
    }
}
