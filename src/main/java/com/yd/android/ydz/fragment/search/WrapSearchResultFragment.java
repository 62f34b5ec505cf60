/*
 * Builds a wrapper fragment whose argument bundle names GroupSearchResultFragment as the inner
 * fragment and carries the search word, input word and month.
 */
package com.yd.android.ydz.fragment.search;

import android.os.Bundle;

import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;

public class WrapSearchResultFragment extends AbsWrapBaseFragment<GroupSearchResultFragment> {
    public static WrapSearchResultFragment instantiate(String tag, String inputWord, int monthStr) {
        WrapSearchResultFragment fragment = new WrapSearchResultFragment();
        Bundle args = makeBaseBundle(tag, GroupSearchResultFragment.class);
        // The tag doubles as the search word, so the base bundle and "search_word" hold the same
        // string.
        args.putString("search_word", tag);
        args.putString("input_word", inputWord);
        args.putInt("search_month", monthStr);
        fragment.setArguments(args);
        return fragment;
    }
}
