/*
 * Holds one guide step: the target rectangle, the image resource to show, and the point inside
 * that image that should sit on the rectangle's centre.
 */
package com.yd.android.ydz.guide;

import android.graphics.Point;
import android.graphics.Rect;

import java.io.Serializable;

public class GuideStep implements Serializable {

    private Rect bounds;
    private int imageResId;
    private Point anchor;

    public GuideStep(Rect bounds, int imageResId, Point anchor) {
        this.bounds = bounds;
        this.imageResId = imageResId;
        this.anchor = anchor;
    }

    public Rect getBounds() {
        return bounds;
    }

    public int getImageResId() {
        return imageResId;
    }

    public Point getAnchor() {
        return anchor;
    }

    /**
     * Builds a new Point on each call; for example, bounds (10,20,30,60) give the point (20,40).
     */
    public Point getCenter() {
        return new Point(bounds.centerX(), bounds.centerY());
    }
}
