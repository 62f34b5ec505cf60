/*
 * Routes item clicks from an AdapterView to the beauty fragment's onDropDownItemClick. It adds the
 * ListView captured at construction, so the handler gets both the list this listener was built for
 * and the view that reported the click.
 */
package com.yd.android.ydz.fragment.find;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;


final class FindBeautyItemClickListener implements AdapterView.OnItemClickListener {
    private final FindBeautyFragment fragment;
    /**
     * Fixed when the listener is built and passed on every click, whichever AdapterView the
     * listener is attached to.
     */
    private final ListView listView;

    private FindBeautyItemClickListener(FindBeautyFragment findBeautyFragment, ListView listView) {
        this.fragment = findBeautyFragment;
        this.listView = listView;
    }

    public static AdapterView.OnItemClickListener of(FindBeautyFragment findBeautyFragment, ListView listView) {
        return new FindBeautyItemClickListener(findBeautyFragment, listView);
    }

    private static AdapterView.OnItemClickListener create(FindBeautyFragment findBeautyFragment, ListView listView) {
        return new FindBeautyItemClickListener(findBeautyFragment, listView);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The click position and row id are passed on unchanged, along with the captured
        // ListView as well as the clicked adapterView.
        this.fragment.onDropDownItemClick(this.listView, adapterView, view, position, id);
    }
}
