/*
 * Gson-mapped result of a list request of LiveViewer items. The nested wrapper takes the JSON
 * array under the "list" key and exposes it through getInnerDataList.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveViewer;

import java.util.ArrayList;

/**
 * 直播用户返回类
 */
public class ViewerListResult extends ListRequestResult<LiveViewer, ViewerListResult.WrapLiveViewerList> {
    public static class WrapLiveViewerList extends InnerData<LiveViewer> {
        @SerializedName("list")
        private ArrayList<LiveViewer> mUserList;

        @Override
        public ArrayList<LiveViewer> getInnerDataList() {
            // Null if the response carries no "list" array, because Gson then never assigns the
            // field.
            return mUserList;
        }
    }
}
