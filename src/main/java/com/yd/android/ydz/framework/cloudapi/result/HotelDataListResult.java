/*
 * Fits the hotel list response into the shared list result type. WrapHotelData takes the
 * "hotel_list" array of HotelEntity and exposes it through getInnerDataList.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.HotelEntity;

import java.util.ArrayList;

/**
 * 酒店列表查询结果
 */
public class HotelDataListResult extends ListRequestResult<HotelEntity, HotelDataListResult.WrapHotelData> {

    public static class WrapHotelData extends ListRequestResult.ListWrapper<HotelEntity> {
        @SerializedName("hotel_list")
        private ArrayList<HotelEntity> mHotelList;

        @Override
        public ArrayList<HotelEntity> getInnerDataList() {
            // Returns the list Gson built, or null when "hotel_list" was absent from the response.
            return mHotelList;
        }
    }

}
