/*
 * Concrete subclass fixing BaseResult's type argument to NewIdMessage, the "new_id" reply.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.framework.cloudapi.data.NewIdMessage;

public class NewIdMessageResult extends BaseResult<NewIdMessage> {
}
