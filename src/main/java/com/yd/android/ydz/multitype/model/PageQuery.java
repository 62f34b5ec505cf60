/*
 * Model of an image row that has two forms. The int constructor leaves title null and names a
 * drawable. The other constructor sets title and pageSize, plus the height field that comes in
 * through ListItemVo.
 */
package com.yd.android.ydz.multitype.model;

/**
 * An image row: a drawable (pageIndex), or the picture at title with the width pageSize and the
 * given height.
 */
public class PageQuery extends ListItemVo {

    public int pageIndex;
    public String title;
    public int pageSize;

    public PageQuery(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public PageQuery(String title, int pageSize, int height) {
        this.title = title;
        this.pageSize = pageSize;
        this.height = height;
    }
}
