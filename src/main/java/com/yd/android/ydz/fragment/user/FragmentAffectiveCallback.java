package com.yd.android.ydz.fragment.user;

import com.yd.android.common.loading.PopupItem;

/**
 * Forwards the chosen popup item and its position to onAffectiveSelected on the fragment.
 */
final class FragmentAffectiveCallback implements PopupItem.OnItemClickListener {


    private final UserinfoFragment fragment;

    private FragmentAffectiveCallback(UserinfoFragment fragment) {
        this.fragment = fragment;
    }

    public static PopupItem.OnItemClickListener of(UserinfoFragment fragment) {
        return new FragmentAffectiveCallback(fragment);
    }

    @Override
    public void onItemClick(PopupItem item, int position) {
        fragment.onAffectiveSelected(item, position);
    }
}
