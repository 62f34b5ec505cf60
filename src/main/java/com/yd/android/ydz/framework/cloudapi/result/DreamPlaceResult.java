/*
 * Types a reply whose data holds two tag lists, which Gson parses from domestic_list and
 * external_list into WrapDreamPlaceTag.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.DataRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.Tag;

import java.io.Serializable;
import java.util.ArrayList;

public class DreamPlaceResult extends DataRequestResult<DreamPlaceResult.WrapDreamPlaceTag> {
    /**
     * Being Serializable lets the wrapper go through Java serialization, which also needs Tag to
     * be Serializable whenever the lists hold entries.
     */
    public static class WrapDreamPlaceTag implements Serializable{
        /**
         * Each list stays null on its own when its key is missing, so a reply with only
         * external_list leaves this one null.
         */
        @SerializedName("domestic_list")
        private ArrayList<Tag> mDomesticTagList;
        @SerializedName("external_list")
        private ArrayList<Tag> mExternalTagList;

        public ArrayList<Tag> getDomesticTagList() {
            return mDomesticTagList;
        }

        public ArrayList<Tag> getExternalTagList() {
            return mExternalTagList;
        }
    }
}
