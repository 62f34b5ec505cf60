/*
 * Forwards picks from a popup item list to a UserinfoFragment. create wraps the fragment, and each
 * onItemClick passes the chosen PopupItem and its position unchanged to onXingZuoSelected.
 */
package com.yd.android.ydz.fragment.user;

import com.yd.android.common.loading.PopupItem;

/* synthetic */ final class StarSignClickListener implements PopupItem.OnItemClickListener {

    private final UserinfoFragment fragment;

    private StarSignClickListener(UserinfoFragment fragment) {
        this.fragment = fragment;
    }

    public static PopupItem.OnItemClickListener create(UserinfoFragment fragment) {
        return new StarSignClickListener(fragment);
    }

    @Override
    public void onItemClick(PopupItem item, int position) {
        fragment.onXingZuoSelected(item, position);
    }
}
