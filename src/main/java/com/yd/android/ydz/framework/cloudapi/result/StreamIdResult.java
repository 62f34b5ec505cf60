/*
 * Unwraps a StreamId result so that callers get the stream id as a plain long.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.yd.android.common.request.SingleRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.StreamId;

public class StreamIdResult extends SingleRequestResult<StreamId> {

    /**
     * Returns 0 when no data was parsed, so 0 stands for both a missing id and an id of 0.
     */
    public long getStreamId(){
        final StreamId streamId = getData();
        return (streamId != null) ? streamId.getStreamId() : 0L;
    }

}
