/*
 * Callback for starting a search from a search word and rule option text.
 */
package com.yd.android.ydz.fragment.search;

public interface SearchTrigger {
    void search(String searchWord, String ruleOptionText);
}
