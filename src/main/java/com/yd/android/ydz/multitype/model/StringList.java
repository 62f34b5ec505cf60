/*
 * Banner model whose URLs sit in a private list that is reachable only through add, get and size.
 * Pages are indexed 0 to size()-1, in the order they were added.
 */
package com.yd.android.ydz.multitype.model;

import java.util.ArrayList;

/**
 * A banner of pictures, one page a URL; bannerHeight is the pictures' height (0 for the default).
 */
public class StringList extends ListItemVo {

    public int bannerHeight;

    private final ArrayList<String> urls = new ArrayList<>();

    public void add(String url) {
        urls.add(url);
    }

    public String get(int index) {
        // Outside 0 to size()-1 this throws IndexOutOfBoundsException, as ArrayList.get does.
        return urls.get(index);
    }

    public int size() {
        return urls.size();
    }
}
