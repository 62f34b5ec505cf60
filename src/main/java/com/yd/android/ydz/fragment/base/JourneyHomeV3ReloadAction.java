/*
 * DragUpdateHeader.OnRefreshListener that turns each refresh event into a call to
 * JourneyHomeV3Fragment.reloadDataFromNet.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.widget.list.DragUpdateHeader;

final class JourneyHomeV3ReloadAction implements DragUpdateHeader.OnRefreshListener {
    private final JourneyHomeV3Fragment fragment;

    private JourneyHomeV3ReloadAction(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        this.fragment = journeyHomeV3Fragment;
    }

    /**
     * Returns a new listener per call, holding only the fragment.
     */
    public static DragUpdateHeader.OnRefreshListener lambdaFactory$(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3ReloadAction(journeyHomeV3Fragment);
    }

    private static DragUpdateHeader.OnRefreshListener create(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3ReloadAction(journeyHomeV3Fragment);
    }

    @Override
    public void onRefresh() {
        // The call is made on every onRefresh, with no arguments or checks of its own.
        this.fragment.reloadDataFromNet();
    }
}
