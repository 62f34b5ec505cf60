/*
 * Builds the one remind request, a POST with a type id and an owner id, and returns it as an
 * Observable; the class holds only key constants.
 */
package com.yd.android.ydz.framework.cloudapi.api;

import com.yd.android.common.request.BaseResult;
import com.yd.android.common.request.PostRequest;

import rx.Observable;

/**
 * <p>
 * 提醒相关
 * <p>
 */
public class RemindApi {

    private static final String TYPE_ID = "type_id";
    private static final String OWNER_ID = "owner_id";

    /**
     * 提醒
     *
     * @param typeId  类型id
     * @param ownerId 拥有者id
     * @return Observable<BaseResult>
     * {@link BaseResult}
     */
    public static Observable<BaseResult> takeRemind(int typeId, long ownerId) {
        PostRequest<BaseResult> request = new PostRequest<>(
                BaseResult.class, "http://server.example/api/remind", "take");
        // Unlike PictureApi, ownerId is sent even when it is 0.
        request.addParam(TYPE_ID, typeId).addParam(OWNER_ID, ownerId);
        return request.toObservable();
    }

}
