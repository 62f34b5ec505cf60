/*
 * Serializable model of a cover image that Gson can parse and that writes its own JSON for
 * requests, choosing which keys to emit from the values that are set.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.JsonConvertible;
import com.yd.android.common.util.StringUtils;

import java.io.Serializable;

public class Cover implements JsonConvertible, Serializable {

    @SerializedName("_id")
    private int mId;

    @SerializedName("img")
    private String mImg;

    public int getId() {
        return mId;
    }

    public String getImg() {
        return mImg;
    }

    public Cover() {
    }

    public Cover(int id, String img) {
        mId = id;
        mImg = img;
    }

    /**
     * Builds the JSON by hand: id 0 emits only img, e.g. {"img":"a.jpg"}; an empty image emits
     * only _id, e.g. Cover(5, null) gives {"_id":5}; otherwise both keys are written.
     */
    @Override
    public String toJsonString() {
        if (mId == 0) {
            return String.format("{\"img\":\"%s\"}", mImg);
        }
        if (StringUtils.isEmpty(mImg)) {
            return String.format("{\"_id\":%d}", mId);
        }
        return String.format("{\"img\":\"%s\", \"_id\":%d}", mImg, mId);
    }
}
