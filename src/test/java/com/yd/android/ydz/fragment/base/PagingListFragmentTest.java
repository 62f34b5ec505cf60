/*
 * Hosts a PagingListFragment subclass in WrapFragmentActivity by naming its class in the intent,
 * and drives it by hand. onReloadData only records the page asked for, and answer() feeds a result
 * code, rows and a page count into updateDataList. The tests scroll the list to its end or click
 * the footer or the failed view, then check the pages requested, the row count and which part of
 * the StateView shows. Each test gets a fresh activity in open(), destroyed in close().
 */
package com.yd.android.ydz.fragment.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yd.android.common.AppContext;
import com.yd.android.common.request.RequestExtra;
import com.yd.android.common.widget.StateView;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.framework.base.WrapFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A list screen on PagingListFragment, opened in its activity the way pages are: the first page is
 * asked for when the page has loaded, later pages when the list's end shows, and the state view
 * follows the answers (rows, no data, failure and retry).
 */
@RunWith(RobolectricTestRunner.class)
public class PagingListFragmentTest {

    public static class NamesFragment extends PagingListFragment<String> {
        /**
         * Page numbers passed to onReloadData, in call order; the first request is page 1.
         */
        final List<Integer> requested = new ArrayList<>();

        @Override
        protected DataListAdapter<String> onCreateAdapter(DragUpdateListView parent, Context ctx) {
            return new DataListAdapter2<String>(ctx) {
                @Override
                public View getView(int position, View convertView, ViewGroup group) {
                    // Reuses the recycled TextView when the list passes one, so each row is a
                    // single TextView showing its string.
                    TextView view = convertView != null ? (TextView) convertView : new TextView(group.getContext());
                    view.setText(getItem(position));
                    return view;
                }
            };
        }

        @Override
        protected void onListItemClick(int position, long id, String item, View view) {
        }

        @Override
        protected String lastPageFooterText(int dataCount) {
            // Footer text built from the row count, e.g. 45 rows give "45 names".
            return dataCount + " names";
        }

        @Override
        protected void onReloadData(int page) {
            requested.add(page);
        }

        @Override
        protected List<String> onReloadCacheData() {
            return null;
        }

        void answer(int code, List<String> names, int pageCount) {
            // The page count reaches the fragment inside a RequestExtra parsed from JSON, e.g.
            // pageCount 3 gives {"page_count":3}. In these tests code 1 is a success and code 0 a
            // failure.
            updateDataList(code, names, new Gson().fromJson("{\"page_count\":" + pageCount + "}", RequestExtra.class));
        }
    }

    private ActivityController<WrapFragmentActivity> controller;
    private NamesFragment page;

    @Before
    public void open() {
        AppContext.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class)
                .putExtra(WrapFragmentActivity.KEY_CLASS_NAME, NamesFragment.class.getName());
        // setup() brings the activity to resumed, and the idle lets the fragment transaction and
        // its first request run before getTopFragment is read.
        controller = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup();
        idle();
        page = (NamesFragment) controller.get().getTopFragment();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> names(String prefix, int count) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(prefix + i);
        }
        return names;
    }

    /** The list tells its scroll listeners that its last rows are on screen. */
    private void scrollToEnd() {
        DragUpdateListView list = page.getListView();
        // Reports the last five items as visible: with 21 items (20 rows plus the footer), the
        // first visible is 16, and 16+5 reaches the total.
        int total = list.getAdapter().getCount();
        list.onScroll(list, total - 5, 5, total);
    }

    private View footer() {
        ListAdapter adapter = page.getListView().getAdapter();
        // The footer is the adapter's last item. A fresh view is made for it, so its click can be
        // fired without the list laying it out.
        return adapter.getView(adapter.getCount() - 1, null, page.getListView());
    }

    private boolean shows(View view) {
        // isShown is true only when the view and all its ancestors are visible, so a part of
        // StateView inside a hidden parent counts as not shown.
        return view.isShown();
    }

    @Test
    public void firstPageThenNextPagesUntilTheLast() {
        StateView stateView = page.getStateView();
        // When the page has loaded, only page 1 has been asked for and no rows exist yet, so the
        // loading text shows.
        assertEquals(Collections.singletonList(1), page.requested);
        assertTrue(shows(stateView.getTvLoadingText()));

        page.answer(1, names("a", 20), 3);
        assertEquals(20, page.getRealCount());
        assertTrue(shows(page.getListView()));

        scrollToEnd();
        // Page count 3 with one page in: reaching the end asks for page 2.
        assertEquals(Arrays.asList(1, 2), page.requested);
        page.answer(1, names("b", 20), 3);
        assertEquals(40, page.getRealCount());
        assertEquals("b19", page.getAllData().get(39));

        // A later page that fails keeps the rows; the end of the list asks for nothing more until
        // the footer retries that same page.
        scrollToEnd();
        assertEquals(Arrays.asList(1, 2, 3), page.requested);
        // Code 0 with null rows fails page 3; the 40 rows already in stay.
        page.answer(0, null, 0);
        assertEquals(40, page.getRealCount());
        scrollToEnd();
        assertEquals(3, page.requested.size());
        footer().performClick();
        assertEquals(Arrays.asList(1, 2, 3, 3), page.requested);
        page.answer(1, names("c", 5), 3);
        // 40 + 5 = 45 rows. Page 3 of 3 is the last, so the next scroll to the end leaves the
        // request count at 4.
        assertEquals(45, page.getRealCount());

        scrollToEnd();
        assertEquals(4, page.requested.size());
    }

    @Test
    public void emptyFirstPageShowsNoData() {
        // A success with an empty list and no pages counts as a first page with no data.
        page.answer(1, Collections.emptyList(), 0);
        assertTrue(shows(page.getStateView().getNoDataView()));
        assertEquals(0, page.getRealCount());
    }

    @Test
    public void failedFirstPageShowsTheErrorAndRetryLoadsItAgain() {
        StateView stateView = page.getStateView();
        page.answer(0, null, 0);
        assertTrue(shows(stateView.getFailedView()));

        // Clicking the failed view asks for page 1 again and switches back to the loading text.
        stateView.getFailedView().performClick();
        assertTrue(shows(stateView.getTvLoadingText()));
        assertFalse(shows(stateView.getFailedView()));
        assertEquals(Arrays.asList(1, 1), page.requested);

        page.answer(1, names("a", 3), 1);
        assertTrue(shows(page.getListView()));
        assertEquals(3, page.getRealCount());
    }
}
