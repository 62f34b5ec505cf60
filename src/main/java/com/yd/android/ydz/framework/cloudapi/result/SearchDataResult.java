package com.yd.android.ydz.framework.cloudapi.result;

import com.yd.android.common.request.SingleRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.SearchData;

/**
 * Result of search data
 */
public class SearchDataResult extends SingleRequestResult<SearchData>{
}
