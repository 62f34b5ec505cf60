/*
 * Tag row model whose items list is public and starts empty. The one-argument constructor and add
 * both append in order, and duplicates are kept.
 */
package com.yd.android.ydz.multitype.model;

import java.util.ArrayList;

/**
 * A row of tags.
 */
public class TextList extends ListItemVo {

    public ArrayList<String> items = new ArrayList<>();

    public TextList() {
    }

    public TextList(String tag) {
        items.add(tag);
    }

    public void add(String tag) {
        items.add(tag);
    }
}
