/*
 * Walks the first-start travel guide that MainActivity launches, page by page through
 * GuideActivity's fragments, once as a logged-in user and once as a guest. The logged-in run picks
 * places from two server-filled grids plus typed text, then months, a travel type and a hobby. It
 * checks that the server stored the places as one comma-joined string and that the guide finishes
 * on the talents page. The guest run checks each page's empty-input toasts and that the server
 * refuses the answers while the months page stays on top.
 */
package com.yd.android.ydz.jobs.account;

import static com.yd.android.ydz.jobs.account.AccountApp.click;
import static com.yd.android.ydz.jobs.account.AccountApp.clickAction;
import static com.yd.android.ydz.jobs.account.AccountApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.GuideActivity;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.guide.HobbyFragment;
import com.yd.android.ydz.fragment.guide.MostWantTimeFragment;
import com.yd.android.ydz.fragment.guide.MostWantToFragment;
import com.yd.android.ydz.fragment.guide.RecommendTalentFragment;
import com.yd.android.ydz.fragment.guide.TypeOfTravelFragment;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.guidewant.StringListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The first start's travel guide: the places from the server, the months, the travel types and
 * hobbies, the recommended talents; the places are kept in the user's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    private AccountApp app;
    /**
     * Id of the user registered in start; the logged-in test reads this user's profile from the
     * server to see the stored places.
     */
    private long userId;

    @Before
    public void start() throws Exception {
        app = new AccountApp();
        userId = app.server.users.register("13800000004", "secret1", new JsonObject());
    }

    @After
    public void stop() {
        app.stop();
    }

    /** The first start opens the guide under the picture guide. */
    private GuideActivity openGuide() {
        // The launcher action and category match how the home screen starts the app; openStarted
        // then picks up the GuideActivity that this start launched.
        app.open(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        return app.openStarted(GuideActivity.class);
    }

    private void tapPlace(View page, int grid, String name) {
        ViewGroup cells = page.findViewById(grid);
        // Every cell whose text matches is clicked; a name missing from the grid taps nothing here
        // and shows up only in the later profile check.
        for (int i = 0; i < cells.getChildCount(); i++) {
            View cell = cells.getChildAt(i);
            // The text is read from the StringItemHolder stored under the tag_view_holder tag, so
            // matching goes by the holder and not by the cell view's own contents.
            if (name.equals(((StringListAdapter.StringItemHolder) cell.getTag(R.id.tag_view_holder)).getText())) {
                cell.performClick();
            }
        }
    }

    /** Taps the grid's first cell: it shows its flag. */
    private void tapFirstCell(View page) {
        GridView grid = page.findViewById(R.id.gridview);
        View cell = grid.getChildAt(0);
        // performItemClick is called on the grid, not on the cell, so the grid's item listener
        // runs with position 0.
        grid.performItemClick(cell, 0, 0);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.iv_flag).getVisibility());
    }

    @Test
    public void theGuidesPlacesGoToTheProfileAndItEndsAtTheTalents() {
        UserSession.saveUser(UserApi.loginByPhone("13800000004", "secret1").execute().getData());
        GuideActivity guide = openGuide();

        View places = app.waitFor(guide, MostWantToFragment.class).getView();
        // The overseas grid fills only once the server's places arrive, so tapping waits until it
        // has cells.
        app.settle(() -> ((ViewGroup) places.findViewById(R.id.sgv_overseas)).getChildCount() > 0);
        tapPlace(places, R.id.sgv_internal, "三亚");
        tapPlace(places, R.id.sgv_overseas, "冰岛");
        // The surrounding spaces are expected to be trimmed: the stored value ends with the bare
        // name.
        type(places, R.id.edt_where_want_to, "  敦煌 ");
        click(places, R.id.tv_next);
        View months = app.waitFor(guide, MostWantTimeFragment.class).getView();
        ViewGroup monthCells = months.findViewById(R.id.sgv_month);
        // Picks the first and the tenth month cells.
        monthCells.getChildAt(0).performClick();
        monthCells.getChildAt(9).performClick();
        click(months, R.id.tv_start_travel);

        View types = app.waitFor(guide, TypeOfTravelFragment.class).getView();
        // Checked as soon as the types page is on top: the places are stored joined by commas in
        // the order internal grid, overseas grid, typed text.
        assertEquals("三亚,冰岛,敦煌", app.server.users.get(userId).get("dream_places").getAsString());
        tapFirstCell(types);
        clickAction(types, 0);
        View hobbies = app.waitFor(guide, HobbyFragment.class).getView();
        tapFirstCell(hobbies);
        clickAction(hobbies, 0);
        View talents = app.waitFor(guide, RecommendTalentFragment.class).getView();
        ListView talentList = AccountApp.find(talents, ListView.class);
        // Waits until the talents list holds at least 16 rows before pressing the final action.
        app.settle(() -> talentList.getCount() >= 16);
        clickAction(talents, 0);
        // The final action finishes the guide activity itself.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void thePlacesAreAskedForAndAGuestsAnswerIsRefusedByTheServer() {
        GuideActivity guide = openGuide();
        View places = app.waitFor(guide, MostWantToFragment.class).getView();

        // Next with nothing chosen or typed is refused with a toast, and the page does not change.
        click(places, R.id.tv_next);
        assertEquals("请选择或者填写想去的地方", ShadowToast.getTextOfLatestToast());
        type(places, R.id.edt_where_want_to, "敦煌");
        click(places, R.id.tv_next);
        View months = app.waitFor(guide, MostWantTimeFragment.class).getView();
        click(months, R.id.tv_start_travel);
        assertEquals("请选择几时出发", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) months.findViewById(R.id.sgv_month)).getChildAt(4).performClick();
        click(months, R.id.tv_start_travel);

        // nobody is logged in on this first start: the server keeps nothing and the page stays
        app.settle(() -> months.findViewById(R.id.tv_start_travel).isEnabled());
        // The toast is the server's login-required refusal, and the months page remains on top.
        assertEquals("操作失败:请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(AccountApp.top(guide) instanceof MostWantTimeFragment);
    }
}
