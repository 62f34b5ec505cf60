/*
 * Turns a View click into a call on the filter fragment's onFilterClick and passes the clicked
 * view along.
 */
package com.yd.android.ydz.fragment.base;

import android.view.View;

final class TopTwoFilterClickListener implements View.OnClickListener{

    private final AbsTopTwoFilterWrapBaseFragment fragment;


    private TopTwoFilterClickListener(final AbsTopTwoFilterWrapBaseFragment fragment){
        this.fragment = fragment;
    }


    /**
     * Each call returns a new instance that holds only the fragment, so it can be shared by
     * several filter views.
     */
    public static View.OnClickListener create(final AbsTopTwoFilterWrapBaseFragment fragment) {
        return new TopTwoFilterClickListener(fragment);
    }


    @Override
    public void onClick(View v) {
        fragment.onFilterClick(v);
    }

}
