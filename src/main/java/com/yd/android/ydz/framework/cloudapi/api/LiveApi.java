/*
 * Builds one POST request per live-streaming server operation. Each method creates a PostRequest
 * typed with the result class to parse, aimed at one of three endpoints (live, rank or advance)
 * plus an operation name, and adds its parameters. It then returns request.toObservable(), except
 * createRoom, which hands back the request itself. Paged lists take the page from the caller and
 * always ask for 20 items. An id of 0 is left out only where a method checks for it; elsewhere ids
 * are sent as given.
 */
package com.yd.android.ydz.framework.cloudapi.api;

import com.yd.android.common.request.BaseResult;
import com.yd.android.common.request.FetchRequest;
import com.yd.android.common.request.PostRequest;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.framework.cloudapi.result.AdvanceDetailResult;
import com.yd.android.ydz.framework.cloudapi.result.AdvanceListResult;
import com.yd.android.ydz.framework.cloudapi.result.CheckConfigResult;
import com.yd.android.ydz.framework.cloudapi.result.DiamondPayConfigListResult;
import com.yd.android.ydz.framework.cloudapi.result.GiftInfoListResult;
import com.yd.android.ydz.framework.cloudapi.result.LiveIntroItemListResult;
import com.yd.android.ydz.framework.cloudapi.result.LiveIntroItemResult;
import com.yd.android.ydz.framework.cloudapi.result.LiveRankUserListResult;
import com.yd.android.ydz.framework.cloudapi.result.LiveUserInfoResult;
import com.yd.android.ydz.framework.cloudapi.result.RankDurationInfoResult;
import com.yd.android.ydz.framework.cloudapi.result.StreamIdResult;
import com.yd.android.ydz.framework.cloudapi.result.ViewerListResult;

import rx.Observable;

/**
 * 直播相关的Api
 */
public class LiveApi {

    /**
     * Paging parameter names; callers only choose the page number, since every paged call here
     * sends the same size.
     */
    private static final String KEY_PAGE = "page";
    private static final String KEY_SIZE = "size";
    /**
     * With page 3, a paged call sends page=3 and size=20.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;

    /**
     * Parameter names for room, user, advance and comment ids, shared across the live, rank and
     * advance endpoints.
     */
    private static final String KEY_ROOM_ID = "room_id";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_ADVANCE_ID = "advance_id";
    private static final String KEY_COMMENT_ID = "comment_id";

    /**
     * 查询视频直播列表
     */
    public static Observable<LiveIntroItemListResult> fetchLiveList(long newId, int page) {
        final PostRequest<LiveIntroItemListResult> request = new PostRequest<>(LiveIntroItemListResult.class, "http://live.api.sample-host.example/live", "getLiveList");
        // A newId of 0 leaves user_id out, so the list is requested with no user; any other value
        // is sent.
        if (newId != 0) {
            request.addParam(KEY_USER_ID, newId);
        }
        // Page and size go through addPageParam rather than addParam, and the size is always
        // DEFAULT_PAGE_SIZE.
        request.addPageParam(KEY_PAGE, page)
                .addPageParam(KEY_SIZE, DEFAULT_PAGE_SIZE);
        return request.toObservable();
    }

    /**
     * 查询视频热门直播列表
     */
    public static Observable<LiveIntroItemListResult> fetchLiveHotList(int page) {
        // Same paging as fetchLiveList but with no user parameter; only the operation name sets it
        // apart from fetchLiveClosingList.
        final PostRequest<LiveIntroItemListResult> request = new PostRequest<>(LiveIntroItemListResult.class, "http://live.api.sample-host.example/live", "getLiveHotList");
        request.addPageParam(KEY_PAGE, page)
                .addPageParam(KEY_SIZE, DEFAULT_PAGE_SIZE);
        return request.toObservable();
    }

    /**
     * 查询视频结束直播列表
     */
    public static Observable<LiveIntroItemListResult> fetchLiveClosingList(int page) {
        final PostRequest<LiveIntroItemListResult> request = new PostRequest<>(LiveIntroItemListResult.class, "http://live.api.sample-host.example/live", "getLiveClosingList");
        request.addPageParam(KEY_PAGE, page)
                .addPageParam(KEY_SIZE, DEFAULT_PAGE_SIZE);
        return request.toObservable();
    }

    /**
     * 获取视频用户详细信息
     */
    public static Observable<LiveUserInfoResult> fetchLiveUserInfo(long roomId, long newId) {
        final PostRequest<LiveUserInfoResult> request = new PostRequest<>(LiveUserInfoResult.class, "http://live.api.sample-host.example/live", "getLiveUserInfo");
        // room_id is left out when roomId is 0, while user_id is always sent, even when newId is
        // 0.
        if (roomId != 0) {
            request.addParam(KEY_ROOM_ID, roomId);
        }
        request.addParam(KEY_USER_ID, newId);
        return request.toObservable();
    }

    /**
     * 关闭直播间
     */
    public static Observable<LiveIntroItemResult> closeRoom(long roomId) {
        // Unlike fetchLiveUserInfo, room_id is sent as given here, with no check for 0.
        final PostRequest<LiveIntroItemResult> request = new PostRequest<>(LiveIntroItemResult.class, "http://live.api.sample-host.example/live", "closeRoom");
        request.addParam(KEY_ROOM_ID, roomId);
        return request.toObservable();
    }

    /**
     * 观看人员列表
     */
    public static Observable<ViewerListResult> fetchViewerList(long roomId, int page) {
        // Combines a room_id filter with the shared page and size parameters.
        final PostRequest<ViewerListResult> request = new PostRequest<>(ViewerListResult.class, "http://live.api.sample-host.example/live", "getViewerList");
        request.addParam(KEY_ROOM_ID, roomId);
        request.addPageParam(KEY_PAGE, page)
                .addPageParam(KEY_SIZE, DEFAULT_PAGE_SIZE);
        return request.toObservable();
    }

    /**
     * 取消回看
     */
    public static Observable<BaseResult> cancelViewSave(long roomId) {
        // cancelViewSave and deleteBackLook differ only in the operation name; both send room_id
        // and parse a plain BaseResult.
        final PostRequest<BaseResult> request = new PostRequest<>(BaseResult.class, "http://live.api.sample-host.example/live", "cancelViewSave");
        request.addParam(KEY_ROOM_ID, roomId);
        return request.toObservable();
    }

    /**
     * 删除回看
     */
    public static Observable<BaseResult> deleteBackLook(long roomId) {
        final PostRequest<BaseResult> request = new PostRequest<>(BaseResult.class, "http://live.api.sample-host.example/live", "deleteBackLook");
        request.addParam(KEY_ROOM_ID, roomId);
        return request.toObservable();
    }

    /**
     * 创建直播间, location为空时不传
     */
    public static FetchRequest<LiveIntroItemResult> createRoom(String title, String img, boolean syncTrend, LiveIntroItem.LocationEntity location) {
        // Uses the createRoomV2 operation and returns the PostRequest itself rather than an
        // observable, so the caller decides how to run it.
        final PostRequest<LiveIntroItemResult> request = new PostRequest<>(LiveIntroItemResult.class, "http://live.api.sample-host.example/live", "createRoomV2");
        request.addParam("title", title);
        request.addParam("img", img);
        request.addParam("sync_trend", syncTrend);
        // A non-null LocationEntity is passed to addParam as the location value itself.
        if(location!=null) {
            request.addParam("location", location);
        }
        return request;
    }

    /**
     * 直播间信息
     */
    public static Observable<LiveIntroItemResult> fetchRoomDetail(long roomId) {
        // Room detail parses into the same LiveIntroItemResult type that closeRoom and createRoom
        // use.
        final PostRequest<LiveIntroItemResult> request = new PostRequest<>(LiveIntroItemResult.class, "http://live.api.sample-host.example/live", "getDetail");
        request.addParam(KEY_ROOM_ID, roomId);
        return request.toObservable();
    }

    /**
     * 获取所有礼物列表
     */
    public static Observable<GiftInfoListResult> fetchGiftList() {
        // No parameters, so the gift list request is built and converted in one expression, as is
        // the pay config request below.
        return new PostRequest<>(GiftInfoListResult.class, "http://live.api.sample-host.example/live", "giftAll").toObservable();
    }

    /**
     * 获取钻石购买配置
     */
    public static Observable<DiamondPayConfigListResult> fetchPayConfigList() {
        return new PostRequest<>(DiamondPayConfigListResult.class, "http://live.api.sample-host.example/live", "payConfigAll").toObservable();
    }

    /**
     * 设置贡献榜周期
     */
    public static Observable<RankDurationInfoResult> setRankDuration(long roomId, int duration) {
        // Rank operations use the rank endpoint instead of the live one.
        final PostRequest<RankDurationInfoResult> request = new PostRequest<>(RankDurationInfoResult.class, "http://live.api.sample-host.example/rank", "setDuration");
        // addParam returns the request, which lets room_id and duration be added in one chain;
        // duration is sent unchecked.
        request.addParam(KEY_ROOM_ID, roomId).addParam("duration", duration);
        return request.toObservable();
    }

    /**
     * 贡献榜列表
     */
    public static Observable<LiveRankUserListResult> fetchRankList(long roomId) {
        final PostRequest<LiveRankUserListResult> request = new PostRequest<>(LiveRankUserListResult.class, "http://live.api.sample-host.example/rank", "getRankList");
        request.addParam(KEY_ROOM_ID, roomId);
        return request.toObservable();
    }

    /**
     * 设置置顶
     */
    public static Observable<BaseResult> setRankTop(long roomId, long newId) {
        // setRankTop and cancelRankTop send the same room_id and user_id pair and differ only in
        // the operation name.
        final PostRequest<BaseResult> request = new PostRequest<>(BaseResult.class, "http://live.api.sample-host.example/rank", "setTop");
        request.addParam(KEY_ROOM_ID, roomId).addParam(KEY_USER_ID, newId);
        return request.toObservable();
    }

    /**
     * 取消置顶
     */
    public static Observable<BaseResult> cancelRankTop(long roomId, long newId) {
        final PostRequest<BaseResult> request = new PostRequest<>(BaseResult.class, "http://live.api.sample-host.example/rank", "cancelTop");
        request.addParam(KEY_ROOM_ID, roomId).addParam(KEY_USER_ID, newId);
        return request.toObservable();
    }

    /**
     * 预告列表
     */
    public static Observable<AdvanceListResult> fetchAdvanceList(int page) {
        // Advance operations use the advance endpoint; this list is paged like the live lists but
        // carries no room or user filter.
        final PostRequest<AdvanceListResult> request = new PostRequest<>(AdvanceListResult.class, "http://live.api.sample-host.example/advance", "getAdvanceList");
        request.addPageParam(KEY_PAGE, page)
                .addPageParam(KEY_SIZE, DEFAULT_PAGE_SIZE);
        return request.toObservable();
    }

    /**
     * 预告详情
     */
    public static Observable<AdvanceDetailResult> fetchAdvanceDetail(long advanceId) {
        // The advance is identified only by advance_id, sent even when 0.
        final PostRequest<AdvanceDetailResult> request = new PostRequest<>(AdvanceDetailResult.class, "http://live.api.sample-host.example/advance", "getAdvanceDetail");
        request.addParam(KEY_ADVANCE_ID, advanceId);
        return request.toObservable();
    }

    /**
     * 提问
     */
    public static Observable<BaseResult> markWantQuestion(long commentId) {
        // Although it sits on the advance endpoint, this sends only comment_id and no advance_id.
        final PostRequest<BaseResult> request = new PostRequest<>(BaseResult.class, "http://live.api.sample-host.example/advance", "wantQuestion");
        request.addParam(KEY_COMMENT_ID, commentId);
        return request.toObservable();
    }

    /**
     * 检查直播配置
     */
    public static Observable<CheckConfigResult> fetchCheckConfig() {
        // Takes no parameters and returns the observable directly.
        return new PostRequest<>(CheckConfigResult.class, "http://live.api.sample-host.example/live", "checkConfig").toObservable();
    }

    /**
     * 获取streamId
     */
    public static Observable<StreamIdResult> fetchStreamId(long roomId) {
        // room_id is sent unchecked, so a roomId of 0 still reaches the server.
        final PostRequest<StreamIdResult> request = new PostRequest<>(StreamIdResult.class, "http://live.api.sample-host.example/live", "getStreamId");
        request.addParam(KEY_ROOM_ID, roomId);
        return request.toObservable();
    }

}
