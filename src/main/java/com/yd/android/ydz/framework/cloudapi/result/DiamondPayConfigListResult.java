/*
 * Types a list reply of DiamondRechargeConfig entries, where WrapDiamondPayConfig hands the parsed
 * list to ListRequestResult through getInnerDataList.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.live.DiamondRechargeConfig;

import java.util.ArrayList;

public class DiamondPayConfigListResult extends ListRequestResult<DiamondRechargeConfig, DiamondPayConfigListResult.WrapDiamondPayConfig>{
    public static class WrapDiamondPayConfig extends ListData<DiamondRechargeConfig>{
        /**
         * Entries come from the generic key list, not from a key named after the config type, and
         * the field is null if the key is absent.
         */
        @SerializedName("list")
        private ArrayList<DiamondRechargeConfig> mList;

        @Override
        public ArrayList<DiamondRechargeConfig> getInnerDataList() {
            return mList;
        }
    }
}
