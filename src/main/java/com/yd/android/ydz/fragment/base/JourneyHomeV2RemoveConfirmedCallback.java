package com.yd.android.ydz.fragment.base;

import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;

/**
 * Bound to one fragment, which stays reachable while the dialog holds this callback.
 */
final class JourneyHomeV2RemoveConfirmedCallback implements BaseDialog.Callback {
    private final JourneyHomeV2Fragment fragment;

    private JourneyHomeV2RemoveConfirmedCallback(JourneyHomeV2Fragment journeyHomeV2Fragment) {
        this.fragment = journeyHomeV2Fragment;
    }

    public static BaseDialog.Callback lambdaFactory$(JourneyHomeV2Fragment journeyHomeV2Fragment) {
        return new JourneyHomeV2RemoveConfirmedCallback(journeyHomeV2Fragment);
    }

    private static BaseDialog.Callback create(JourneyHomeV2Fragment journeyHomeV2Fragment) {
        return new JourneyHomeV2RemoveConfirmedCallback(journeyHomeV2Fragment);
    }

    @Override
    public void onResult(Object obj) {
        // Throws ClassCastException unless the result is a MessageDialog or null.
        this.fragment.onRemoveConfirmed((MessageDialog) obj);
    }
}
