/*
 * Types a reply carrying one Certificate inside a wrapper object, using WrapRequestResult with
 * WrapCertificate as the part Gson fills.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.WrapRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.Certificate;

public class CertificateResult extends WrapRequestResult<Certificate, CertificateResult.WrapCertificate> {
    public static final class WrapCertificate implements WrapRequestResult.WrapData<Certificate>{
        /**
         * The certificate is read from certificate_info, so getInnerData returns null when that
         * key is missing.
         */
        @SerializedName("certificate_info")
        private Certificate mCertificate;

        @Override
        public Certificate getInnerData() {
            return mCertificate;
        }
    }
}
