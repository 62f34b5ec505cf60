package com.yd.android.ydz.framework.cloudapi.data;

/**
 * 外部传过来的类型，比如平台（WX,QQ等），片段类型（机票，酒店，美食等），含义等
 */
public interface GlobalType {

    // 100 - 199 为【通用类型】
    int GROUP = 100;    // 小组
    int MEMBER = 101;   // 小组成员
    int PICTURE = 102;  // 小组图片
    int JOURNEY = 103;  // 行程单
    int COMMENT = 104;  // 评论
    int VOTE = 105;     // 投票
    int DESTINATION = 106;  // 目的地
    int TAG = 107;          // 标签
    int GROUP_GALLERY = 108;    // 小组相册
    int PERSONAL_GALLERY = 109; // 个人相册
    int CLICK_LIKE = 110;           //  点赞
    int BKG_UPLOAD_PIC = 111;       // 后台上传照片
    int QR_CODE_PIC = 112;          // 二维码图片
    int POI_COUNTRY = 113;          // 国家，地点选择器
    int POI_PROVINCE = 114;         // 省份，地点选择器
    int POI_CITY = 115;             // 城市，地点选择器
    int SPECIAL_REPORT = 116;       // 专题
    int QIA_KE_IN = 117;            // 恰可（内）
    int TU_WEN = 118;               // 图文（内）
    int TRAVEL_AUTHENTICATION = 119;    // 旅行认证
    int NI_BO_ER = 120;
    int HOME_DYNAMIC = 121;         // 首页动态
    int VIDEO = 122;                // 视频
    int EXTRA_SERVER = 123;         // 其他服务
    int PC_HOME_PAGE = 124;         // PC首页
    int LIVE_ADVANCE = 125;         // 实况-Live
    /**
     * The value 812 falls inside the 800–899 captcha block, though it is declared here. It does
     * not collide with the values listed there.
     */
    int CPATCHA_CUSTOMIZATION = 812; // 短信验证码（定制游）

    // 200 - 299 为【片段类型】
    int FLIGHTS = 200;      // 机票
    int HOTEL = 201;        // 酒店
    int SPOT = 202;         // 景点
    int MEAL = 203;         // 美食
    int TRAFFIC = 204;      // 交通
    int SHOPPING = 205;     // 购物
    int EVENT = 206;        // 活动

    // 500 - 599 为【应用类型】
    int APPLICATION = 500;
    /**
     * Code compares these values, not their declaration order. CREATER (502) comes before INVITED
     * (501).
     */
    int CREATER = 502;
    int INVITED = 501;    // 被邀请方

    // 700 - 799 为【行程单操作相关类型】
    int JOURNEY_CREATE = 700;
    int JOURNEY_SYNC = 701;
    int JOURNEY_COPY = 702;

    // 800 - 899 为【短信验证码类型】
    int CAPTCHA_REGISTER = 801;             // 注册
    int CAPTCHA_RETRIEVE_PW = 802;          // 找回密码
    int CAPTCHA_MODIFY_PW = 803;            // 修改密码
    int CAPTCHA_QIA_KE_IN_REGISTER = 804;   // 恰可注册
    int CAPTCHA_BIND_PHONE = 805;           // 绑定手机
    int CAPTCHA_PAY_SUCCESS = 806;          // 支付成功
    int CAPTCHA_BIND_PHONE_ = 807;          // 绑定手机
    int CPATCHA_808 = 808;
    int CPATCHA_809 = 809;
    int CPATCHA_810 = 810;
    int CPATCHA_811 = 811;
    int CPATCHA_DIAMOND_WITHDRAW = 813;     // 钻石提现


    // 900 - 999 为【消息推送】
    /** 系统信息 */
    int MSG_REMIND = 900;
    int MSG_CONFIRM = 901;
    int MSG_DETAIL = 902;

    // 1000 - 1014 为 【小组相关消息推送】
    int MSG_COMMENT_PIC = 1000;
    int MSG_PRAISE_PIC = 1001;
    int MSG_ADD_GROUP = 1002;
    int MSG_EXIT_GROUP = 1003;
    int MSG_ATTENTION = 1004;
    int MSG_COMMENT_GROUP = 1005;
    int MSG_ADD_GROUP_REJECT = 1006;
    int MSG_ADD_GROUP_PASS = 1007;
    int MSG_TRANSFER_GROUP = 1008;
    int MSG_TRANSFER_GROUP_PASS = 1009;
    int MSG_TRANSFER_GROUP_REJECT = 1010;
    int MSG_INVITE_ADD_GROUP = 1011;
    /**
     * The values here are not in ascending order. Check for duplicates by value when adding
     * entries.
     */
    int MSG_INVITE_YOU_ADD_GROUP = 1014;
    int MSG_NEW_GROUP_MEMBER = 1013;
    int MSG_JOURNEY_VOTE = 1012;

    // 1015 - 1099 为 发现模块消息推送(含小组、行程单、评论、回复)
    int MSG_TREND_LIKE = 1015;
    int MSG_TREND_COMMENT = 1016;   // 回复主题
    int MSG_TREND_REPLY = 1017;

    int MSG_DETAIL_GROUP = 1018;    // 跳转到小组详情
    int MSG_DETAIL_JOURNEY = 1019;  // 跳转到行程单
    int MSG_COMMENT_JOURNEY = 1020; // 跳转到评论
    int MSG_REPLY_GROUP = 1021;     // 跳转到回复
    int MSG_REPLY_JOUREY = 1022;    // 跳转到回复

    int MSG_DETAIL_NORMAL_ORDER = 1023;     // 普通订单
    int MSG_DETAIL_TUAN_ORDER = 1024;       // 团购订单
    int MSG_DETAIL_GEEK_ORDER = 1025;       // 极客订单

    int MSG_DETAIL_TREND = 1026;    // 商旅动态
    int MSG_DETAIL_LIVE = 1027;     // 实况
    int MSG_LIVE_INTRO_LIST = 1028;     // 实况
    int MSG_LIVE_ADVANCE_LIST = 1029;   // 实况
    int MSG_TREND_TOPIC_DETAIL = 1030;  // 跳转商旅话题详情

    // 1100 - 1199 发现模块 (首页跳转)
    int FOUND_CLICK_JOURNEY_DETAIL = 1100;  // 行程单详情页面
    int FOUND_CLICK_JOURNEY_LIST = 1101;    // 行程单列表页面
    int FOUND_CLICK_GROUP_H5 = 1102;        // 小组 H5 页面
    int FOUND_CLICK_GROUP_DETAIL = 1103;    // 小组详情页面
    int FOUND_CLICK_GROUP_LIST = 1104;      // 小组列表页面
    int FOUND_CLICK_LIVE_INTRO_LIST = 1105; // 实况入口-横幅推荐
    int FOUND_CLICK_LIVE_ADVANCE_LIST = 1106; // 实况预告入口
    int FOUND_CLICK_TOPIC_DETAIL = 1107; // 话题详情

    // 1200 - 1299 发现模块主页模块
    int FOUND_MODULE_BANNER = 1200;         // 横幅
    /**
     * FoundHomeDataItem.needImmesionStyle compares against this value.
     */
    int FOUND_MODULE_GROUP_TAG = 1201;      // 定制游
    int FOUND_MODULE_DOMESTIC = 1202;       // 国内热门
    int FOUND_MODULE_EXTERNAL = 1203;       // 国外热门


    // 1400 - 1499 支付模块
    int PAY_UNPAY = 1400;   // 未支付
    /**
     * Payment states run from 1400 to 1409 with no gaps. The geek-order states start at 1406.
     */
    int PAY_PAID = 1401;    // 已支付
    int PAY_REFUND = 1402;      // 申请退款，退款中
    int PAY_REFUNDED = 1403;    // 已退款
    int PAY_CANCELED = 1404;    // 已取消
    int PAY_ORDERED_UNPAY = 1405;   // 已预订，未付款
    int PAY_GEEK_CANCEL_ING = 1406; // 极客订单：待确认
    int PAY_GEEK_ORDER_CONFIRM = 1407;  // 极客订单：已确认
    int PAY_GEEK_ORDER_CANCELED = 1408;     // 极客订单：已取消
    int PAY_GEEK_ORDER_UNCONFIRM = 1409;    // 极客订单：未确认

    // 1500 - 1599 用户卡券模块
    int VOUCHER_VALID = 1500;           // 未使用，未支付
    int VOUCHER_USE_BUT_NO_PAY = 1501;  // 已使用，未支付
    int VOUCHER_USED = 1502;            // 已使用，已支付
    int VOUCHER_OUTDATE = 1503;         // 已过期
    int VOUCHER_WAIT_GET = 1504;        // 待领取


    // 1600 - 1699 会话类型
    int CHAT_GROUP = 1600;      // 群聊
    int CHAT_PERSONAL = 1601;   // 同城聊

    // 1700 - 1799 首页点击类型
    int FIRST_PAGE_HOT_DESTINATION = 1700;  // 热门目的地
    int FIRST_PAGE_GROUP = 1701;        // 定制游
    int FIRST_PAGE_JOURNEY = 1702;      // 行程单
    int FIRST_PAGE_TUAN_GOU = 1703;     // 包团
    int FIRST_PAGE_VIDEO = 1704;        // 发现视频

    //1800 - 1899 H5 详情类型
    int H5 = 305;               // H5
    int H5_YIDAOZOU = 1800;     // H5 详情页
    int H5_ONE_DAY_ESCAPE = 1801; // 1天逃离详情页

    // 1900-1999 定制游支付类型
    int GROUP_PAY_TYPE_NORMAL = 1900;   // 个人支付
    int GROUP_PAY_TYPE_GROUP_PURCHASE = 1901;   // 团购支付

    // 2000 - 2099 团购订单状态
    int TUAN_ORDER_STATE_DOING = 2000;      // 进行中
    int TUAN_ORDER_STATE_SUCCESS = 2001;    // 成功
    int TUAN_ORDER_STATE_FAILED = 2002;     // 失败



    /**
     * Platform values use 300–306, with 305 taken by H5. A new platform needs a value other than
     * 305.
     */
    int QQ = 301;
    int WEIXIN = 300;
    int WEIBO = 304;
    int FACEBOOK = 306;
    int IPHONE = 303;
    int ANDROID = 302;

    /**
     * Group roles use 400–402, and ROLE_LEADER has the lowest value.
     */
    int ROLE_MEMBER = 402;
    int ROLE_VICE_LEADER = 401;
    int ROLE_LEADER = 400;

    /**
     * Tag categories use 600–606.
     */
    int GROUP_TAG = 604;
    int HOBBY = 602;
    int TYPES_OF_TRAVEL = 603;
    int MOST_WANT_TO_PLACE = 601;
    int PERSONALITY = 600;
    int TAG_WANT_TO_FOREIGN = 605;  // 国外Tags推荐
    int TAG_WANT_TO_INLAND = 606; // 国内Tags推荐


}
