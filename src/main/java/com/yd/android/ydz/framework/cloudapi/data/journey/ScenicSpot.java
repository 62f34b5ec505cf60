/*
 * A Plan subtype adding an elapse-time int that Plan(Plan) does not copy, so a converted plan
 * reports 0.
 */
package com.yd.android.ydz.framework.cloudapi.data.journey;

public class ScenicSpot extends Plan {
    public ScenicSpot() {
        super();
    }

    public ScenicSpot(Plan plan) {
        super(plan);
    }

    public int getElapseTime() {
        return mElapseTime;
    }

    private int mElapseTime;
}
