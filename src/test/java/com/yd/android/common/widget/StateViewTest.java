package com.yd.android.common.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A StateView shows the view of its state only, and its failed view asks for a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class StateViewTest {

    @Test
    public void showsOnlyTheViewOfItsStateAndRetriesFromTheFailedView() {
        StateView stateView = new StateView(RuntimeEnvironment.getApplication());
        View content = new TextView(stateView.getContext());
        stateView.setSuccessView(content);
        int[] retries = {0};
        stateView.setOnRetryRequestListener(() -> retries[0]++);

        assertShown(stateView, content, View.VISIBLE, View.GONE, View.GONE, View.GONE);
        stateView.setState(StateView.ViewState.FAILED, true);
        assertShown(stateView, content, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        stateView.getFailedView().performClick();
        assertEquals(1, retries[0]);
        stateView.setState(StateView.ViewState.NO_DATA);
        assertShown(stateView, content, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        stateView.setState(StateView.ViewState.SUCCESS);
        assertShown(stateView, content, View.GONE, View.GONE, View.GONE, View.VISIBLE);
        // Only the failed view retries.
        stateView.getNoDataView().performClick();
        assertEquals(1, retries[0]);
    }

    private static void assertShown(StateView stateView, View content, int loading, int failed, int noData, int success) {
        assertEquals(loading, ((View) stateView.getIvLoadingAnimView().getParent()).getVisibility());
        assertEquals(failed, stateView.getFailedView().getVisibility());
        assertEquals(noData, stateView.getNoDataView().getVisibility());
        assertEquals(success, content.getVisibility());
    }
}
