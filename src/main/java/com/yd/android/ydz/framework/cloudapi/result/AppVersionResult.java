/*
 * Fixes DataRequestResult's data type to AppVersion, giving requests a concrete result class to
 * name.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.yd.android.common.request.DataRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.AppVersion;

public class AppVersionResult extends DataRequestResult<AppVersion> {
}
