/*
 * Follows the navigator-map deep link to the map screen and then to an external map app.
 * NavigatorJump launches the link, and the intent it starts must target NavigatorMapActivity. The
 * test then starts that activity with the same intent and checks the place's name and address on
 * the map view. Clicking the navigate button must start an ACTION_VIEW intent whose URI holds the
 * link's coordinates. The second test repeats the click under a German default locale.
 */
package com.yd.android.ydz.jobs.journeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.yd.android.ydz.R;
import com.yd.android.ydz.map.NavigatorMapActivity;
import com.yd.android.ydz.navigation.NavigatorJump;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** The map page by its route: the place's marker and panel, and navigating there. */
@RunWith(RobolectricTestRunner.class)
public class MapTest extends JourneyTestBase {

    @Test
    public void theRouteShowsThePlaceAndHandsItToAMapApp() throws Exception {
        NavigatorJump.launchUrl("yidaozou://page/navigatorMap?lat=30.670000&lng=104.056000&name=宽窄巷子&address=青羊区长顺上街127号");
        // NavigatorJump starts the page from the application context, so the intent is read from
        // the application's shadow rather than from an activity's.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NavigatorMapActivity.class.getName(), opened.getComponent().getClassName());
        // The activity gets exactly the intent the route produced, so whatever the route put on it
        // reaches the screen unchanged.
        NavigatorMapActivity map = start(NavigatorMapActivity.class, opened);

        // the place's panel over its marker, in the middle of the map
        assertTrue(shows(map.findViewById(R.id.map_view), "宽窄巷子"));
        assertTrue(shows(map.findViewById(R.id.map_view), "青羊区长顺上街127号"));

        map.findViewById(R.id.tv_navigator).performClick();
        // This intent is started by the map activity itself, so it is read from that activity's
        // shadow.
        Intent navigate = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        // The expected URI keeps the link's six decimals, dot separated, with latitude before
        // longitude.
        assertEquals("baidumap://map/navi?location=30.670000,104.056000", navigate.getData().toString());
    }

    @Test
    public void onAPhoneSetToGermanTheMapAppGetsTheSamePlace() throws Exception {
        Locale locale = Locale.getDefault();
        // Locale.GERMANY uses a comma as decimal separator, so a locale-sensitive format of 30.67
        // would give 30,670000 and change the URI checked below.
        Locale.setDefault(Locale.GERMANY);
        try {
            NavigatorJump.launchUrl("yidaozou://page/navigatorMap?lat=30.670000&lng=104.056000&name=宽窄巷子&address=青羊区长顺上街127号");
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            NavigatorMapActivity map = start(NavigatorMapActivity.class, opened);

            map.findViewById(R.id.tv_navigator).performClick();
            Intent navigate = shadowOf(map).getNextStartedActivity();
            assertEquals("baidumap://map/navi?location=30.670000,104.056000", navigate.getData().toString());
        } finally {
            // The default locale is shared by the whole JVM, so it is restored in finally, even
            // when an assertion fails.
            Locale.setDefault(locale);
        }
    }
}
