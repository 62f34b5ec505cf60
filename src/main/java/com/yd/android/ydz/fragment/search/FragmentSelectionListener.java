package com.yd.android.ydz.fragment.search;

/**
 * Called with the selected fragment's index plus the searched and typed words.
 */
public interface FragmentSelectionListener {
    void onFragmentSelected(int index, String searchWord, String inputWord);
}
