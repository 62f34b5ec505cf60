/*
 * Binds ItemRequestResult to GuideItem and adds no fields or methods of its own.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.yd.android.common.request.ItemRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.GuideItem;

public class GuideResult extends ItemRequestResult<GuideItem> {

}
