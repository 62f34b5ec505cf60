/*
 * Binds DataRequestResult to ActivityIntro, so a reply whose data is one activity intro parses
 * without any added fields.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.yd.android.common.request.DataRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.ActivityIntro;

public class ActivityIntroResult extends DataRequestResult<ActivityIntro> {
}
