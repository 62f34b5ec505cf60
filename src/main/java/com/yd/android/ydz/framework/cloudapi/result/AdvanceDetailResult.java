/*
 * Binds DataRequestResult to AdvanceIntro, so a reply whose data is one advance intro parses.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.yd.android.common.request.DataRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.live.AdvanceIntro;

public class AdvanceDetailResult extends DataRequestResult<AdvanceIntro> {
}
