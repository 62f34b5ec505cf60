/*
 * Turns one result type into another before ModuleRequestHelper posts it.
 */
package com.yd.android.ydz.framework.constant;

import com.yd.android.common.request.BaseResult;

public interface ResultConverter<Result extends BaseResult, TargetResult extends BaseResult> {

    TargetResult convert(Result result);

}
