/*
 * Wraps GroupSearchResultFragment in the shared wrapper, with the keyword as title and the
 * keyword, typed text and search month stored in the arguments for the inner fragment.
 */
package com.yd.android.ydz.fragment.search;

import android.os.Bundle;

import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;

public class WrapGroupSearchResultFragment extends AbsWrapBaseFragment<GroupSearchResultFragment> {

    public static WrapGroupSearchResultFragment instantiate(String keyword, String before, int searchMonth) {
        WrapGroupSearchResultFragment fragment = new WrapGroupSearchResultFragment();
        Bundle args = makeBaseBundle(keyword, GroupSearchResultFragment.class);
        args.putString("search_word", keyword);
        args.putString("input_word", before);
        args.putInt("search_month", searchMonth);
        fragment.setArguments(args);
        return fragment;
    }

}
