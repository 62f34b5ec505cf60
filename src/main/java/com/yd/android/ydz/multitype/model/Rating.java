/*
 * Model of a text row that TextLabelProvider binds. Both constructors leave fontSize at 14 and
 * score at 1.0, so a plain Rating draws at 14 sp with normal line spacing.
 */
package com.yd.android.ydz.multitype.model;

/**
 * A text row: comment in colour count (0 for the default gray), fontSize in sp, at most stars lines
 * (0 for no limit), score as the line spacing multiplier.
 */
public class Rating extends ListItemVo {

    public String comment;
    public int count;
    public int stars;
    public int fontSize = 14;
    public float score = 1.0f;
    public boolean fillWidth;
    public boolean header;

    public Rating() {
    }

    public Rating(String comment) {
        this.comment = comment;
    }
}
