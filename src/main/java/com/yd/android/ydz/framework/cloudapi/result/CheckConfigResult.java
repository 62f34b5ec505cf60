/*
 * Binds DataRequestResult to CheckConfig, so a reply carrying one config object parses.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.yd.android.common.request.DataRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.live.CheckConfig;

public class CheckConfigResult extends DataRequestResult<CheckConfig> {
}
