/*
 * A mutable card model with public fields; only activityId is set by the constructor, so the
 * strings start null and the numbers 0. It is Serializable, but the state it inherits from
 * ListItemVo is written only if ListItemVo is Serializable too.
 */
package com.yd.android.ydz.multitype.model;

import java.io.Serializable;

/**
 * An activity card: the title date, the tag title, the picture subtitle, the place author, the
 * price count and the distance summary; with a level other than 0 it shows the address coverUrl
 * instead of price and distance. detailUrl is the link it opens.
 */
public class ActivityDetail extends ListItemVo implements Serializable {

    public long activityId;
    public String title;
    public String subtitle;
    public String date;
    public String author;
    public int count;
    public String summary;
    public String coverUrl;
    public int level;
    public String detailUrl;

    public ActivityDetail(long activityId) {
        this.activityId = activityId;
    }
}
