/*
 * Relays a pick from the list dialog shown by TravellerDetailFragment.onFieldClick to
 * onCtTypeSelected. It passes both the PopupItem, whose id becomes mCtType, and its position.
 */
package com.yd.android.ydz.fragment.traveller;

import com.yd.android.common.loading.PopupItem;

final class CtTypeSelectListener implements PopupItem.OnItemClickListener {

    private final TravellerDetailFragment fragment;

    private CtTypeSelectListener(TravellerDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static PopupItem.OnItemClickListener create(TravellerDetailFragment fragment) {
        return new CtTypeSelectListener(fragment);
    }

    @Override
    public void onItemClick(PopupItem item, int position) {
        fragment.onCtTypeSelected(item, position);
    }

}
