/*
 * Holds the fixed addresses that the API classes build requests from. Most entries are module base
 * URLs to which a request adds an action name; for example, TrendApi pairs trendUrl with "list".
 * apiBaseUrl is a bare prefix that callers extend with their own path. Entries containing %d or %s
 * are String.format templates whose placeholders must be filled in order and with matching types.
 * All values are compile-time String constants, so Java inlines them into the classes that
 * reference them.
 */
package com.yd.android.ydz.framework.cloudapi.api;

/**
 * Only static constants are declared.
 */
public final class UrlConstants {
    public static final String voteUrl = "https://api.travel-app.example/api/vote";
    public static final String loveUrl = "https://api.travel-app.example/api/love";
    public static final String hotelUrl = "https://api.travel-app.example/api/hotel";
    public static final String pushUrl = "https://api.travel-app.example/api/push";
    public static final String messageUrl = "https://api.travel-app.example/api/message";
    public static final String feedbackUrl = "https://api.travel-app.example/api/feedback";
    public static final String tagUrl = "https://api.travel-app.example/api/tag";
    public static final String nearbyUrl = "https://api.travel-app.example/api/nearby";
    /**
     * Used by TrendApi for the banner list even though banners sit beside trend data.
     */
    public static final String foundUrl = "https://api.travel-app.example/api/found";
    public static final String alipayUrl = "https://api.travel-app.example/api/alipay";
    public static final String wechatUrl = "https://api.travel-app.example/api/wechat";
    public static final String unionpayUrl = "https://api.travel-app.example/api/unionpay";
    public static final String unionpayNotifyUrl = "https://api.travel-app.example/api/unionpayNotify";
    public static final String flightUrl = "https://api.travel-app.example/api/flight";
    public static final String searchUrl = "https://api.travel-app.example/api/search";
    public static final String chatUrl = "https://api.travel-app.example/api/chat";
    public static final String favoriteUrl = "https://api.travel-app.example/api/favorite";
    public static final String certificateUrl = "https://api.travel-app.example/api/certificate";
    public static final String paymentBuyUrl = "https://api.travel-app.example/api/paymentBuy";
    public static final String paymentUrl = "https://api.travel-app.example/api/payment";
    /**
     * Shared by the trend list, detail, create and delete requests.
     */
    public static final String trendUrl = "https://api.travel-app.example/api/trend";
    public static final String videoUrl = "https://api.travel-app.example/api/video";
    public static final String customizationUrl = "https://api.travel-app.example/api/customization";
    public static final String versionUrl = "https://api.travel-app.example/api/version";
    /**
     * liveUrl, advanceUrl and rankUrl live on a separate live host and use the http scheme, unlike
     * the module URLs around them.
     */
    public static final String liveUrl = "http://live.api.travel-app.example/live";
    public static final String advanceUrl = "http://live.api.travel-app.example/advance";
    /**
     * The trailing slash matters: callers append a path directly, as redirectDetail does with
     * "redirect/detail/" plus the id.
     */
    public static final String apiBaseUrl = "https://api.travel-app.example/api/";
    public static final String rankUrl = "http://live.api.travel-app.example/rank";
    public static final String proceedsUrl = "https://api.travel-app.example/api/proceeds";
    public static final String followUrl = "https://api.travel-app.example/api/follow";
    public static final String applyForUrl = "https://api.travel-app.example/api/applyFor";
    public static final String activityUrl = "https://api.travel-app.example/api/activity";
    /**
     * Four placeholders in the order %d, %d, %s, %d; String.format(clickLogUrl, 1, 2, "a", 3) ends
     * in "/click/1/2/a/3", and passing a String for a %d throws IllegalFormatConversionException.
     */
    public static final String clickLogUrl = "http://log.travel-app.example/click/%d/%d/%s/%d";
    /**
     * Visible only inside this class; the public live and log entries write their host out in full
     * rather than concatenating these.
     */
    private static final String liveBaseUrl = "http://live.api.travel-app.example/";
    private static final String logBaseUrl = "http://log.travel-app.example/";
    /**
     * A bare host name with no scheme or path, unlike every other entry.
     */
    public static final String pushHost = "push.live.trip-live.example";
    /**
     * Uses the rtmp scheme; the single %d fills the last path segment.
     */
    public static final String rtmpPushUrl = "rtmp://rtmp.push.live.trip-live.example/stream/%d";
    /**
     * Two %d placeholders: the number in the path first, then the userId query value; platform is
     * fixed to android.
     */
    public static final String h5RedirectUrl = "http://www.travel-app.example/api/redirect/H5/%d?userId=%d&platform=android";
    /**
     * The path number is fixed here and only the gid query value is formatted in; h5Gid9Url below
     * has no placeholder and is complete as it stands.
     */
    public static final String h5Gid8Url = "http://www.travel-app.example/api/redirect/H5/8?gid=%d";
    public static final String h5Gid10Url = "http://www.travel-app.example/api/redirect/H5/10?gid=%d";
    public static final String h5Gid9Url = "http://www.travel-app.example/api/redirect/H5/9";
    /**
     * Same pattern with a bid query value, and h5TidUrl with tid.
     */
    public static final String h5BidUrl = "http://www.travel-app.example/api/redirect/H5/16?bid=%d";
    public static final String h5TidUrl = "http://www.travel-app.example/api/redirect/H5/18?tid=%d";
    public static final String liveListH5Url = "http://m.trip-live.example/html/portal/yapp/liveList.html?rid=%d";
    /**
     * These H5 pages have no placeholders and can be loaded as is.
     */
    public static final String safeH5Url = "http://www.travel-app.example/H5/safe.html";
    public static final String helpH5Url = "http://m.trip-live.example/H5/help.html";
    public static final String termsH5Url = "http://m.trip-live.example/H5/terms.html";
    public static final String refundH5Url = "http://m.trip-live.example/H5/refund.html";
    public static final String payAgreeH5Url = "http://m.trip-live.example/H5/pay_agree.html";
    /**
     * Full notify addresses under the alipay and wechat paths, rather than action names appended
     * to alipayUrl or wechatUrl.
     */
    public static final String alipayOrderNotifyUrl = "https://api.travel-app.example/api/alipay/orderNotify";
    public static final String wechatPayNotifyUrl = "https://api.travel-app.example/api/wechat/wechatPayNotify";
    public static final String pictureUrl = "https://api.travel-app.example/api/picture";
    public static final String userUrl = "https://api.travel-app.example/api/user";
    public static final String memberUrl = "https://api.travel-app.example/api/member";
    public static final String remindUrl = "https://api.travel-app.example/api/remind";
    public static final String groupUrl = "https://api.travel-app.example/api/group";
    public static final String planUrl = "https://api.travel-app.example/api/plan";
    /**
     * Nested one level under planUrl's path.
     */
    public static final String planArrangeUrl = "https://api.travel-app.example/api/plan/arrange";
    public static final String commentUrl = "https://api.travel-app.example/api/comment";
    public static final String poiUrl = "https://api.travel-app.example/api/poi";


}
