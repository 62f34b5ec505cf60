/*
 * Binds DataRequestResult to FoundHomeData, so a reply carrying one such object parses.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.yd.android.common.request.DataRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.FoundHomeData;

public class FoundHomeResult extends DataRequestResult<FoundHomeData> {
}
