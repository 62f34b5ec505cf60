package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.RequestExtra;

import java.util.ArrayList;

/**
 * Gson result for a tag's trend list: the paging extra, the items and the tag info. Each field
 * stays null when its key is missing.
 */
public class ListByTagData {
    @SerializedName("extra")
    private RequestExtra mExtra;
    @SerializedName("trend_list")
    private ArrayList<FindInfo> mFindInfoList;
    @SerializedName("tag_info")
    private TrendTagDetail mTrendTag;

    public ArrayList<FindInfo> getFindInfoList() {
        return mFindInfoList;
    }

    public TrendTagDetail getTrendTag() {
        return mTrendTag;
    }

    public RequestExtra getExtra() {
        return mExtra;
    }
}
