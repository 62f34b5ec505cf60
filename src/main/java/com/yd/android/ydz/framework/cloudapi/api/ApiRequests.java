package com.yd.android.ydz.framework.cloudapi.api;

import com.yd.android.common.request.BaseResult;
import com.yd.android.common.request.FetchRequest;
import com.yd.android.common.request.GetRequest;
import com.yd.android.common.request.PostRequest;
import com.yd.android.common.util.StringUtils;
import com.yd.android.ydz.framework.cloudapi.data.CommentCategoryItem;
import com.yd.android.ydz.framework.cloudapi.data.Cover;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;
import com.yd.android.ydz.framework.cloudapi.model.Credentials;
import com.yd.android.ydz.framework.cloudapi.model.MemberInfo;
import com.yd.android.ydz.framework.cloudapi.model.PlanDetail2;
import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;
import com.yd.android.ydz.framework.cloudapi.result.FlightListResult;
import com.yd.android.ydz.framework.cloudapi.result.FoundHomeResult;
import com.yd.android.ydz.framework.cloudapi.result.FoundRecommendListV2Result;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoResult;
import com.yd.android.ydz.framework.cloudapi.result.HomeFindRecommendListResult;
import com.yd.android.ydz.framework.cloudapi.result.HotAddrResult;
import com.yd.android.ydz.framework.cloudapi.result.HotDestinationResult;
import com.yd.android.ydz.framework.cloudapi.result.HotTagListResult;
import com.yd.android.ydz.framework.cloudapi.result.HotelDataListResult;
import com.yd.android.ydz.framework.cloudapi.result.HotwordListResult;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.cloudapi.result.MultiVideoResult;
import com.yd.android.ydz.framework.cloudapi.result.PlanDetailResult;
import com.yd.android.ydz.framework.cloudapi.result.PlanInfoListResult;
import com.yd.android.ydz.framework.cloudapi.result.PlanPoiListResult;
import com.yd.android.ydz.framework.cloudapi.result.RecommendGroupInfoListResult;
import com.yd.android.ydz.framework.cloudapi.result.VideoInfoListResult;

import java.util.List;

import rx.Observable;

public class ApiRequests {
    public static final String KEY_DEP_CITY = "dep_city";
    public static final String KEY_ARR_CITY = "arr_city";
    public static final String KEY_DEP_DATE = "dep_date";
    public static final String KEY_FLIGHT_NUMBER = "flight_number";
    private static final String KEY_TITLE = "title";
    private static final String KEY_INTRO = "intro";
    private static final String KEY_IMG = "img";
    private static final String KEY_MEMBER_LIMIT = "member_limit";
    private static final String KEY_STATUS = "status";
    private static final String KEY_CITY_NAME = "city_name";
    private static final String KEY_HOTEL_NAME = "hotel_name";
    private static final String KEY_START_TIME = "start_time";
    private static final String KEY_END_TIME = "end_time";
    private static final String KEY_MONEY = "money";
    private static final String KEY_HOUR = "hour";
    private static final String KEY_REMARK = "remark";
    private static final String KEY_IS_PAID = "is_paid";
    private static final String KEY_OWNER_ID = "owner_id";
    private static final String KEY_IS_AGREE = "is_agree";
    private static final String KEY_HEADLINE = "headline";
    private static final String KEY_JOIN_NEED_REVIEW = "join_need_review";
    private static final String KEY_COMPANY = "company";
    private static final String KEY_DEP_AIRPORT = "dep_airport";
    private static final String KEY_ARR_AIRPORT = "arr_airport";
    private static final String KEY_DEP_TIME = "dep_time";
    private static final String KEY_ARR_TIME = "arr_time";
    private static final String KEY_START = "start";
    private static final String KEY_STAR = "star";
    private static final String KEY_END = "end";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_TIPS_MONEY = "tips_money";
    private static final String KEY_TIPS_MONEY_OUT = "tips_money_out";
    private static final String KEY_COVERS = "covers";
    private static final String KEY_MANAGER = "manager";
    private static final String KEY_DATE_ARRANGE = "date_arrange";
    private static final String KEY_TOPIC_ID = "topic_id";
    private static final String KEY_ACCESSORIAL_SERVICE_IDS = "accessorial_service_ids";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_X = "x";
    private static final String KEY_Y = "y";
    private static final String KEY_CITY_ID = "city_id";
    private static final String KEY_DESTINATION_NAME = "destination_name";
    private static final int DEFAULT_PAGE_SIZE = 15;
    private static final String KEY_COMMENT = "comment";
    private static final String KEY_DIAMOND_COUNT = "diamond_count";
    private static final String KEY_CONCEAL = "conceal";
    private static final String KEY_TAGS = "tags";
    private static final String KEY_CATEGORIES = "categories";
    private static final String KEY_DEPARTURE_TIME = "departure_time";
    private static final String KEY_DEPARTURE = "departure";
    private static final String KEY_ARRIVE = "arrive";
    private static final String KEY_ARRIVE_TIME = "arrive_time";
    private static final String KEY_ARRANGE = "arrange";
    private static final String KEY_DAY_ID = "day_id";
    private static final String KEY_REORDER = "reorder";
    private static final String KEY_ORDER = "order";
    private static final String KEY_COST_TYPE = "cost_type";
    private static final String KEY_PRICE = "price";
    private static final String KEY_DEADLINE_TIME = "deadline_time";
    private static final String KEY_TIPS_ATTENTION = "tips_attention";
    private static final String KEY_TIPS_CONDITION = "tips_condition";
    private static final String KEY_PAGE = "page";
    private static final String KEY_SIZE = "size";
    private static final String KEY_DESTINATION = "destination";
    private static final String KEY_DESTINATIONS = "destinations";
    private static final String KEY_MONTH = "month";
    private static final String KEY_PLAN_ID = "plan_id";
    private static final String KEY_DESTINATION_ID = "destination_id";
    private static final String KEY_FROM_PLAN_ID = "from_plan_id";
    private static final String KEY_TO_PLAN_ID = "to_plan_id";
    private static final String KEY_GROUP_ID = "group_id";
    private static final String KEY_FROM_ID = "from_id";
    private static final String KEY_NEW_MEMBER_ID = "new_member_id";
    private static final String KEY_IS_GROUP = "is_group";
    private static final String KEY_MEMBER_IDS = "member_ids";
    private static final String KEY_MEMBER_ID = "member_id";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_DATE = "date";
    private static final String KEY_TYPE_ID = "type_id";
    private static final String KEY_ASK_ID = "ask_id";
    private static final String KEY_JOIN_WAY = "join_way";
    private static final String KEY_DAY = "day";

    public static PostRequest<FlightListResult> searchFlights(Credentials credentials, int page) {
        PostRequest<FlightListResult> request =
                new PostRequest<>(FlightListResult.class, "http://api.tripgroup.example/api/flight", "searchFlights");
        request.addNullableValue(KEY_DEP_CITY, credentials.getAccessKey());
        request.addNullableValue(KEY_ARR_CITY, credentials.getSecretKey());
        request.addNullableValue(KEY_DEP_DATE, credentials.getSessionToken());
        request.addNullableValue(KEY_FLIGHT_NUMBER, credentials.getEndpoint());
        request.addQuery(KEY_PAGE, page).addQuery(KEY_SIZE, DEFAULT_PAGE_SIZE);
        return request;
    }

    public static PostRequest<GroupInfoResult> getGroupInfo(long groupId) {
        PostRequest<GroupInfoResult> request =
                new PostRequest<>(GroupInfoResult.class, "http://api.tripgroup.example/api/group", "getGroupInfo");
        request.addValue(KEY_ID, groupId);
        request.addValue("showBasic", 0);
        return request;
    }

    public static FetchRequest<BaseResult> disbandGroup(long groupId) {
        FetchRequest<BaseResult> request =
                new PostRequest<>(BaseResult.class, "http://api.tripgroup.example/api/group", "delineGroup");
        request.addValue(KEY_GROUP_ID, groupId);
        return request;
    }

    public static FetchRequest<BaseResult> requestJoinGroup(long groupId) {
        FetchRequest<BaseResult> request =
                new PostRequest<>(BaseResult.class, "http://api.tripgroup.example/api/group", "askJoin");
        request.addValue(KEY_GROUP_ID, groupId);
        return request;
    }

    // status: 1 agrees, 2 refuses
    public static FetchRequest<BaseResult> handleJoinRequest(long askId, boolean isAgree) {
        FetchRequest<BaseResult> request =
                new PostRequest<>(BaseResult.class, "http://api.tripgroup.example/api/group", "dealJoin");
        request.addValue(KEY_ASK_ID, askId);
        request.addValue(KEY_STATUS, isAgree ? 1 : 2);
        return request;
    }

    public static FetchRequest<BaseResult> handleInvite(long askId, boolean isAgree) {
        FetchRequest<BaseResult> request =
                new PostRequest<>(BaseResult.class, "http://api.tripgroup.example/api/group", "dealInvite");
        request.addValue(KEY_ASK_ID, askId);
        request.addValue(KEY_STATUS, isAgree ? 1 : 2);
        return request;
    }

    public static FetchRequest<BaseResult> requestTransferGroup(long groupId, long newMemberId) {
        FetchRequest<BaseResult> request =
                new PostRequest<>(BaseResult.class, "http://api.tripgroup.example/api/group", "askTransfer");
        request.addValue(KEY_GROUP_ID, groupId);
        request.addValue(KEY_NEW_MEMBER_ID, newMemberId);
        return request;
    }

    public static FetchRequest<BaseResult> handleTransfer(long askId, boolean isAgree) {
        FetchRequest<BaseResult> request =
                new PostRequest<>(BaseResult.class, "http://api.tripgroup.example/api/group", "dealTransfer");
        request.addValue(KEY_ASK_ID, askId);
        request.addValue(KEY_STATUS, isAgree ? 1 : 2);
        return request;
    }

    public static PostRequest<BaseResult> quitGroup(long groupId) {
        PostRequest<BaseResult> request =
                new PostRequest<>(BaseResult.class, "http://api.tripgroup.example/api/group", "quitGroup");
        request.addValue(KEY_GROUP_ID, groupId);
        return request;
    }

    public static PostRequest<BaseResult> publishVote(
            int typeId, long ownerId, boolean isAgree) {
        PostRequest<BaseResult> request =
                new PostRequest<>(BaseResult.class, "http://api.tripgroup.example/api/vote", "publish");
        request.addValue(KEY_TYPE_ID, typeId).addValue(KEY_OWNER_ID, ownerId)
                .addValue(KEY_IS_AGREE, isAgree ? 1 : 0);
        return request;
    }

    public static GetRequest<PlanInfoListResult> getMyPlans(long memberId, int page) {
        GetRequest<PlanInfoListResult> request =
                new GetRequest<>(PlanInfoListResult.class, "http://api.tripgroup.example/api/plan", "getMyPlans");
        request.addQuery(KEY_PAGE, page).addQuery(KEY_SIZE, DEFAULT_PAGE_SIZE);
        request.addValue(KEY_MEMBER_ID, memberId);
        return request;
    }

    public static PostRequest<PlanInfoListResult> sortPlanDetails(List<Long> reorder) {
        PostRequest<PlanInfoListResult> request =
                new PostRequest<>(PlanInfoListResult.class, "http://api.tripgroup.example/api/plan", "dragPlanDetails");
        request.addValue(KEY_REORDER, reorder);
        return request;
    }

    public static PostRequest<GroupInfoListResult> getMyGroups(
            long memberId, int memberType, Integer manager, int page) {
        PostRequest<GroupInfoListResult> request =
                new PostRequest<>(GroupInfoListResult.class, "http://api.tripgroup.example/api/group", "getMyGroups");
        request.addQuery(KEY_PAGE, page).addQuery(KEY_SIZE, DEFAULT_PAGE_SIZE);
        request.addNullableValue(KEY_MANAGER, manager);
        request.addValue(KEY_MEMBER_ID, memberId).addValue(KEY_TYPE_ID, memberType);
        return request;
    }

    public static PostRequest<IdUrlMsgResult> clearGroupTags(long groupId) {
        PostRequest<IdUrlMsgResult> request =
                new PostRequest<>(IdUrlMsgResult.class, "http://api.tripgroup.example/api/group", "updateGroup");
        request.addValue(KEY_ID, groupId);
        request.addValue(KEY_TAGS, "");
        return request;
    }

    public static PostRequest<IdUrlMsgResult> createOrUpdateGroup(PlanDetail2 group) {
        String methodName = group.getId() == 0 ? "createGroup" : "updateGroup";
        PostRequest<IdUrlMsgResult> request =
                new PostRequest<>(IdUrlMsgResult.class, "http://api.tripgroup.example/api/group", methodName);
        if (group.getId() != 0) {
            request.addValue(KEY_ID, group.getId());
        }
        request.addNullableValue(KEY_TITLE, group.getTitle());
        request.addNullableValue(KEY_INTRO, group.getIntro());
        request.addNullableValue(KEY_IMG, group.getImageUrl());
        request.addNullableValue(KEY_LONGITUDE, group.getLongitude());
        request.addNullableValue(KEY_LATITUDE, group.getLatitude());
        request.addNullableValue(KEY_MEMBER_LIMIT, group.getCapacity());
        request.addNullableValue(KEY_TAGS, group.getTags());
        request.addNullableValue(KEY_DESTINATIONS, group.getDestinations());
        request.addNullableValue(KEY_DEPARTURE, group.getDepartureCity());
        request.addNullableValue(KEY_ARRIVE, group.getArriveCity());
        request.addNullableValue(KEY_IS_PAID, group.getPaid());
        request.addNullableValue(KEY_HEADLINE, group.getHeadLine());
        request.addNullableValue(KEY_TYPE_ID, group.getTypeId());
        request.addNullableValue(KEY_JOIN_NEED_REVIEW, group.getJoinNeedReview());
        request.addNullableValue(KEY_DATE_ARRANGE, group.getSections());
        request.addNullableValue(KEY_ARRANGE, group.getArrangeItems());
        Boolean conceal = group.getConceal();
        if (conceal != null) {
            request.addValue(KEY_CONCEAL, conceal ? 1 : 0);
        }
        request.addNullableValue(KEY_DEPARTURE_TIME, group.getStartTime());
        request.addNullableValue(KEY_DEADLINE_TIME, group.getDeadLineTime());
        request.addNullableValue(KEY_TIPS_ATTENTION, group.getTipAttention());
        request.addNullableValue(KEY_TIPS_CONDITION, group.getTipCondition());
        request.addNullableValue(KEY_TIPS_MONEY, group.getTipMoney());
        request.addNullableValue(KEY_TIPS_MONEY_OUT, group.getTipMoneyOut());
        request.addNullableValue(KEY_COVERS, group.getCovers());
        return request;
    }

    public static FetchRequest<BaseResult> removeCovers(long groupId, List<Cover> list) {
        PostRequest<BaseResult> request =
                new PostRequest<>(BaseResult.class, "http://api.tripgroup.example/api/group", "removeCovers");
        request.addValue(KEY_GROUP_ID, groupId);
        request.addValue(KEY_COVERS, list);
        return request;
    }

    public static PostRequest<PlanPoiListResult> getDestinations(
            String cityName, String destinationName, int typeId, int page) {
        PostRequest<PlanPoiListResult> request =
                new PostRequest<>(PlanPoiListResult.class, "http://api.tripgroup.example/api/poi", "getDestinations");
        request.addNullableValue(KEY_CITY_NAME, cityName);
        request.addNullableValue(KEY_DESTINATION_NAME, destinationName);
        request.addValue(KEY_TYPE_ID, typeId);
        request.addQuery(KEY_PAGE, page).addQuery(KEY_SIZE, DEFAULT_PAGE_SIZE);
        return request;
    }

    public static FetchRequest<HotDestinationResult> getHotDestinations() {
        return new PostRequest<>(
                HotDestinationResult.class, "http://api.tripgroup.example/api/poi", "getHoteDestinations");
    }

    public static PostRequest<IdUrlMsgResult> savePlanDetail(Plan plan, boolean isFlight) {
        String planMethodName =
                plan.getId() == 0 ? "addPlanDetail" : "updatePlanDetail";
        PostRequest<IdUrlMsgResult> request =
                new PostRequest<>(IdUrlMsgResult.class, "http://api.tripgroup.example/api/plan", planMethodName);

        if (plan.getGroupId() != 0L) {
            request.addValue(KEY_IS_GROUP, 1);
            request.addValue(KEY_GROUP_ID, plan.getGroupId());
        }

        if (plan.getId() != 0L) {
            request.addValue(KEY_ID, plan.getId());
        }

        request.addValue(KEY_PLAN_ID, plan.getPlanId());
        request.addValue(KEY_TYPE_ID, plan.getTypeId());
        request.addValue(KEY_DAY, plan.getDay());
        request.addValue(KEY_DESTINATIONS, plan.getDestination());
        request.addValue(KEY_NAME, plan.getName());
        request.addValue(KEY_MONEY, plan.getMoney());
        if (plan.getDayId() != 0L) {
            request.addValue(KEY_DAY_ID, plan.getDayId());
        }
        if (!StringUtils.isEmpty(plan.getAddress())) {
            request.addValue(KEY_ADDRESS, plan.getAddress());
        }
        if (!StringUtils.isEmpty(plan.getPhone())) {
            request.addValue(KEY_PHONE, plan.getPhone());
        }
        if (isFlight) {
            request.addValue(KEY_COMPANY, plan.getCompany());
            request.addValue(KEY_DEP_AIRPORT, plan.getDepAirport());
            request.addValue(KEY_ARR_AIRPORT, plan.getArrAirport());
            request.addValue(KEY_DEP_TIME, plan.getDirectDepTime());
            request.addValue(KEY_ARR_TIME, plan.getDirectArrTime());
            request.addValue(KEY_START, plan.getStartCity());
            request.addValue(KEY_END, plan.getEndCity());
        } else {
            if (!StringUtils.isEmpty(plan.getStartTime())) {
                request.addValue(KEY_START_TIME, plan.getStartTime());
            }
            if (!StringUtils.isEmpty(plan.getEndTime())) {
                request.addValue(KEY_END_TIME, plan.getEndTime());
            }
            if (!StringUtils.isEmpty(plan.getTweet())) {
                request.addValue(KEY_REMARK, plan.getTweet());
            }
            if (!StringUtils.isEmpty(plan.getImg())) {
                request.addValue(KEY_IMG, plan.getImg());
            }
        }
        return request;
    }

    public static PostRequest<RecommendGroupInfoListResult> recommendGroups(int page, int size) {
        PostRequest<RecommendGroupInfoListResult> request =
                new PostRequest<>(
                        RecommendGroupInfoListResult.class, "http://api.tripgroup.example/api/group", "recommend");
        request.addQuery(KEY_PAGE, page).addQuery(KEY_SIZE, size <= 0 ? DEFAULT_PAGE_SIZE : size);
        return request;
    }

    // group_id: 若group_id为0或不存在，则不必传参数
    public static PostRequest<PlanDetailResult> getPlanDetail(Long groupId, Long planId) {
        PostRequest<PlanDetailResult> request =
                new PostRequest<>(PlanDetailResult.class, "http://api.tripgroup.example/api/plan", "getPlanDetail");
        request.addValue(KEY_PLAN_ID, planId);
        if (groupId != null && groupId != 0L) {
            request.addValue(KEY_IS_GROUP, 1);
            request.addValue(KEY_GROUP_ID, groupId);
        }
        return request;
    }

    public static PostRequest<BaseResult> copyPlan(Long planId) {
        PostRequest<BaseResult> request =
                new PostRequest<>(BaseResult.class, "http://api.tripgroup.example/api/plan", "copyPlan");
        request.addValue(KEY_PLAN_ID, planId);
        return request;
    }

    public static FetchRequest<BaseResult> deletePlan(Long planId) {
        return new PostRequest<BaseResult>(
                BaseResult.class, "http://api.tripgroup.example/api/plan", "deletePlan")
                .addValue(KEY_PLAN_ID, planId);
    }

    public static PostRequest<GroupInfoListResult> getHotPlans(int page) {
        PostRequest<GroupInfoListResult> request =
                new PostRequest<>(GroupInfoListResult.class, "http://api.tripgroup.example/api/group", "hotPlanList");
        request.addQuery(KEY_PAGE, page).addQuery(KEY_SIZE, DEFAULT_PAGE_SIZE);
        return request;
    }

    // Searches by destination if one is given, otherwise by month
    public static PostRequest<GroupInfoListResult> searchGroups(String destination, int month, int page, int size) {
        PostRequest<GroupInfoListResult> request =
                new PostRequest<>(GroupInfoListResult.class, "http://api.tripgroup.example/api/group", "searchGroup");
        request.addQuery(KEY_PAGE, page).addQuery(KEY_SIZE, size <= 0 ? DEFAULT_PAGE_SIZE : size);
        if (StringUtils.isEmpty(destination)) {
            request.addValue(KEY_MONTH, month);
        } else {
            request.addValue(KEY_DESTINATION, destination);
        }
        return request;
    }

    public static PostRequest<HotAddrResult> getHotAddresses(int month, int page, int size) {
        PostRequest<HotAddrResult> request =
                new PostRequest<>(HotAddrResult.class, "http://api.tripgroup.example/api/group", "hotAddr");
        request.addQuery(KEY_PAGE, page).addQuery(KEY_SIZE, size <= 0 ? DEFAULT_PAGE_SIZE : size);
        request.addValue(KEY_MONTH, month);
        return request;
    }

    public static PostRequest<BaseResult> inviteMembers(
            Long groupId, Integer joinWay, List<Long> memberIds, boolean isPaid) {
        PostRequest<BaseResult> request =
                new PostRequest<>(BaseResult.class, "http://api.tripgroup.example/api/group", "inviteGroup");
        request.addValue(KEY_GROUP_ID, groupId);
        request.addValue(KEY_MEMBER_IDS, memberIds);
        if (isPaid) {
            request.addValue(KEY_JOIN_WAY, joinWay);
        }
        return request;
    }

    public static PostRequest<BaseResult> joinGroup(long groupId) {
        PostRequest<BaseResult> request =
                new PostRequest<>(BaseResult.class, "http://api.tripgroup.example/api/group", "joinGroup");
        request.addValue(KEY_GROUP_ID, groupId);
        return request;
    }

    public static FetchRequest<BaseResult> removeMember(Long groupId, Long memberId) {
        FetchRequest<BaseResult> request =
                new PostRequest<>(BaseResult.class, "http://api.tripgroup.example/api/group", "removeMember");
        request.addValue(KEY_GROUP_ID, groupId);
        request.addValue(KEY_MEMBER_ID, memberId);
        return request;
    }

    public static PostRequest<BaseResult> deletePlanDetail(Plan plan) {
        PostRequest<BaseResult> request =
                new PostRequest<>(BaseResult.class, "http://api.tripgroup.example/api/plan", "deletePlanDetail");
        request.addValue(KEY_ID, plan.getId());
        request.addValue(KEY_TYPE_ID, plan.getTypeId());
        return request;
    }

    public static PostRequest<IdUrlMsgResult> createOrUpdatePlan(MemberInfo memberInfo) {
        String methodName = memberInfo.getId() == 0L ? "addPlan" : "updatePlan";
        PostRequest<IdUrlMsgResult> request =
                new PostRequest<>(IdUrlMsgResult.class, "http://api.tripgroup.example/api/plan", methodName);

        if (memberInfo.getId() != 0L) {
            request.addValue(KEY_PLAN_ID, memberInfo.getId());
        }

        request.addNullableValue(KEY_NAME, memberInfo.getNickname());
        request.addNullableValue(KEY_DEPARTURE_TIME, memberInfo.getLastLoginTime());
        request.addNullableValue(KEY_DEPARTURE, memberInfo.getSignature());
        request.addNullableValue(KEY_ARRIVE_TIME, memberInfo.getRegisterTime());
        request.addNullableValue(KEY_ARRIVE, memberInfo.getAvatarUrl());
        request.addNullableValue(KEY_PRICE, memberInfo.getScore());
        request.addNullableValue(KEY_DESTINATIONS, memberInfo.getEmail());

        return request;
    }

    public static FetchRequest<GroupInfoListResult> getNearbyGroups(double longitude, double latitude, int page) {
        FetchRequest<GroupInfoListResult> request =
                new PostRequest<>(GroupInfoListResult.class, "http://api.tripgroup.example/api/nearby", "getGroups");
        request.addQuery(KEY_PAGE, page).addQuery(KEY_SIZE, DEFAULT_PAGE_SIZE);
        request.addValue(KEY_X, longitude).addValue(KEY_Y, latitude);
        return request;
    }

    public static Observable<CommentListResult> getComments(
            int typeId, long groupId, int page, int size) {
        PostRequest<CommentListResult> request =
                new PostRequest<>(CommentListResult.class, "http://api.tripgroup.example/api/comment", "list");
        request.addValue(KEY_OWNER_ID, groupId);
        request.addValue(KEY_TYPE_ID, typeId);
        request.addQuery(KEY_PAGE, page).addQuery(KEY_SIZE, size <= 0 ? DEFAULT_PAGE_SIZE : size);
        return request.toObservable();
    }

    public static Observable<IdUrlMsgResult> publishComment(
            int typeId,
            long groupId,
            String comment,
            Integer star,
            List<CommentCategoryItem.CategoryStar> categories) {
        PostRequest<IdUrlMsgResult> request =
                new PostRequest<>(IdUrlMsgResult.class, "http://api.tripgroup.example/api/comment", "publish");
        request.addValue(KEY_OWNER_ID, groupId);
        request.addValue(KEY_TYPE_ID, typeId);
        request.addValue(KEY_COMMENT, comment);
        if (star != null && star > 0) {
            request.addValue(KEY_STAR, star);
        }
        request.addNullableValue(KEY_CATEGORIES, categories);
        return request.toObservable();
    }

    public static Observable<IdUrlMsgResult> publishCommentWithDiamond(
            int typeId, long groupId, String comment, int diamondCount) {
        PostRequest<IdUrlMsgResult> request =
                new PostRequest<>(
                        IdUrlMsgResult.class, "http://api.tripgroup.example/api/comment", "publishWithDiamond");
        request.addValue(KEY_OWNER_ID, groupId);
        request.addValue(KEY_TYPE_ID, typeId);
        request.addValue(KEY_COMMENT, comment);
        request.addValue(KEY_DIAMOND_COUNT, diamondCount);
        return request.toObservable();
    }

    public static Observable<IdUrlMsgResult> revertComment(long commentId, String comment) {
        PostRequest<IdUrlMsgResult> request =
                new PostRequest<>(IdUrlMsgResult.class, "http://api.tripgroup.example/api/comment", "revert");
        request.addValue(KEY_OWNER_ID, commentId);
        request.addValue(KEY_COMMENT, comment);
        return request.toObservable();
    }

    public static Observable<IdUrlMsgResult> revertCommentWithReplyTo(long respondId, String comment) {
        PostRequest<IdUrlMsgResult> request =
                new PostRequest<>(IdUrlMsgResult.class, "http://api.tripgroup.example/api/comment", "revertWithReplyTo");
        request.addValue(KEY_OWNER_ID, respondId);
        request.addValue(KEY_COMMENT, comment);
        return request.toObservable();
    }

    public static Observable<BaseResult> deleteComment(long id) {
        PostRequest<BaseResult> request =
                new PostRequest<>(BaseResult.class, "http://api.tripgroup.example/api/comment", "delete");
        request.addValue(KEY_ID, id);
        return request.toObservable();
    }

    public static FetchRequest<FoundHomeResult> getFoundHome() {
        return new GetRequest<>(FoundHomeResult.class, "http://api.tripgroup.example/api/found", "home");
    }

    public static FetchRequest<HotwordListResult> getHotWords() {
        return new GetRequest<>(HotwordListResult.class, "http://api.tripgroup.example/api/found", "hotWord");
    }

    public static FetchRequest<HotTagListResult> getHotTags() {
        return new GetRequest<>(HotTagListResult.class, "http://api.tripgroup.example/api/found", "hotTag");
    }

    public static FetchRequest<GroupInfoListResult> searchPaidGroups(String destination) {
        PostRequest<GroupInfoListResult> request =
                new PostRequest<>(GroupInfoListResult.class, "http://api.tripgroup.example/api/group", "searchPaidGroup");
        request.addValue(KEY_DESTINATION, destination);
        return request;
    }

    public static FetchRequest<BaseResult> arrangePlan(List<PlanInfo.ArrangeItem> arrangePlan) {
        PostRequest<BaseResult> request =
                new PostRequest<>(BaseResult.class, "http://api.tripgroup.example/api/plan", "arrangePlan");
        request.addValue(KEY_ARRANGE, arrangePlan);
        return request;
    }

    public static FetchRequest<BaseResult> copyPlanDetail(
            long groupId, long dayId, List<Long> reorder) {
        PostRequest<BaseResult> request =
                new PostRequest<>(BaseResult.class, "http://api.tripgroup.example/api/plan", "copyPlanDetail");
        request.addValue(KEY_PLAN_ID, groupId);
        request.addValue(KEY_DAY_ID, dayId);
        request.addValue(KEY_REORDER, reorder);
        return request;
    }

    public static FetchRequest<BaseResult> replacePlan(long fromPlanId, long toPlanId) {
        PostRequest<BaseResult> request =
                new PostRequest<>(BaseResult.class, "http://api.tripgroup.example/api/plan", "replacePlan");
        request.addValue(KEY_FROM_PLAN_ID, fromPlanId);
        request.addValue(KEY_TO_PLAN_ID, toPlanId);
        return request;
    }

    public static FetchRequest<HotelDataListResult> searchHotels(
            String cityName, String hotelName, String order, Integer star, int page) {
        FetchRequest<HotelDataListResult> request =
                new PostRequest<>(HotelDataListResult.class, "http://api.tripgroup.example/api/hotel", "searchHotels");
        request.addNullableValue(KEY_CITY_NAME, cityName);
        request.addNullableValue(KEY_HOTEL_NAME, hotelName);
        request.addNullableValue(KEY_ORDER, order);
        request.addNullableValue(KEY_STAR, star);
        request.addQuery(KEY_PAGE, page).addQuery(KEY_SIZE, DEFAULT_PAGE_SIZE);
        return request;
    }

    public static FetchRequest<BaseResult> importGroup(
            long groupId,
            long fromId,
            Long departureTime,
            long price,
            boolean conceal,
            List<Long> serviceList) {
        PostRequest<BaseResult> request =
                new PostRequest<>(BaseResult.class, "http://api.tripgroup.example/api/group", "importGroup");
        request.addValue(KEY_GROUP_ID, groupId);
        request.addValue(KEY_FROM_ID, fromId);
        request.addValue(KEY_CONCEAL, conceal ? 1 : 0);
        request.addValue(KEY_PRICE, price);
        request.addValue(KEY_ACCESSORIAL_SERVICE_IDS, serviceList);
        request.addNullableValue(KEY_DEPARTURE_TIME, departureTime);
        return request;
    }

    public static FetchRequest<IdUrlMsgResult> copyGroup(
            long groupId, Long departureTime, long price, boolean conceal, List<Long> serviceList) {
        PostRequest<IdUrlMsgResult> request =
                new PostRequest<>(IdUrlMsgResult.class, "http://api.tripgroup.example/api/group", "copyGroup");
        request.addValue(KEY_GROUP_ID, groupId);
        request.addValue(KEY_CONCEAL, conceal ? 1 : 0);
        request.addValue(KEY_PRICE, price);
        request.addValue(KEY_ACCESSORIAL_SERVICE_IDS, serviceList);
        request.addNullableValue(KEY_DEPARTURE_TIME, departureTime);
        return request;
    }

    // Only fields with a set value (times > 0, counts and prices >= 0) are sent
    public static FetchRequest<BaseResult> setGroupPaidInfo(long groupId, GroupInfo.PaidInfo paidInfo) {
        PostRequest<BaseResult> request =
                new PostRequest<>(BaseResult.class, "http://api.tripgroup.example/api/group", "setPaid");
        request.addValue(KEY_GROUP_ID, groupId);
        if (paidInfo.getBeginAt() > 0) {
            request.addValue("begin_at", paidInfo.getBeginAt());
        }
        if (paidInfo.getEndAt() > 0) {
            request.addValue("end_at", paidInfo.getEndAt());
        }
        if (paidInfo.getMemberMin() >= 0) {
            request.addValue("member_min", paidInfo.getMemberMin());
        }
        if (paidInfo.getMemberMax() >= 0) {
            request.addValue("member_max", paidInfo.getMemberMax());
        }
        if (paidInfo.getPriceUnpaid() >= 0) {
            request.addValue("price_unpaid", paidInfo.getPriceUnpaid());
        }
        if (paidInfo.getPriceSingleRoom() >= 0) {
            request.addValue("price_single_room", paidInfo.getPriceSingleRoom());
        }
        if (paidInfo.getPriceSafe() >= 0) {
            request.addValue("price_safe", paidInfo.getPriceSafe());
        }
        if (paidInfo.getPriceFavour() >= 0) {
            request.addValue("price_favour", paidInfo.getPriceFavour());
        }
        return request;
    }

    public static FetchRequest<BaseResult> toggleFavorite(int typeId, long ownerId, boolean favorite) {
        String action = favorite ? "collect" : "unCollect";
        FetchRequest<BaseResult> request =
                new PostRequest<>(BaseResult.class, "http://api.tripgroup.example/api/favorite", action);
        request.addValue(KEY_OWNER_ID, ownerId).addValue(KEY_TYPE_ID, typeId);
        return request;
    }

    public static FetchRequest<GroupInfoListResult> getFavorites(int typeId, long ownerId, int page) {
        FetchRequest<GroupInfoListResult> request =
                new PostRequest<>(GroupInfoListResult.class, "http://api.tripgroup.example/api/favorite", "list");
        request.addValue(KEY_OWNER_ID, ownerId).addValue(KEY_TYPE_ID, typeId);
        request.addQuery(KEY_PAGE, page).addQuery(KEY_SIZE, DEFAULT_PAGE_SIZE);
        return request;
    }

    public static FetchRequest<IdUrlMsgResult> addDestination(
            long groupId, long poiId, String poiName, int order) {
        FetchRequest<IdUrlMsgResult> request =
                new PostRequest<>(
                        IdUrlMsgResult.class, "http://api.tripgroup.example/api/plan/arrange", "addDestination");
        request.addValue(KEY_PLAN_ID, groupId).addValue(KEY_CITY_ID, poiId).addValue(KEY_ORDER, order);
        request.addValue(KEY_DESTINATION, poiName);
        return request;
    }

    public static FetchRequest<BaseResult> removeDestination(long groupId, long poiId) {
        FetchRequest<BaseResult> request =
                new PostRequest<>(
                        BaseResult.class, "http://api.tripgroup.example/api/plan/arrange", "removeDestination");
        request.addValue(KEY_PLAN_ID, groupId).addValue(KEY_DESTINATION_ID, poiId);
        return request;
    }

    public static FetchRequest<BaseResult> addDay(List<PlanInfo.AddArrangeItem> arrangePlan) {
        FetchRequest<BaseResult> request =
                new PostRequest<>(BaseResult.class, "http://api.tripgroup.example/api/plan/arrange", "addDay");
        request.addValue(KEY_ARRANGE, arrangePlan);
        return request;
    }

    public static FetchRequest<BaseResult> removeDay(List<PlanInfo.RemoveArrangeItem> arrangePlan) {
        PostRequest<BaseResult> request =
                new PostRequest<>(BaseResult.class, "http://api.tripgroup.example/api/plan/arrange", "removeDay");
        request.addValue(KEY_ARRANGE, arrangePlan);
        return request;
    }

    public static FetchRequest<BaseResult> sortDestinations(List<PlanInfo.SortArrangeItem> arrangePlan) {
        PostRequest<BaseResult> request =
                new PostRequest<>(BaseResult.class, "http://api.tripgroup.example/api/plan/arrange", "sortDestination");
        request.addValue(KEY_ARRANGE, arrangePlan);
        return request;
    }

    public static FetchRequest<IdUrlMsgResult> addDateInterval(List<PlanInfo.TimeSection> arrangePlan) {
        PostRequest<IdUrlMsgResult> request =
                new PostRequest<>(
                        IdUrlMsgResult.class, "http://api.tripgroup.example/api/plan/arrange", "addDateInterval");
        request.addValue(KEY_DATE_ARRANGE, arrangePlan);
        return request;
    }

    public static FetchRequest<IdUrlMsgResult> removeDateInterval(List<PlanInfo.TimeSection> arrangePlan) {
        PostRequest<IdUrlMsgResult> request =
                new PostRequest<>(
                        IdUrlMsgResult.class, "http://api.tripgroup.example/api/plan/arrange", "removeDateInterval");
        request.addValue(KEY_DATE_ARRANGE, arrangePlan);
        return request;
    }

    public static FetchRequest<IdUrlMsgResult> updateDateInterval(List<PlanInfo.TimeSection> arrangePlan) {
        PostRequest<IdUrlMsgResult> request =
                new PostRequest<>(
                        IdUrlMsgResult.class, "http://api.tripgroup.example/api/plan/arrange", "updateDateInterval");
        request.addValue(KEY_DATE_ARRANGE, arrangePlan);
        return request;
    }

    public static FetchRequest<HomeFindRecommendListResult> getHomeRecommend() {
        return new PostRequest<>(
                HomeFindRecommendListResult.class, "http://api.tripgroup.example/api/found", "recommend");
    }

    public static FetchRequest<FoundRecommendListV2Result> getRecommendV2() {
        return new PostRequest<>(FoundRecommendListV2Result.class, "http://api.tripgroup.example/api/found", "recommendV2");
    }

    public static FetchRequest<GroupInfoListResult> getTopicGroups(int topicId, int page) {
        PostRequest<GroupInfoListResult> request =
                new PostRequest<>(GroupInfoListResult.class, "http://api.tripgroup.example/api/found", "byTopic");
        request.addValue(KEY_TOPIC_ID, topicId);
        request.addQuery(KEY_PAGE, page).addQuery(KEY_SIZE, DEFAULT_PAGE_SIZE);
        return request;
    }

    public static FetchRequest<VideoInfoListResult> getTopicVideos(int topicId, int page) {
        PostRequest<VideoInfoListResult> request =
                new PostRequest<>(VideoInfoListResult.class, "http://api.tripgroup.example/api/found", "byTopic");
        request.addValue(KEY_TOPIC_ID, topicId);
        request.addQuery(KEY_PAGE, page).addQuery(KEY_SIZE, DEFAULT_PAGE_SIZE);
        return request;
    }

    public static FetchRequest<GroupInfoListResult> getSimilarGroups(
            long groupId, int geetUser, String order, int page) {
        PostRequest<GroupInfoListResult> request =
                new PostRequest<>(GroupInfoListResult.class, "http://api.tripgroup.example/api/group", "getSimilarGroup");
        request.addValue(KEY_GROUP_ID, groupId).addValue("geet_user", geetUser);
        request.addQuery(KEY_ORDER, order);
        request.addQuery(KEY_PAGE, page).addQuery(KEY_SIZE, DEFAULT_PAGE_SIZE);
        return request;
    }

    public static FetchRequest<GroupInfoListResult> getSimilarPlans(long groupId, int page) {
        PostRequest<GroupInfoListResult> request =
                new PostRequest<>(GroupInfoListResult.class, "http://api.tripgroup.example/api/group", "getSimilarPlan");
        request.addValue(KEY_GROUP_ID, groupId);
        request.addQuery(KEY_PAGE, page).addQuery(KEY_SIZE, DEFAULT_PAGE_SIZE);
        return request;
    }

    public static FetchRequest<MultiVideoResult> getVideosByPlanId(long planId) {
        PostRequest<MultiVideoResult> request =
                new PostRequest<>(MultiVideoResult.class, "http://api.tripgroup.example/api/video", "listByPlanId");
        request.addValue(KEY_PLAN_ID, planId);
        return request;
    }
}
