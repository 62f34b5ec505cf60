/*
 * Binds DataRequestResult to Advert, so Gson parses a reply carrying one advert.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.yd.android.common.request.DataRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.Advert;

public class AdvertResult extends DataRequestResult<Advert>{
}
