/*
 * Model of a button row. The constructor sets only name, width and height, so hits, rank, count
 * and layoutWidth start at 0, tag is null, clickable is false and textSize is 14 sp.
 */
package com.yd.android.ydz.multitype.model;

/**
 * A button row: name in colour width on the background drawable height (or the colour hits), at
 * textSize sp, with the gravity rank; count is a fixed width in pixels. tag is the link it opens.
 */
public class LabelItem extends ListItemVo {

    public String name;
    public int width;
    public int height;
    public int hits;
    public int rank;
    public int count;
    public int layoutWidth;
    public int textSize = 14;
    public String tag;
    public boolean clickable;

    public LabelItem(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }
}
