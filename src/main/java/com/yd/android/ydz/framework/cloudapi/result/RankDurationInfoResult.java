/*
 * Holds a response whose data object contains only a rank_duration_info entry. getRankDurationInfo
 * unwraps InnerRankDuration so callers get the RankDurationInfo directly.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.SingleRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.live.RankDurationInfo;

public class RankDurationInfoResult extends SingleRequestResult<RankDurationInfoResult.InnerRankDuration> {

    /**
     * Returns null both when no data was parsed and when the "rank_duration_info" key was missing,
     * so callers cannot tell these two cases apart.
     */
    public RankDurationInfo getRankDurationInfo() {
        final InnerRankDuration innerRankDuration = getData();
        return innerRankDuration != null ? innerRankDuration.mRankDurationInfo : null;
    }

    public static class InnerRankDuration {
        @SerializedName("rank_duration_info")
        private RankDurationInfo mRankDurationInfo;
    }

}
