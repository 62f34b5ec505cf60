package com.yd.android.ydz.multitype.model;

/**
 * A divider line between rows.
 */
public class Placeholder extends ListItemVo {
}
