package com.yd.android.ydz.fragment.search;

/**
 * Called with the selected fragment's index plus the typed and searched words.
 */
public interface FragmentSelectionListener {
    void onFragmentSelected(int index, String inputWord, String searchWord);
}
