/*
 * Gson-mapped result of a list request whose items are VideoInfo objects. The nested wrapper reads
 * the JSON array under "groupList" and hands it to ListRequestResult through getInnerDataList.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.VideoInfo;

import java.util.ArrayList;

/**
 * 视频信息列表返回值
 */
public class VideoInfoListResult extends ListRequestResult<VideoInfo, VideoInfoListResult.WrapVideoInfo> {

    
    public static class WrapVideoInfo extends InnerData<VideoInfo> {

        @SerializedName("groupList")
        private ArrayList<VideoInfo> mVideoInfoList;

        @Override
        public ArrayList<VideoInfo> getInnerDataList() {
            // Null when the response has no "groupList" key, since Gson leaves the field unset.
            return mVideoInfoList;
        }
    }
}
