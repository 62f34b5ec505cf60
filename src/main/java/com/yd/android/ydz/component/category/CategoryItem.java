/*
 * Gson-mapped category entry: the JSON field code fills code and cname fills name, while the
 * no-argument constructor leaves both at their defaults.
 */
package com.yd.android.ydz.component.category;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryItem implements Serializable {
    @SerializedName("code")
    private int code;

    @SerializedName("cname")
    private String name;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public CategoryItem() {
    }

    public CategoryItem(int code, String name) {
        this.code = code;
        this.name = name;
    }
}
