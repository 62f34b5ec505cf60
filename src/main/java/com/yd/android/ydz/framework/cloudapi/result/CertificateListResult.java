/*
 * Types a list reply of Certificate items for Gson, with WrapCertificateList handing the parsed
 * list to ListRequestResult through getInnerDataList.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.Certificate;

import java.util.ArrayList;

public class CertificateListResult  extends ListRequestResult<Certificate, CertificateListResult.WrapCertificateList> {
    public static final class WrapCertificateList extends ListData<Certificate>{
        /**
         * The list is read from certificate_list and stays null when that key is not in the reply.
         */
        @SerializedName("certificate_list")
        private ArrayList<Certificate> mCertificateList;

        @Override
        public ArrayList<Certificate> getInnerDataList() {
            return mCertificateList;
        }
    }
}
