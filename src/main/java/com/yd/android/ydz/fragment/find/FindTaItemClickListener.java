/*
 * Turns a list item click into a call on FindTaFragment and passes along the ListView captured at
 * creation, so the fragment can tell which list fired. Instances are built only through
 * newInstance, via the private createInstance and constructor.
 */
package com.yd.android.ydz.fragment.find;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class FindTaItemClickListener implements AdapterView.OnItemClickListener{
    private final FindTaFragment fragment;
    private final ListView listView;

    private FindTaItemClickListener(FindTaFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    private static AdapterView.OnItemClickListener createInstance(FindTaFragment fragment, ListView listView) {
        return new FindTaItemClickListener(fragment, listView);
    }

    public static AdapterView.OnItemClickListener newInstance(FindTaFragment fragment, ListView listView) {
        return createInstance(fragment, listView);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Every click argument is forwarded unchanged, with the captured list placed first.
        fragment.onTagItemClick(listView, parent, view, position, id);
    }
}
