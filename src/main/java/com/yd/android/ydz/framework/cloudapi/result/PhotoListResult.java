/*
 * Fits the photo list response into the shared list result type. The "picture_list" array of Photo
 * is exposed through getInnerDataList.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.Photo;

import java.util.ArrayList;

public class PhotoListResult extends ListRequestResult<Photo, PhotoListResult.WrapPhoto> {


    public static class WrapPhoto extends ListWrapper<Photo> {
        /**
         * Filled from "picture_list". It stays null when the key is missing.
         */
        @SerializedName("picture_list")
        private ArrayList<Photo> mPhotoList;

        @Override
        public ArrayList<Photo> getInnerDataList() {
            return mPhotoList;
        }
    }
}
