/*
 * Holds the start and end of a ranking period as long values from begin_at and end_at, with
 * setters for local updates. isEmpty treats the period as missing when either bound is zero: begin
 * 5 with end 0 gives true, and both non-zero gives false.
 */
package com.yd.android.ydz.framework.cloudapi.data.live;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RankDurationInfo implements Serializable {
    /**
     * 开始时间<BR/>
     * 没有的时候是0
     */
    @SerializedName("begin_at")
    private long mBeginAt;

    /**
     * 结束时间<BR/>
     * 没有的时候为0
     */
    @SerializedName("end_at")
    private long mEndAt;

    public long getBeginAt() {
        return mBeginAt;
    }

    public long getEndAt() {
        return mEndAt;
    }

    public void setBeginAt(long beginAt) {
        mBeginAt = beginAt;
    }

    public void setEndAt(long endAt) {
        mEndAt = endAt;
    }

    public boolean isEmpty() {
        return mBeginAt == 0 || mEndAt == 0;
    }
}
