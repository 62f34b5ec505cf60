/*
 * Gson-mapped result of a list request of Voucher items. The wrapper reads the JSON array under
 * "voucher_list" and returns it from getInnerDataList.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.Voucher;

import java.util.ArrayList;

public class VoucherListResult extends ListRequestResult<Voucher, VoucherListResult.WrapVoucher> {
    public static class WrapVoucher extends InnerData<Voucher>{

        @SerializedName("voucher_list")
        private ArrayList<Voucher> mVoucherList;

        @Override
        public ArrayList<Voucher> getInnerDataList() {
            // Null when "voucher_list" is absent from the response.
            return mVoucherList;
        }
    }
}
