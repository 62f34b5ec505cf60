/*
 * Builds a 480x800 list of 40 rows with a refresh counter, measures the pull header at its full
 * height, and simulates drags by calling onTouchEvent directly. The tests compare the refresh
 * count and the header container's show state after pulls shorter and longer than the header,
 * while a refresh runs, with dragging turned off, and after the list has scrolled. A last test
 * calls onScroll directly to check that both scroll listeners are called.
 */
package com.yd.android.common.widget.list;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A pull at the top refreshes only when released past the full header, once until stopRefresh;
 * every scroll listener hears the list.
 */
@RunWith(RobolectricTestRunner.class)
public class DragUpdateListViewTest {
    private DragUpdateListView listView;
    private int refreshes;
    private int fullHeader;

    @Before
    public void setUp() {
        listView = new DragUpdateListView(RuntimeEnvironment.getApplication());
        String[] rows = new String[40];
        java.util.Arrays.fill(rows, "row");
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_1, rows));
        listView.setOnStartRefreshListener(() -> refreshes++);
        layout();
        // After layout, child 0 is the header container; its first child is the header, whose
        // natural height sets the pull distances used below.
        View header = ((ModifySizeNotifyLayout) listView.getChildAt(0)).getChildAt(0);
        // UNSPECIFIED lets the header take the height it asks for, whatever it currently shows.
        header.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        fullHeader = header.getMeasuredHeight();
    }

    private void layout() {
        // Exact 480x800 specs let the list lay out its rows without being attached to a window.
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 800);
    }

    private void pull(float distance) {
        // A down event, a move at the same y, a move by distance, then an up event at the end
        // point.
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_MOVE, 100);
        touch(MotionEvent.ACTION_MOVE, 100 + distance);
        touch(MotionEvent.ACTION_UP, 100 + distance);
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        // x stays at 200 throughout, so only y changes.
        MotionEvent event = MotionEvent.obtain(now, now, action, 200, y, 0);
        listView.onTouchEvent(event);
        event.recycle();
    }

    private int headerState() {
        return ((ModifySizeNotifyLayout) listView.getChildAt(0)).getShowState();
    }

    @Test
    public void refreshesOnlyWhenReleasedPastTheFullHeader() {
        // Half the header height is not enough: there is no refresh and the header state stays 0.
        pull(fullHeader / 2f);
        assertEquals(0, refreshes);
        assertEquals(0, headerState());

        // Twice the header height triggers one refresh, and the header is expected to report state
        // 5 afterwards.
        pull(fullHeader * 2f);
        assertEquals(1, refreshes);
        assertEquals(5, headerState());

        // No second refresh while one runs; stopRefresh closes the header.
        pull(fullHeader * 2f);
        assertEquals(1, refreshes);
        listView.stopRefresh();
        assertEquals(0, headerState());

        // With dragging turned off, a full pull does nothing.
        listView.setEnableDragUpdate(false);
        pull(fullHeader * 2f);
        assertEquals(1, refreshes);
    }

    @Test
    public void noPullOnceTheListHasScrolled() {
        // Row 10 is put at the top and the list is laid out again, so the list is off its start
        // and a pull is expected to be ignored.
        listView.setSelection(10);
        layout();
        pull(fullHeader * 2f);
        assertEquals(0, refreshes);
    }

    @Test
    public void everyScrollListenerHearsTheList() {
        int[] heard = {0, 0};
        // One listener is set the usual way and one is added, and both have to count the single
        // onScroll call.
        listView.setOnScrollListener(listener(heard, 0));
        listView.addOnScrollListener(listener(heard, 1));
        // Called directly with first item 0, five visible and 41 in total, without any real
        // scrolling.
        listView.onScroll(listView, 0, 5, 41);
        assertEquals(1, heard[0]);
        assertEquals(1, heard[1]);
    }

    private static AbsListView.OnScrollListener listener(int[] heard, int index) {
        // Each listener counts its onScroll calls into its own slot of heard.
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                heard[index]++;
            }
        };
    }
}
