/*
 * Routes a popup item click to the static JourneyNormalOrderFragment.dismissOnItemClick, together
 * with the FeeDialog captured at creation.
 */
package com.yd.android.ydz.fragment.traveller;

import com.yd.android.common.loading.PopupItem;
import com.yd.android.ydz.component.popup.FeeDialog;

final class NormalOrderFeeDetailCallback implements PopupItem.OnItemClickListener
{
    /**
     * The only state; no fragment is held, since the handler it calls is static.
     */
    private final FeeDialog dialog;

    private NormalOrderFeeDetailCallback( final FeeDialog component )
    {
        this.dialog = component;
    }

    public static PopupItem.OnItemClickListener lambdaFactory$(final FeeDialog component) {
        return new NormalOrderFeeDetailCallback(component);
    }

    private static PopupItem.OnItemClickListener create(final FeeDialog component) {
        return new NormalOrderFeeDetailCallback(component);
    }

    @Override
    public void onItemClick(final PopupItem popupItem, final int position) {
        // The dialog goes first so the static handler receives the dialog the click belongs to;
        // item and position are passed through unchanged.
        JourneyNormalOrderFragment.dismissOnItemClick(this.dialog, popupItem, position);
    }
}
