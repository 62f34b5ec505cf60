/*
 * Concrete subclass fixing BaseResult's type argument to IdMessage.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.framework.cloudapi.data.IdMessage;

public class IdMessageResult extends BaseResult<IdMessage> {
}
