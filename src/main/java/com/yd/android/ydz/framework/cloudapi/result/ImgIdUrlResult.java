package com.yd.android.ydz.framework.cloudapi.result;

import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.framework.cloudapi.data.IdUrlMsg;

/**
 * This concrete subclass keeps IdUrlMsg as BaseResult's type argument despite erasure.
 */
public class ImgIdUrlResult extends BaseResult<IdUrlMsg> {
}
