/*
 * Public mutable fields with no checks; the constructor sets the three strings, zoneCode starts as
 * plain text input from InputType, and level starts at 0.
 */
package com.yd.android.ydz.multitype.model;

import android.text.InputType;

/**
 * An input row: the label province, the entered text city, the hint district, the input type
 * zoneCode and at most level characters (0 for no limit).
 */
public class Address extends ListItemVo {

    public String province;
    public String city;
    public String district;
    public int zoneCode = InputType.TYPE_CLASS_TEXT;
    public int level;

    public Address(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }
}
