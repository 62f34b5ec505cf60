/*
 * One gallery photo, kept by its file path; serializable so lists of them can travel in Intent
 * extras.
 */
package com.yd.android.ydz.component.photoselector.model;

import java.io.Serializable;

/**
 * 相册中的一张照片
 */
public class PhotoItem implements Serializable {

    private final String path;

    public PhotoItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
