/*
 * Fits the live intro list response into the shared list result type. WrapLiveIntroList reads
 * LiveIntroItem entries from the "list" key and hands them to the base class.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;

import java.util.ArrayList;

/**
 * 直播介绍列表结果
 */
public class LiveIntroItemListResult extends ListRequestResult<LiveIntroItem, LiveIntroItemListResult.WrapLiveIntroList> {

    public static final class WrapLiveIntroList extends ListRequestResult.ListWrapper<LiveIntroItem> {
        /**
         * Despite its name, this field holds LiveIntroItem entries read from the JSON key "list".
         * It is null when that key is absent.
         */
        @SerializedName("list")
        private ArrayList<LiveIntroItem> mCertificateList;

        @Override
        public ArrayList<LiveIntroItem> getInnerDataList() {
            return mCertificateList;
        }
    }

}
