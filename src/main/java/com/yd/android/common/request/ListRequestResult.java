/*
 * Reads list answers whose data is a ListWrapper: a subclass supplies the list through
 * getInnerDataList, and the shared extra field carries the paging figures. Both getters return
 * null when data is absent.
 */
package com.yd.android.common.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A result whose "data" object holds the list under a key of its own, and the paging figures
 * under "extra".
 */
public class ListRequestResult<T, W extends ListRequestResult.ListWrapper<T>> extends PageListResult<T, W> {

    @Override
    public ArrayList<T> getInnerDataList() {
        W data = getData();
        return data != null ? data.getInnerDataList() : null;
    }

    @Override
    public RequestExtra getExtra() {
        W data = getData();
        return data != null ? ((ListWrapper<T>) data).mExtra : null;
    }

    public static abstract class ListWrapper<T> implements Serializable {
        /**
         * Gson fills this from the extra key inside the data object.
         */
        @SerializedName("extra")
        private RequestExtra mExtra;

        public abstract ArrayList<T> getInnerDataList();
    }

    public static abstract class ListData<T> extends ListWrapper<T> {
    }

    public static abstract class InnerData<T> extends ListWrapper<T> {
    }
}
