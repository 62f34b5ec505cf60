/*
 * Holds the live ranking response. WrapLiveRankUser carries the "rank_list" users for the shared
 * list handling, along with a sibling rank_duration_info object that only getRankDurationInfo
 * exposes.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveRankUser;
import com.yd.android.ydz.framework.cloudapi.data.live.RankDurationInfo;

import java.util.ArrayList;

public class LiveRankUserListResult extends ListRequestResult<LiveRankUser, LiveRankUserListResult.WrapLiveRankUser> {

    public static class WrapLiveRankUser extends ListRequestResult.ListWrapper<LiveRankUser> {
        @SerializedName("rank_list")
        private ArrayList<LiveRankUser> mList;

        /**
         * Parsed next to the list but left outside getInnerDataList, so the list handling in the
         * base class does not see it.
         */
        @SerializedName("rank_duration_info")
        private RankDurationInfo mRankDurationInfo;

        @Override
        public ArrayList<LiveRankUser> getInnerDataList() {
            return mList;
        }
    }

    /**
     * Reads the private field of the nested wrapper directly. It returns null both when no data
     * was parsed and when the response lacked "rank_duration_info".
     */
    public RankDurationInfo getRankDurationInfo() {
        final WrapLiveRankUser wrapLiveRankUser = getData();
        return (wrapLiveRankUser != null) ? wrapLiveRankUser.mRankDurationInfo : null;
    }

}
