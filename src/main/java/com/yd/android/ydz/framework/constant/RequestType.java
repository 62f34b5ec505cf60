/*
 * Enumerates the messages that pass between callers and the app's feature modules. Each constant
 * is tagged with the ModuleType that handles it, a ModuleDirection, and the ordered classes of the
 * values it carries. Most constants come in pairs: a TO_MODULE request, then a FROM_MODULE reply
 * whose name adds an UPDATE_ prefix. They are grouped in declaration order as GLOBAL, GROUP,
 * USER_SYSTEM and PAY. A reply usually repeats the types of some of its request's values and ends
 * with a result class. Each constant's constructor rejects array types and stores a copy of its
 * type list, and the three getters expose what was stored.
 */
package com.yd.android.ydz.framework.constant;

import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.framework.base.ModuleDirection;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;
import com.yd.android.ydz.framework.cloudapi.model.MemberInfo;
import com.yd.android.ydz.framework.cloudapi.model.PlanDetail2;
import com.yd.android.ydz.framework.cloudapi.result.CityListResult;
import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;
import com.yd.android.ydz.framework.cloudapi.result.CountryListResult;
import com.yd.android.ydz.framework.cloudapi.result.DreamPlaceResult;
import com.yd.android.ydz.framework.cloudapi.result.FlightListResult;
import com.yd.android.ydz.framework.cloudapi.result.FoundHomeResult;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoResult;
import com.yd.android.ydz.framework.cloudapi.result.HotAddrResult;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.cloudapi.result.LoginResult;
import com.yd.android.ydz.framework.cloudapi.result.MessageListResult;
import com.yd.android.ydz.framework.cloudapi.result.OrderListResult;
import com.yd.android.ydz.framework.cloudapi.result.PhotoListResult;
import com.yd.android.ydz.framework.cloudapi.result.PlanDetailResult;
import com.yd.android.ydz.framework.cloudapi.result.PlanInfoListResult;
import com.yd.android.ydz.framework.cloudapi.result.RecommendGroupInfoListResult;
import com.yd.android.ydz.framework.cloudapi.result.TagListResult;
import com.yd.android.ydz.framework.cloudapi.result.UserListResult;
import com.yd.android.ydz.framework.cloudapi.result.UserResult;
import com.yd.android.ydz.framework.cloudapi.result.VoucherListResult;

import java.util.List;

/**
 * 发出请求类型定义
 */
public enum RequestType {
    /**
     * 上传照片<br>
     */
    UPLOAD_PHOTO(ModuleType.GLOBAL, ModuleDirection.TO_MODULE, String.class, Long.class, Integer.class),
    /**
     * Reply to UPLOAD_PHOTO. Its Long and Integer match the types of the request's second and
     * third values and come before the IdUrlMsgResult, so the reply has the shape of the request's
     * last two values plus a result.
     */
    UPDATE_UPLOAD_PHOTO(ModuleType.GLOBAL, ModuleDirection.FROM_MODULE, Long.class, Integer.class, IdUrlMsgResult.class),

    /**
     * 批量上传照片<br>
     */
    UPLOAD_MULTI_PHOTO(ModuleType.GLOBAL, ModuleDirection.TO_MODULE, List.class, Long.class, Integer.class),
    /**
     * Same reply shape as UPDATE_UPLOAD_PHOTO. The request's photo list is declared as raw
     * List.class, so no element type is recorded here and checkParamTypes does not look inside it.
     */
    UPDATE_UPLOAD_MULTI_PHOTO(ModuleType.GLOBAL, ModuleDirection.FROM_MODULE, Long.class, Integer.class, IdUrlMsgResult.class),

    /**
     * 列表照片<br>
     */
    LIST_PHOTO(ModuleType.GLOBAL, ModuleDirection.TO_MODULE, Long.class, Integer.class, Integer.class, Integer.class),
    /**
     * LIST_PHOTO sends four values, a Long then three Integer. The reply keeps only the first two
     * types, Long and Integer, before PhotoListResult.
     */
    UPDATE_LIST_PHOTO(ModuleType.GLOBAL, ModuleDirection.FROM_MODULE, Long.class, Integer.class, PhotoListResult.class),

    /**
     * 更新gps<br>
     */
    UPDATE_GPS(ModuleType.GLOBAL, ModuleDirection.TO_MODULE, Double.class, Double.class),

    /**
     * 删除照片<br>
     */
    DELETE_PHOTO(ModuleType.GLOBAL, ModuleDirection.TO_MODULE, Long.class),
    /**
     * UPDATE_GPS above is a TO_MODULE request despite its prefix, and it has no FROM_MODULE
     * partner. DELETE_PHOTO's reply repeats its single Long and then adds BaseResult.
     */
    UPDATE_DELETE_PHOTO(ModuleType.GLOBAL, ModuleDirection.FROM_MODULE, Long.class, BaseResult.class),

    /**
     * 点赞<br>
     */
    PRAISE(ModuleType.GLOBAL, ModuleDirection.TO_MODULE, Long.class, Integer.class, Boolean.class),
    /**
     * PRAISE's trailing Boolean is not repeated. The reply carries Long, Integer, BaseResult,
     * which is the same count as the request but a different last type.
     */
    UPDATE_PRAISE(ModuleType.GLOBAL, ModuleDirection.FROM_MODULE, Long.class, Integer.class, BaseResult.class),

    /**
     * 安装<br>
     */
    INSTALL(ModuleType.GLOBAL, ModuleDirection.TO_MODULE, String.class, Integer.class),
    /**
     * This reply holds only a result class, so neither INSTALL's String nor its Integer is carried
     * back with it.
     */
    UPDATE_INSTALL(ModuleType.GLOBAL, ModuleDirection.FROM_MODULE, BaseResult.class),

    /**
     * 查询消息<br>
     */
    QUERY_MESSAGE(ModuleType.GLOBAL, ModuleDirection.TO_MODULE, Integer.class),
    UPDATE_QUERY_MESSAGE(ModuleType.GLOBAL, ModuleDirection.FROM_MODULE, MessageListResult.class),

    /**
     * 查询行程标签列表<br>
     */
    GROUP_TAGS(ModuleType.GLOBAL, ModuleDirection.TO_MODULE),
    /**
     * GROUP_TAGS passes no types, so its paramTypes array is empty and checkParamTypes loops zero
     * times. DREAM_PLACE_TAGS, FOUND_HOME and RECOMMEND_TALENT work the same way.
     */
    UPDATE_GROUP_TAGS(ModuleType.GLOBAL, ModuleDirection.FROM_MODULE, TagListResult.class),

    /**
     * 查询目的地标签列表<br>
     */
    DREAM_PLACE_TAGS(ModuleType.GLOBAL, ModuleDirection.TO_MODULE),
    UPDATE_DREAM_PLACE_TAGS(ModuleType.GLOBAL, ModuleDirection.FROM_MODULE, DreamPlaceResult.class),

    /**
     * 查询城市地址信息<br>
     */
    QUERY_CITY(ModuleType.GLOBAL, ModuleDirection.TO_MODULE, Long.class, Boolean.class,  Boolean.class, Integer.class),
    /**
     * QUERY_CITY sends Long, Boolean, Boolean, Integer. The reply keeps the first two types, Long
     * and Boolean, ahead of CityListResult.
     */
    UPDATE_QUERY_CITY(ModuleType.GLOBAL, ModuleDirection.FROM_MODULE, Long.class, Boolean.class, CityListResult.class),

    /**
     * 搜索城市<br>
     */
    SEARCH_CITY(ModuleType.GLOBAL, ModuleDirection.TO_MODULE, String.class, Integer.class),
    UPDATE_SEARCH_CITY(ModuleType.GLOBAL, ModuleDirection.FROM_MODULE, String.class, CityListResult.class),

    /**
     * 查询国家列表<br>
     */
    QUERY_COUNTRY(ModuleType.GLOBAL, ModuleDirection.TO_MODULE, Boolean.class, Integer.class),
    UPDATE_QUERY_COUNTRY(ModuleType.GLOBAL, ModuleDirection.FROM_MODULE, CountryListResult.class),

    /**
     * 查询航班列表<br>
     */
    SEARCH_FLIGHT(ModuleType.GROUP, ModuleDirection.TO_MODULE, com.yd.android.ydz.framework.cloudapi.model.Credentials.class, Integer.class),
    /**
     * SEARCH_FLIGHT starts the GROUP entries. Its Credentials type is written with a full package
     * path rather than an import, and the reply carries only the FlightListResult.
     */
    UPDATE_SEARCH_FLIGHT(ModuleType.GROUP, ModuleDirection.FROM_MODULE, FlightListResult.class),

    /**
     * 查看我的行程<br>
     */
    MY_PLAN(ModuleType.GROUP, ModuleDirection.TO_MODULE, Long.class, Integer.class),
    UPDATE_MY_PLAN(ModuleType.GROUP, ModuleDirection.FROM_MODULE, PlanInfoListResult.class),

    /**
     * 退出行程<br>
     */
    QUIT_GROUP(ModuleType.GROUP, ModuleDirection.TO_MODULE, Long.class),
    UPDATE_QUIT_GROUP(ModuleType.GROUP, ModuleDirection.FROM_MODULE, BaseResult.class),

    /**
     * 发起加入行程请求
     */
    ASK_JOIN(ModuleType.GROUP, ModuleDirection.TO_MODULE, Long.class),
    /**
     * ASK_JOIN's only value, a Long, reappears as the reply's first type, before BaseResult.
     */
    UPDATE_ASK_JOIN(ModuleType.GROUP, ModuleDirection.FROM_MODULE, Long.class, BaseResult.class),

    /**
     * 同意/拒绝 加入请求<br>
     */
    DEAL_JOIN(ModuleType.GROUP, ModuleDirection.TO_MODULE, Long.class, Boolean.class),
    UPDATE_DEAL_JOIN(ModuleType.GROUP, ModuleDirection.FROM_MODULE, BaseResult.class),

    /**
     * 同意/拒绝 邀请请求<br>
     */
    DEAL_INVITE(ModuleType.GROUP, ModuleDirection.TO_MODULE, Long.class, Boolean.class),
    UPDATE_DEAL_INVITE(ModuleType.GROUP, ModuleDirection.FROM_MODULE, BaseResult.class),

    /**
     * 申请移交<br>
     */
    ASK_TRANSFER(ModuleType.GROUP, ModuleDirection.TO_MODULE, Long.class, Long.class),
    UPDATE_ASK_TRANSFER(ModuleType.GROUP, ModuleDirection.FROM_MODULE, Long.class, BaseResult.class),

    /**
     * 同意/拒绝 移交<br>
     */
    DEAL_TRANSFER(ModuleType.GROUP, ModuleDirection.TO_MODULE, Long.class, Boolean.class),
    UPDATE_DEAL_TRANSFER(ModuleType.GROUP, ModuleDirection.FROM_MODULE, BaseResult.class),

    /**
     * 移除成员<br>
     */
    REMOVE_MEMBER(ModuleType.GROUP, ModuleDirection.TO_MODULE, Long.class, Long.class),
    UPDATE_REMOVE_MEMBER(ModuleType.GROUP, ModuleDirection.FROM_MODULE, Long.class, BaseResult.class),

    /**
     * 获取发现页推荐活动<br>
     */
    FIND_GROUP_INTRO(ModuleType.GROUP, ModuleDirection.TO_MODULE, Integer.class, Integer.class),
    UPDATE_FIND_GROUP_INTRO(ModuleType.GROUP, ModuleDirection.FROM_MODULE, RecommendGroupInfoListResult.class),

    /**
     * 编辑行程信息<br>
     */
    EDIT_PLAN_INFO(ModuleType.GROUP, ModuleDirection.TO_MODULE, MemberInfo.class),
    /**
     * EDIT_PLAN_INFO's reply repeats the request's whole MemberInfo type and then adds an
     * IdUrlMsgResult.
     */
    UPDATE_EDIT_PLAN_INFO(ModuleType.GROUP, ModuleDirection.FROM_MODULE, MemberInfo.class, IdUrlMsgResult.class),

    /**
     * 行程管理 删除行程详情单项
     */
    DELETE_DETAIL_PLAN(ModuleType.GROUP, ModuleDirection.TO_MODULE, Plan.class),
    UPDATE_DELETE_DETAIL_PLAN(ModuleType.GROUP, ModuleDirection.FROM_MODULE, BaseResult.class),

    /**
     * 行程管理 添加/编辑时使用<br>
     */
    ADD_UPDATE_DETAIL_PLAN(ModuleType.GROUP, ModuleDirection.TO_MODULE, String.class, Plan.class, Boolean.class),
    /**
     * ADD_UPDATE_DETAIL_PLAN sends String, Plan, Boolean. The reply drops the Boolean and keeps
     * String and Plan before the IdUrlMsgResult.
     */
    UPDATE_ADD_UPDATE_DETAIL_PLAN(ModuleType.GROUP, ModuleDirection.FROM_MODULE, String.class, Plan.class, IdUrlMsgResult.class),

    /**
     * 加入行程<br>
     */
    JOIN_GROUP(ModuleType.GROUP, ModuleDirection.TO_MODULE, Long.class, Integer.class, List.class, Boolean.class),
    /**
     * JOIN_GROUP takes four values, including a raw List. Its reply carries only BaseResult.
     */
    UPDATE_JOIN_GROUP(ModuleType.GROUP, ModuleDirection.FROM_MODULE, BaseResult.class),

    /**
     * 查询行程详情<br>
     */
    PLAN_DETAIL(ModuleType.GROUP, ModuleDirection.TO_MODULE, Long.class, Long.class),
    UPDATE_PLAN_DETAIL(ModuleType.GROUP, ModuleDirection.FROM_MODULE, Long.class, PlanDetailResult.class),

    /**
     * 复制行程<br>
     */
    COPY_PLAN(ModuleType.GROUP, ModuleDirection.TO_MODULE, Long.class),
    UPDATE_COPY_PLAN(ModuleType.GROUP, ModuleDirection.FROM_MODULE, Long.class, BaseResult.class),

    /**
     * 行程管理 删除行程<br>
     */
    DELETE_PLAN(ModuleType.GROUP, ModuleDirection.TO_MODULE, Long.class),
    UPDATE_DELETE_PLAN(ModuleType.GROUP, ModuleDirection.FROM_MODULE, Long.class, BaseResult.class),

    /**
     * 行程管理 拖拽行程详情顺序<br>
     */
    DRAG_PLAN_DETAIL(ModuleType.GROUP, ModuleDirection.TO_MODULE, List.class),
    /**
     * The List sent by DRAG_PLAN_DETAIL is raw, so the type of its elements is not recorded by
     * this enum.
     */
    UPDATE_DRAG_PLAN_DETAIL(ModuleType.GROUP, ModuleDirection.FROM_MODULE, BaseResult.class),

    /**
     * 移除封面
     */
    REMOVE_COVER(ModuleType.GROUP, ModuleDirection.TO_MODULE, Long.class, List.class),
    UPDATE_REMOVE_COVER(ModuleType.GROUP, ModuleDirection.FROM_MODULE, Long.class, BaseResult.class),

    /**
     * 获取附近的行程<br>
     */
    NEARBY_GROUP_INFO(ModuleType.GROUP, ModuleDirection.TO_MODULE, Double.class, Double.class, Integer.class),
    UPDATE_NEARBY_GROUP_INFO(ModuleType.GROUP, ModuleDirection.FROM_MODULE, GroupInfoListResult.class),

    /**
     * 创建/修改行程<br>
     */
    CREATE_MODIFY_GROUP(ModuleType.GROUP, ModuleDirection.TO_MODULE, String.class, PlanDetail2.class),
    /**
     * CREATE_MODIFY_GROUP's reply repeats the String type but not the PlanDetail2, then adds an
     * IdUrlMsgResult.
     */
    UPDATE_CREATE_MODIFY_GROUP(ModuleType.GROUP, ModuleDirection.FROM_MODULE, String.class, IdUrlMsgResult.class),

    /**
     * 搜索发现页行程<br>
     */
    SEARCH_GROUP_INTRO(ModuleType.GROUP, ModuleDirection.TO_MODULE, String.class, Integer.class, Integer.class, Integer.class),
    UPDATE_SEARCH_GROUP_INTRO(ModuleType.GROUP, ModuleDirection.FROM_MODULE, GroupInfoListResult.class),

    /**
     * 获取热门地址<br>
     */
    HOT_ADDR(ModuleType.GROUP, ModuleDirection.TO_MODULE, Integer.class, Integer.class, Integer.class),
    UPDATE_HOT_ADDR(ModuleType.GROUP, ModuleDirection.FROM_MODULE, HotAddrResult.class),

    /**
     * 根据ID查询行程<br>
     */
    QUERY_GROUP_INFO_BY_ID(ModuleType.GROUP, ModuleDirection.TO_MODULE, Long.class),
    /**
     * The reply holds only GroupInfoResult. The requested Long is not listed again.
     */
    UPDATE_QUERY_GROUP_INFO_BY_ID(ModuleType.GROUP, ModuleDirection.FROM_MODULE, GroupInfoResult.class),

    /**
     * 发现首页<br>
     */
    FOUND_HOME(ModuleType.GROUP, ModuleDirection.TO_MODULE),
    UPDATE_FOUND_HOME(ModuleType.GROUP, ModuleDirection.FROM_MODULE, FoundHomeResult.class),

    /**
     * 查询评论(类型, 对象id, 页, 每页条数)<br>
     */
    QUERY_COMMENT(ModuleType.GROUP, ModuleDirection.TO_MODULE, Integer.class, Long.class, Integer.class, Integer.class),
    /**
     * Of QUERY_COMMENT's four values (type, object id, page, page size), the reply keeps only the
     * Long, which is the second value, before CommentListResult.
     */
    UPDATE_QUERY_COMMENT(ModuleType.GROUP, ModuleDirection.FROM_MODULE, Long.class, CommentListResult.class),

    /**
     * 搜索付费行程<br>
     */
    SEARCH_PAID_GROUP(ModuleType.GROUP, ModuleDirection.TO_MODULE, String.class, String.class),
    /**
     * SEARCH_PAID_GROUP sends two Strings. The reply keeps one String type ahead of
     * GroupInfoListResult.
     */
    UPDATE_SEARCH_PAID_GROUP(ModuleType.GROUP, ModuleDirection.FROM_MODULE, String.class, GroupInfoListResult.class),

    /**
     * 复制行程详情<br>
     */
    COPY_PLAN_DETAIL(ModuleType.GROUP, ModuleDirection.TO_MODULE, String.class, Long.class, Long.class, List.class),
    /**
     * COPY_PLAN_DETAIL sends String, Long, Long, List. The reply keeps only the leading String
     * type, then adds BaseResult.
     */
    UPDATE_COPY_PLAN_DETAIL(ModuleType.GROUP, ModuleDirection.FROM_MODULE, String.class, BaseResult.class),

    /**
     * 替换行程<br>
     */
    REPLACE_PLAN(ModuleType.GROUP, ModuleDirection.TO_MODULE, Long.class, Long.class),
    UPDATE_REPLACE_PLAN(ModuleType.GROUP, ModuleDirection.FROM_MODULE, BaseResult.class),

    /**
     * 设置付费<br>
     */
    SET_PAID(ModuleType.GROUP, ModuleDirection.TO_MODULE, Long.class, GroupInfo.PaidInfo.class),
    /**
     * GroupInfo.PaidInfo is a nested class, not an array, so it passes checkParamTypes like any
     * other class.
     */
    UPDATE_SET_PAID(ModuleType.GROUP, ModuleDirection.FROM_MODULE, BaseResult.class),

    /**
     * 发送短信验证码<br>
     */
    SEND_CAPTCHA_MESSAGE(ModuleType.USER_SYSTEM, ModuleDirection.TO_MODULE, String.class, String.class, Integer.class),
    /**
     * This is the only reply in the enum whose result class is not last: BaseResult comes first,
     * followed by a String. Code that reads a reply's values by position cannot assume the result
     * is last for this constant.
     */
    UPDATE_SEND_CAPTCHA_MESSAGE(ModuleType.USER_SYSTEM, ModuleDirection.FROM_MODULE, BaseResult.class, String.class),

    /**
     * 提交手机注册<br>
     */
    PHONE_REGISTER(ModuleType.USER_SYSTEM, ModuleDirection.TO_MODULE, String.class, String.class, String.class, Integer.class, String.class, Integer.class, String.class, String.class, Long.class),
    /**
     * PHONE_REGISTER has the longest list, nine values: String, String, String, Integer, String,
     * Integer, String, String, Long. Values must line up with paramTypes in exactly this order.
     */
    UPDATE_PHONE_REGISTER(ModuleType.USER_SYSTEM, ModuleDirection.FROM_MODULE, BaseResult.class),

    /**
     * 手机登录<br>
     */
    PHONE_LOGIN(ModuleType.USER_SYSTEM, ModuleDirection.TO_MODULE, String.class, String.class),
    /**
     * The reply carries only a LoginResult, with neither of the request's two Strings repeated.
     */
    UPDATE_PHONE_LOGIN(ModuleType.USER_SYSTEM, ModuleDirection.FROM_MODULE, LoginResult.class),

    /**
     * 反馈建议<br>
     */
    PUBLISH_FEEDBACK(ModuleType.USER_SYSTEM, ModuleDirection.TO_MODULE, String.class),
    UPDATE_PUBLISH_FEEDBACK(ModuleType.USER_SYSTEM, ModuleDirection.FROM_MODULE, BaseResult.class),

    /**
     * 忘记密码<br>
     */
    PHONE_RETRIEVE_PW(ModuleType.USER_SYSTEM, ModuleDirection.TO_MODULE, String.class, String.class, String.class),
    UPDATE_PHONE_RETRIEVE_PW(ModuleType.USER_SYSTEM, ModuleDirection.FROM_MODULE, BaseResult.class),

    /**
     * 附近搜人<br>
     */
    NEARBY_USER_INTRO(ModuleType.USER_SYSTEM, ModuleDirection.TO_MODULE, Double.class, Double.class, Integer.class),
    UPDATE_NEARBY_USER_INTRO(ModuleType.USER_SYSTEM, ModuleDirection.FROM_MODULE, UserListResult.class),

    /**
     * 请求粉丝/关注列表<br>
     */
    FANS(ModuleType.USER_SYSTEM, ModuleDirection.TO_MODULE, Long.class, Integer.class, Integer.class, Long.class),
    /**
     * FANS sends Long, Integer, Integer, Long. The reply keeps the first two types, Long and
     * Integer, before UserListResult.
     */
    UPDATE_FANS(ModuleType.USER_SYSTEM, ModuleDirection.FROM_MODULE, Long.class, Integer.class, UserListResult.class),

    /**
     * 邀请成员完成行程<br>
     */
    INVITE_MEMBER_COMPLETE_JOURNEY(ModuleType.USER_SYSTEM, ModuleDirection.TO_MODULE, Long.class, List.class),
    UPDATE_INVITE_MEMBER_COMPLETE_JOURNEY(ModuleType.USER_SYSTEM, ModuleDirection.FROM_MODULE, BaseResult.class),

    /**
     * 查询user<br>
     */
    USER_INFO(ModuleType.USER_SYSTEM, ModuleDirection.TO_MODULE, Long.class),
    /**
     * USER_INFO's Long is repeated ahead of UserResult.
     */
    UPDATE_USER_INFO(ModuleType.USER_SYSTEM, ModuleDirection.FROM_MODULE, Long.class, UserResult.class),

    /**
     * 搜索用户<br>
     */
    SEARCH_USER(ModuleType.USER_SYSTEM, ModuleDirection.TO_MODULE, String.class, Integer.class),
    UPDATE_SEARCH_USER(ModuleType.USER_SYSTEM, ModuleDirection.FROM_MODULE, UserListResult.class),

    /**
     * 获取成员列表<br>
     */
    GROUP_MEMBER(ModuleType.USER_SYSTEM, ModuleDirection.TO_MODULE, Long.class, Integer.class, Integer.class),
    UPDATE_GROUP_MEMBER(ModuleType.USER_SYSTEM, ModuleDirection.FROM_MODULE, UserListResult.class),

    /**
     * 获取推荐达人<br>
     */
    RECOMMEND_TALENT(ModuleType.USER_SYSTEM, ModuleDirection.TO_MODULE),
    /**
     * RECOMMEND_TALENT sends no values. Only the reply carries data, a UserListResult.
     */
    UPDATE_RECOMMEND_TALENT(ModuleType.USER_SYSTEM, ModuleDirection.FROM_MODULE, UserListResult.class),

    /**
     * 关注或取消关注用户<br>
     */
    FOLLOW(ModuleType.USER_SYSTEM, ModuleDirection.TO_MODULE, Boolean.class, Long.class),
    UPDATE_FOLLOW(ModuleType.USER_SYSTEM, ModuleDirection.FROM_MODULE, BaseResult.class),

    /**
     * 关闭交易<br>
     */
    CANCEL_BUSINESS(ModuleType.PAY, ModuleDirection.TO_MODULE, String.class),
    /**
     * CANCEL_BUSINESS starts the PAY entries. Its String is not repeated in the reply.
     */
    UPDATE_CANCEL_BUSINESS(ModuleType.PAY, ModuleDirection.FROM_MODULE, BaseResult.class),

    /**
     * 查询交易列表<br>
     */
    GEEK_BUSINESS_LIST(ModuleType.PAY, ModuleDirection.TO_MODULE, Integer.class),
    UPDATE_GEEK_BUSINESS_LIST(ModuleType.PAY, ModuleDirection.FROM_MODULE, OrderListResult.class),

    /**
     * 确认交易<br>
     */
    GEEK_BUSINESS_CONFIRM(ModuleType.PAY, ModuleDirection.TO_MODULE, String.class, Boolean.class),
    UPDATE_GEEK_BUSINESS_CONFIRM(ModuleType.PAY, ModuleDirection.FROM_MODULE, BaseResult.class),

    /**
     * 批量退单申请<br>
     */
    BATCH_ASK_REFUND_BUSINESS(ModuleType.PAY, ModuleDirection.TO_MODULE, Long.class, Long.class, Integer.class, String.class, List.class),
    /**
     * BATCH_ASK_REFUND_BUSINESS sends five values ending in a raw List. Its reply carries only
     * BaseResult.
     */
    UPDATE_BATCH_ASK_REFUND_BUSINESS(ModuleType.PAY, ModuleDirection.FROM_MODULE, BaseResult.class),

    /**
     * 退单申请<br>
     */
    ASK_REFUND_BUSINESS(ModuleType.PAY, ModuleDirection.TO_MODULE, String.class),
    UPDATE_ASK_REFUND_BUSINESS(ModuleType.PAY, ModuleDirection.FROM_MODULE, BaseResult.class),

    /**
     * 可用的代金券(行程id, 类型)<br>
     */
    MY_VOUCHER(ModuleType.PAY, ModuleDirection.TO_MODULE, Long.class, Integer.class),
    /**
     * MY_VOUCHER's two values are, as its comment says, trip id then type. The reply carries only
     * VoucherListResult.
     */
    UPDATE_MY_VOUCHER(ModuleType.PAY, ModuleDirection.FROM_MODULE, VoucherListResult.class),

    /**
     * 修改联系人<br>
     */
    UPDATE_CONTACT(ModuleType.PAY, ModuleDirection.TO_MODULE, String.class, String.class, String.class, String.class),
    /**
     * UPDATE_CONTACT above is a TO_MODULE request despite its prefix, which is why its FROM_MODULE
     * reply has the doubled UPDATE_UPDATE_ prefix.
     */
    UPDATE_UPDATE_CONTACT(ModuleType.PAY, ModuleDirection.FROM_MODULE, BaseResult.class);

    /**
     * Despite its name, this holds the ModuleDirection (TO_MODULE or FROM_MODULE). getModule
     * returns it.
     */
    private ModuleDirection module;

    /**
     * The constant's own copy of its value types, in the order values are expected. It may be
     * empty, and after construction it holds no array class.
     */
    private Class[] paramTypes;

    /**
     * Despite its name, this holds the ModuleType that handles the message. getGroup returns it.
     */
    private ModuleType group;

    /**
     * Runs once for each constant when the enum class is initialised. The varargs list arrives as
     * an array, which is empty when a constant gives no types.
     */
    RequestType(ModuleType group, ModuleDirection module, Class<?>... paramTypes) {
        // Validation runs before any field is set. An exception thrown here happens during class
        // initialisation, so it makes RequestType as a whole unusable, not just one constant.
        checkParamTypes(paramTypes);
        this.module = module;
        // clone stores a separate array from the one built for the varargs call.
        this.paramTypes = paramTypes.clone();
        this.group = group;
    }

    /**
     * 获取请求类型对应模块
     */
    public ModuleType getGroup() {
        return group;
    }

    public ModuleDirection getModule() {
        return module;
    }

    public Class[] getParamTypes() {
        // Returns the stored array itself, not a further copy.
        return paramTypes;
    }

    /**
     * 检查paramTypes
     * <p>不支持数组</p>
     *
     */
    private void checkParamTypes(Class<?>... paramTypes) {
        // Each element is checked in order. List.class and nested classes such as
        // GroupInfo.PaidInfo pass, and an empty array ends the loop at once. A null element would
        // throw NullPointerException at the isArray call.
        for (Class<?> paramType : paramTypes) {
            if (paramType.isArray()) {
                // Thrown for the first array type found, so any later types are not examined.
                throw new IllegalArgumentException("ParamType is Array, not Supported!");
            }
        }
    }
}
