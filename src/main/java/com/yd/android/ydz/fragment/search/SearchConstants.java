/*
 * Shared string key constants for search, such as input word, city, type, month and action; code
 * that stores a value and code that reads it must use the same constant.
 */
package com.yd.android.ydz.fragment.search;

public final class SearchConstants {
    public static final String INPUT_WORD = "input_word";
    public static final String SEARCH_CITY = "search_city";
    public static final String SEARCH_TYPE = "search_type";
    public static final String SEARCH_WORD = "search_word";
    public static final String SEARCH_MONTH = "search_month";
    public static final String FOUND_HOME_DATA_ITEM = "found_home_data_item";
    public static final String ACTION = "action";
}
