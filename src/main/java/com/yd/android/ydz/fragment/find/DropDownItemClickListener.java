/*
 * Adapts a HomeTrendListFragment into an AdapterView item-click listener, so the fragment's
 * drop-down menu handling can be registered without the fragment implementing the interface
 * itself. Instances come only from create, because the constructor is private.
 */
package com.yd.android.ydz.fragment.find;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards drop-down menu clicks to the fragment's onDropDownItemClick, passing all four
 * arguments unchanged.
 */
final class DropDownItemClickListener implements AdapterView.OnItemClickListener {
    private final HomeTrendListFragment fragment;

    private DropDownItemClickListener(HomeTrendListFragment fragment) {
        this.fragment = fragment;
    }

    public static AdapterView.OnItemClickListener create(HomeTrendListFragment fragment) {
        return new DropDownItemClickListener(fragment);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        fragment.onDropDownItemClick(parent, view, position, id);
    }
}
