/*
 * Fits the recharge intro response into the shared list result type. InnerRechargeIntro reads
 * RechargeIntro entries from the JSON key "business_list".
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.RechargeIntro;

import java.util.ArrayList;

/**
 * 充值介绍列表结果
 */
public class RechargeIntroListResult extends ListRequestResult<RechargeIntro, RechargeIntroListResult.InnerRechargeIntro> {

    public static class InnerRechargeIntro extends ListRequestResult.ListWrapper<RechargeIntro> {
        /**
         * Same key as in OrderListResult, so only the declared element type decides how Gson
         * parses each entry here.
         */
        @SerializedName("business_list")
        private ArrayList<RechargeIntro> mList;

        @Override
        public ArrayList<RechargeIntro> getInnerDataList() {
            return mList;
        }
    }
}
