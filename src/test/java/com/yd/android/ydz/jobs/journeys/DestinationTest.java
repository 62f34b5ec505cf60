/*
 * Checks how destinations are chosen and which places are offered around the device. The first
 * test walks the chooser's hot grid into a country's cities and then into a province's cities,
 * counting the chosen-cities strip after each tap. The second sets a position through a system
 * property that the location client reads and waits until the app's location manager publishes it
 * into AppContext. It then checks the nearby list and a search by name that hands its choice to
 * the publish page. The property is cleared after every test, so the position does not carry over
 * into the next one.
 */
package com.yd.android.ydz.jobs.journeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.yd.android.common.AppContext;
import com.yd.android.ydz.R;
import com.yd.android.ydz.component.LocationManager;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.fragment.find.PublishV2Fragment;
import com.yd.android.ydz.fragment.poi.LocationListFragment;
import com.yd.android.ydz.fragment.site.NewChooseDestinationFragment;
import com.yd.android.ydz.fragment.site.NewCityFragment;
import com.yd.android.ydz.framework.base.Navigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing destinations, and the places around the device's position. */
@RunWith(RobolectricTestRunner.class)
public class DestinationTest extends JourneyTestBase {

    @After
    public void noPosition() {
        // Clearing the setting means a later test sees no position unless it sets one itself.
        System.clearProperty(LocationClient.SETTING);
    }

    /**
     * Returns the city-list child that currently has a view, or null while its transaction has not
     * run yet. Callers therefore poll this method inside waitFor.
     */
    private static NewCityFragment cities(NewChooseDestinationFragment page) {
        for (Fragment child : page.getChildFragmentManager().getFragments()) {
            if (child instanceof NewCityFragment && child.getView() != null) {
                return (NewCityFragment) child;
            }
        }
        return null;
    }

    @Test
    public void citiesOfAHotCountryAndOfAProvinceAreChosen() throws Exception {
        EntryNavigator.openDestinations(main.getTopFragment());
        NewChooseDestinationFragment page = top(NewChooseDestinationFragment.class);
        GridView hot = page.getView().findViewById(R.id.gridview);
        // The hot grid starts with three foreign destinations.
        waitFor(() -> hot.getCount() == 3);
        assertEquals("日本", ((com.yd.android.ydz.framework.cloudapi.data.HotDestination) hot.getItemAtPosition(0)).itemName());

        // a country's cities, one chosen
        hot.performItemClick(hot.getAdapter().getView(0, null, hot), 0, 0);
        // Idling runs the child transaction that swaps the hot grid for the country's city list.
        idle();
        waitFor(() -> cities(page) != null);
        ListView list = cities(page).getView().findViewById(R.id.listview);
        waitFor(() -> rows(list) == 2);
        clickRow(list, 0);
        RecyclerView chosen = page.getView().findViewById(R.id.list_cities);
        // One tapped city puts one entry in the chosen strip, and the bar holding the choices
        // becomes visible.
        assertEquals(1, chosen.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.layout_choose).getVisibility());

        // back to the hot ones: a province of China, its cities
        page.getChildFragmentManager().popBackStack();
        idle();
        // The domestic tab refills the same grid, which then holds five entries.
        page.getView().findViewById(R.id.tv_domestic).performClick();
        waitFor(() -> hot.getCount() == 5);
        // Clicks the second domestic entry and passes 102 as its row id.
        hot.performItemClick(hot.getAdapter().getView(1, null, hot), 1, 102);
        idle();
        // The view is checked for null in every poll, because the new city fragment may exist
        // before its view does.
        waitFor(() -> cities(page) != null && rows(cities(page).getView().findViewById(R.id.listview)) == 3);
        ListView yunnan = cities(page).getView().findViewById(R.id.listview);
        layout(cities(page).getView());
        assertTrue(shows(yunnan, "丽江"));
        assertTrue(shows(yunnan, "昆明"));
        clickRow(yunnan, 0);
        // The strip now holds two cities, so a choice made under one country survives the switch
        // to the domestic list.
        assertEquals(2, chosen.getAdapter().getItemCount());
        assertTrue(NewChooseDestinationFragment.hasCity(cities(page).getAllData().get(0)));
    }

    @Test
    public void thePlacesAroundMyPositionAndThoseFoundByNameAreOffered() throws Exception {
        // the position as the location stand-in gives it, taken as the app's pages take it
        System.setProperty(LocationClient.SETTING, "30.667,104.060,成都,青羊区");
        // The empty listener is added until AppContext.currentPlace is set from the configured
        // position, and is removed afterwards.
        BDLocationListener listener = location -> { };
        LocationManager.getInstance().addListener(listener);
        waitFor(() -> AppContext.currentPlace != null);
        LocationManager.getInstance().removeListener(listener);

        // as the publish page opens it: the nearest places first
        Navigator.launchFragment(new LocationListFragment());
        LocationListFragment page = top(LocationListFragment.class);
        ListView list = page.getView().findViewById(R.id.listview);
        // Five nearby places are listed; the item is read at the header count because ListView
        // positions include header rows.
        waitFor(() -> rows(list) == 5);
        assertEquals("宽窄巷子", ((com.yd.android.ydz.framework.cloudapi.data.GeoInfo.Poi) list.getItemAtPosition(list.getHeaderViewsCount())).getName());

        // a place of my city by name, chosen for the publish page
        EditText input = page.getView().findViewById(R.id.edittext_search_input);
        input.setText("武侯");
        // Calling onEditorAction with IME_ACTION_SEARCH acts like the keyboard's search key, which
        // starts the lookup by name.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        // Results appear in a child fragment, so the wait looks for any child whose list holds
        // exactly one row.
        waitFor(() -> page.getChildFragmentManager().getFragments().stream().anyMatch(f -> f.getView() != null
                && rows(f.getView().findViewById(R.id.listview)) == 1));
        Fragment found = page.getChildFragmentManager().getFragments().stream().filter(f -> f.getView() != null).findFirst().get();
        clickRow(found.getView().findViewById(R.id.listview), 0);
        // Choosing the place sets the static PublishV2Fragment.sPoi.
        assertEquals("武侯祠", PublishV2Fragment.sPoi.getName());
    }
}
