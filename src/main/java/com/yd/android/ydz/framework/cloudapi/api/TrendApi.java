/*
 * Builds the requests for the trend endpoints: listing, reading, creating and deleting posts, tag
 * lookups, banners and redirect details. Each method creates a PostRequest or GetRequest from a
 * result class, a base URL from UrlConstants and an action name, then attaches parameters. It then
 * either returns the request itself as a FetchRequest for the caller to run, or converts it with
 * toObservable. Paged lists share the page and size parameter names and the fixed page size of 15.
 * Numeric filters are attached only when positive. No state is kept between calls; each method
 * builds a fresh request.
 */
package com.yd.android.ydz.framework.cloudapi.api;

import com.yd.android.common.request.BaseResult;
import com.yd.android.common.request.FetchRequest;
import com.yd.android.common.request.GetRequest;
import com.yd.android.common.request.PostRequest;
import com.yd.android.ydz.framework.cloudapi.model.QueryFilter;
import com.yd.android.ydz.framework.cloudapi.result.BannerListResult;
import com.yd.android.ydz.framework.cloudapi.result.FindInfoListResult;
import com.yd.android.ydz.framework.cloudapi.result.FindInfoResult;
import com.yd.android.ydz.framework.cloudapi.result.HotTagTrendListResult;
import com.yd.android.ydz.framework.cloudapi.result.ListByTagDataResult;
import com.yd.android.ydz.framework.cloudapi.result.RedirectDetailResult;
import com.yd.android.ydz.framework.cloudapi.result.TagListResult;
import com.yd.android.ydz.framework.cloudapi.result.TrendTagDetailResult;
import com.yd.android.ydz.framework.cloudapi.result.TrendTagListResult;

import rx.Observable;

/**
 * All members are static; the parameter-name constants below are the exact field names put on the
 * wire, so renaming a value changes what the server receives.
 */
public class TrendApi {

    //参数
    private static final String pageParam = "page";
    private static final String sizeParam = "size";

    /**
     * "id" is shared by the detail and delete requests, both of which carry the post id under it.
     */
    private static final String idParam = "id";
    private static final String tabTypeParam = "tab_type";
    private static final String fansTypeParam = "fans_type";
    private static final String sexTypeParam = "sex_type";
    /**
     * Sent by createTrend only when the filter's group id is positive.
     */
    private static final String groupIdParam = "group_id";

    private static final String locationParam = "location";
    private static final String departureParam = "departure";


    /**
     * The create fields from here down are passed to addOptionalParam, unlike location, group id
     * and departure time, which are checked here before addParam.
     */
    private static final String tagsParam = "tags";
    private static final String descParam = "desc"; //描述
    private static final String imgListParam = "img_list";

    //参数
    private static final String memberIdParam = "member_id";

    //发帖时候，出游日
    private static final String departureTimeParam = "departure_time";
    private static final String departurePlaceParam = "departure_place";
    private static final String arrivePlaceParam = "arrive_place";

    //默认大小
    private static final int defaultPageSize = 15;

    //动态列表，只在参数大于0时带上筛选条件
    public static Observable<FindInfoListResult> listTrends(int page, int tabType, int fansType
            , int sexType) {
        // Posts to the "list" action of the trend base URL and returns an Observable rather than
        // the raw request.
        PostRequest<FindInfoListResult> request = new PostRequest<>(
                FindInfoListResult.class, UrlConstants.trendUrl, "list");

        // A tab, fans or sex value of 0 or less is left out entirely, so 0 means "no filter"; e.g.
        // listTrends(1, 0, 2, 0) sends only fans_type=2 plus the paging fields.
        if(tabType > 0) {
            request.addParam(tabTypeParam, tabType);
        }

        if (fansType > 0) {
            request.addParam(fansTypeParam, fansType);
        }

        if(sexType > 0) {
            request.addParam(sexTypeParam, sexType);
        }

        // Paging is added last through addPagingParam, and size is always 15 whatever the caller
        // needs.
        request.addPagingParam(pageParam, page).addPagingParam(sizeParam, defaultPageSize);
        return request.toObservable();
    }

    /**
     * The "listV2" action takes no filters at all, only page and the fixed size.
     */
    public static Observable<FindInfoListResult> listTrendsV2(int page) {
        PostRequest<FindInfoListResult> request = new PostRequest<>(
                FindInfoListResult.class, UrlConstants.trendUrl, "listV2");

        request.addPagingParam(pageParam, page).addPagingParam(sizeParam, defaultPageSize);
        return request.toObservable();
    }

    /**
     * The "listV3" action keeps just the fans filter, with the same rule that values of 0 or less
     * are omitted.
     */
    public static Observable<FindInfoListResult> listTrendsV3(int page, int fansType) {
        PostRequest<FindInfoListResult> request = new PostRequest<>(
                FindInfoListResult.class, UrlConstants.trendUrl, "listV3");

        if (fansType > 0) {
            request.addParam(fansTypeParam, fansType);
        }

        request.addPagingParam(pageParam, page).addPagingParam(sizeParam, defaultPageSize);
        return request.toObservable();
    }

    //查询个人帖子
    public static FetchRequest<FindInfoListResult> myTrends(long userId, int page) {
        // Returns the unrun request so the caller chooses when to execute it; the user id travels
        // as member_id.
        PostRequest<FindInfoListResult> request = new PostRequest<>(
                FindInfoListResult.class, UrlConstants.trendUrl, "myList");

        request.addParam(memberIdParam, userId);
        request.addPagingParam(pageParam, page).addPagingParam(sizeParam, defaultPageSize);
        return request;
    }

    //帖子详情
    public static FetchRequest<FindInfoResult> trendDetailRequest(long id) {
        // Hits the same "detail" action with the same id as trendDetail; the two differ only in
        // returning the request versus an Observable.
        PostRequest<FindInfoResult> request = new PostRequest<>(
                FindInfoResult.class, UrlConstants.trendUrl, "detail"
        );
        request.addParam(idParam, id);
        return request;
    }

    //帖子详情
    public static Observable<FindInfoResult> trendDetail(long id) {
        PostRequest<FindInfoResult> request = new PostRequest<>(
                FindInfoResult.class, UrlConstants.trendUrl, "detail"
        );
        request.addParam(idParam, id);
        return request.toObservable();
    }

    //删除帖子
    public static FetchRequest<BaseResult> deleteTrend(long id) {
        // Deletion posts only the id and yields a plain BaseResult.
        PostRequest<BaseResult> request = new PostRequest<>(BaseResult.class, UrlConstants.trendUrl,
                "delete");
        request.addParam(idParam, id);
        return request;
    }

    //创建帖子
    public static FetchRequest<BaseResult> createTrend(QueryFilter filter) {
        PostRequest<BaseResult> request = new PostRequest<>(
                BaseResult.class, UrlConstants.trendUrl, "create");
        // A group id of 0 or less is not sent, so the post is created without a group.
        if (filter.getGroupId() > 0) {
            request.addParam(groupIdParam, filter.getGroupId());
        }

        // Location is null-checked here and sent with addParam.
        if (filter.getLocation() != null) {
            request.addParam(locationParam, filter.getLocation());
        }
        request.addOptionalParam(departureParam, filter.getDeparture());
        request.addOptionalParam(tagsParam, filter.getTags());
        request.addOptionalParam(descParam, filter.getDesc());
        request.addOptionalParam(imgListParam, filter.getImgList());

        request.addOptionalParam(departurePlaceParam, filter.getDeparturePlace());

        // getDepartureTime is compared with null, so it returns a wrapper; the check must come
        // first because dividing a null wrapper would throw NullPointerException on unboxing.
        if (filter.getDepartureTime() != null) {
            // 毫秒转为秒
            request.addParam(departureTimeParam, filter.getDepartureTime() / 1000);
        }

        request.addOptionalParam(arrivePlaceParam, filter.getArrivePlace());
        return request;
    }

    //发帖选择标签
    public static FetchRequest<TagListResult> trendTags() {
        // Fetched with GET from the tag base URL and returned unrun.
        GetRequest<TagListResult> request = new GetRequest<>(
                TagListResult.class, UrlConstants.tagUrl, "trendTags"
        );
        return request;
    }

    //发帖选择标签
    public static Observable<TrendTagListResult> trendTagsByTop() {
        // Same tag base URL, different action, returned as an Observable.
        GetRequest<TrendTagListResult> request = new GetRequest<>(
                TrendTagListResult.class, UrlConstants.tagUrl, "trendTagsByTop"
        );
        return request.toObservable();
    }

    // BANNER数据
    public static Observable<BannerListResult> bannerList() {
        // Banners come from the found base URL, not the trend one.
        GetRequest<BannerListResult> request = new GetRequest<>(
                BannerListResult.class, UrlConstants.foundUrl, "bannerList"
        );
        return request.toObservable();
    }

    public static Observable<HotTagTrendListResult> hotTagTrends(int page) {
        // Chained form works because each add call returns the request; paging uses the shared
        // size of 15.
        return new GetRequest<>(HotTagTrendListResult.class, UrlConstants.trendUrl, "hotTagList")
                .addPagingParam(pageParam, page).addPagingParam(sizeParam, defaultPageSize)
                .toObservable();
    }

    public static Observable<ListByTagDataResult> listTrendsByTagV2(String tag, int choiceType, int page) {
        // Tag and choice_type are always sent, even when choiceType is 0, unlike the positive-only
        // filters in listTrends.
        return new GetRequest<>(ListByTagDataResult.class, UrlConstants.trendUrl, "listByTagV2")
                .addParam("tag", tag)
                .addParam("choice_type", choiceType)
                .addPagingParam(pageParam, page).addPagingParam(sizeParam, defaultPageSize)
                .toObservable();
    }

    // 根据标签查询话题列表
    public static Observable<ListByTagDataResult> listTrendsByTag(String tag, int page) {
        return new GetRequest<>(ListByTagDataResult.class, UrlConstants.trendUrl, "listByTag")
                .addParam("tag", tag)
                .addPagingParam(pageParam, page).addPagingParam(sizeParam, defaultPageSize)
                .toObservable();
    }

    // 根据id查询跳转内容id和跳转信息
    public static Observable<RedirectDetailResult> redirectDetail(long id) {
        // The id goes into the path, not a parameter: apiBaseUrl ends in a slash, so id 42 yields
        // apiBaseUrl + "redirect/detail/42". No action name argument is passed.
        return new GetRequest<>(
                RedirectDetailResult.class,
                UrlConstants.apiBaseUrl + "redirect/detail/" + id).toObservable();
    }

    // 根据标签名查询话题详情
    public static Observable<TrendTagDetailResult> trendTagDetail(String tagName) {
        // Looks a tag up by its name under the "name" field.
        PostRequest<TrendTagDetailResult> request = new PostRequest<>(
                TrendTagDetailResult.class,
                UrlConstants.tagUrl,
                "trendTagDetail");
        request.addParam("name", tagName);
        return request.toObservable();
    }

        //根据tagId获取话题详情
        public static Observable<TrendTagDetailResult> trendTagDetailById(long tagId){
            // Same result type as trendTagDetail but keyed by numeric tag_id.
            PostRequest<TrendTagDetailResult> request = new PostRequest<>(
                    TrendTagDetailResult.class,
                    UrlConstants.tagUrl,
                    "trendTagDetailById");
            request.addParam("tag_id", tagId);
            return request.toObservable();
        }

        //关联直播发帖
        public static Observable<BaseResult> createTrendWithLive(long liveId, String
                img, String desc){

            // All three fields are sent unconditionally with addParam.
            PostRequest<BaseResult> request = new PostRequest<>(BaseResult.class,
                    UrlConstants.trendUrl, "createWithLive");
            request.addParam("live_id", liveId);
            request.addParam("img", img);
            request.addParam("desc", desc);
            return request.toObservable();
        }
    }
