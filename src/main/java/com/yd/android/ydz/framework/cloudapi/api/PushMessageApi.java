/*
 * Builds POST requests for push-device registration and user messages against two endpoints, push
 * and message. Four of the five methods return the PostRequest typed as a FetchRequest for the
 * caller to run; only markReadByType converts it with toObservable(). Paged message lists take the
 * page from the caller and a fixed size of 20.
 */
package com.yd.android.ydz.framework.cloudapi.api;

import com.yd.android.common.request.BaseResult;
import com.yd.android.common.request.FetchRequest;
import com.yd.android.common.request.PostRequest;
import com.yd.android.ydz.framework.cloudapi.result.MessageListResult;
import com.yd.android.ydz.framework.cloudapi.result.MsgStatusListResult;

import rx.Observable;

/**
 * 推送与消息API
 */
public class PushMessageApi {

    /**
     * type_id is shared by device registration and by the message-type operations.
     */
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_TYPE_ID = "type_id";
    private static final String KEY_PAGE = "page";
    private static final String KEY_SIZE = "size";
    /**
     * Page size 20, the same value LiveApi uses but defined separately here, so changing one does
     * not change the other.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;

    /**
     * 注册推送设备
     */
    public static FetchRequest<BaseResult> registerDevice(String deviceId, int type) {
        final PostRequest<BaseResult> postRequest = new PostRequest<>(BaseResult.class, "http://api.sample-host.example/api/push", "install");
        // The int type argument is sent under type_id, added before device_id.
        postRequest.addParam(KEY_TYPE_ID, type);
        postRequest.addParam(KEY_DEVICE_ID, deviceId);
        return postRequest;
    }

    /**
     * 用户消息列表
     */
    public static FetchRequest<MessageListResult> fetchMessageList(int page) {
        // Paged list of all messages: page from the caller, size fixed at DEFAULT_PAGE_SIZE.
        final PostRequest<MessageListResult> request = new PostRequest<>(MessageListResult.class, "http://api.sample-host.example/api/message", "list");
        request.addPageParam(KEY_PAGE, page)
                .addPageParam(KEY_SIZE, DEFAULT_PAGE_SIZE);
        return request;
    }

    /**
     * 消息状态列表
     */
    public static FetchRequest<MsgStatusListResult> fetchMsgStatusList() {
        // No parameters are added; the status request is returned exactly as constructed.
        final PostRequest<MsgStatusListResult> request = new PostRequest<>(MsgStatusListResult.class, "http://api.sample-host.example/api/message", "status");
        return request;
    }

    /**
     * 分类消息列表
     */
    public static FetchRequest<MessageListResult> fetchMessagesByType(int typeId, int page) {
        // Like fetchMessageList but filtered by type: type 5 with page 2 sends type_id=5, page=2
        // and size=20.
        final PostRequest<MessageListResult> request = new PostRequest<>(MessageListResult.class, "http://api.sample-host.example/api/message", "listByType");
        request.addParam(KEY_TYPE_ID, typeId);
        request.addPageParam(KEY_PAGE, page)
                .addPageParam(KEY_SIZE, DEFAULT_PAGE_SIZE);
        return request;
    }

    /**
     * 消息标记已读
     */
    public static Observable<BaseResult> markReadByType(int typeId) {
        // Unlike the other message methods, this returns an observable rather than the request
        // object.
        final PostRequest<BaseResult> request = new PostRequest<>(BaseResult.class, "http://api.sample-host.example/api/message", "readByType");
        request.addParam(KEY_TYPE_ID, typeId);
        return request.toObservable();
    }

}
