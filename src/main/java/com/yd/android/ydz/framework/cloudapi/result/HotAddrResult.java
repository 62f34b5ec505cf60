/*
 * Holds the parsed hot address response. Its data is a WrapHotAddr, which carries two lists of
 * HotAddr, one for each JSON key, and callers read them through the two getters.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.SingleRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.HotAddr;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 热门目的点查询结果
 */
public class HotAddrResult extends SingleRequestResult<HotAddrResult.WrapHotAddr> {

    public static class WrapHotAddr implements Serializable {
        /**
         * Gson fills this from the "external" array and leaves it null when the key is absent. The
         * "domestic" field below is filled the same way.
         */
        @SerializedName("external")
        private ArrayList<HotAddr> mExternalHotAddrList;

        public ArrayList<HotAddr> getExternalHotAddrList() {
            return mExternalHotAddrList;
        }

        public ArrayList<HotAddr> getDomesticHotAddrList() {
            return mDomesticHotAddrList;
        }

        @SerializedName("domestic")
        private ArrayList<HotAddr> mDomesticHotAddrList;
    }
}
