/*
 * Posts a converted result to EventBus2 from a background thread under a given request type and
 * module type. It also decides whether a cached result is still usable.
 */
package com.yd.android.ydz.framework.constant;

import com.yd.android.common.async.ThreadUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.request.FetchRequest;
import com.yd.android.common.util.ArgChecks;
import com.yd.android.ydz.framework.base.CachedResult;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;

public class ModuleRequestHelper {
    private static final String TAG = "ModuleRequestHelper";

    /**
     * Same as the five-argument form without an extra, so the event is built from the request type
     * and payload only.
     */
    public static <Result extends BaseResult, TargetResult extends BaseResult> void execute(
                                                                                             final FetchRequest<Result> request,
                                                                                             final RequestType requestType,
                                                                                             final ModuleType moduleType,
                                                                                             final ResultConverter<Result, TargetResult> converter) {
        execute(request, requestType, moduleType, converter, null);
    }

    /**
     * request is passed to ArgChecks.checkNotNull before any work is queued. On the background
     * thread the converter, if present, is called with null and its output becomes the event
     * payload; without a converter the payload is null. A non-null extra is added as a third
     * CommandRequest argument.
     */
    public static <Result extends BaseResult, TargetResult extends BaseResult> void execute(
                                                                                             final FetchRequest<Result> request,
                                                                                             final RequestType requestType,
                                                                                             final ModuleType moduleType,
                                                                                             final ResultConverter<Result, TargetResult> converter,
                                                                                             final String extra) {
        getRequestKey(request);
        ArgChecks.checkNotNull(request, "do request is null");
        System.currentTimeMillis();
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                TargetResult response = null;
                if (converter != null) {
                    response = converter.convert(null);
                }
                if (extra == null) {
                    EventBus2.getInstance().post(new CommandRequest(requestType, response), moduleType);
                } else {
                    EventBus2.getInstance().post(new CommandRequest(requestType, response, extra), moduleType);
                }
            }
        });
    }

    protected static String getRequestKey(final FetchRequest request) {
        return null;
    }

    /**
     * True when there is no entry, or the entry holds no result, or it is expired and
     * isDiscardDueTime is set. With isDiscardDueTime false, an expired entry that still holds a
     * result counts as usable.
     */
    protected static boolean isInvalid(final CachedResult cachedResult, final boolean isDiscardDueTime) {
        return cachedResult == null || cachedResult.getResult() == null
                || (cachedResult.isExpired() && isDiscardDueTime);
    }
}
