package com.yd.android.ydz.framework.cloudapi.result;

import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.framework.cloudapi.data.ImgIdUrl;

/**
 * This concrete subclass keeps ImgIdUrl as BaseResult's type argument despite erasure.
 */
public class ImgIdUrlResult extends BaseResult<ImgIdUrl> {
}
