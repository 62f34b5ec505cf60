/*
 * A common id, name and picture URL view shared by list-style data items.
 */
package com.yd.android.ydz.framework.cloudapi.data;

public interface IIdNamePic {

    long itemId();

    String itemName();

    String itemPicUrl();
}
