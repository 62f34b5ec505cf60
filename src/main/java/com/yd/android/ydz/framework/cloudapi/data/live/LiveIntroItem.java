/*
 * Holds one live room as parsed from JSON, with each field bound to a server key by
 * @SerializedName, and is Serializable so the whole object can be serialized with its nested
 * values. Most accessors return the parsed values unchanged. A few setters let callers update
 * values after parsing: the counters, the end time, the user, the member id, the LianMai stream id
 * and the ranking window. canLianMai combines the open flag with the LianMai stream id, and
 * getFirstHlsUrl picks the first HLS address or returns a placeholder. The nested LocationEntity
 * carries the location block, and mockData builds a sample instance from a fixed JSON literal.
 */
package com.yd.android.ydz.framework.cloudapi.data.live;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.util.JsonUtils;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.request.JsonSerializable;
import com.yd.android.ydz.framework.cloudapi.data.CommonShareInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;

import java.io.Serializable;
import java.util.List;

/**
 * 直播介绍Item
 */
public class LiveIntroItem implements Serializable {

    public static final int TYPE_LIVE = 2;
    public static final int TYPE_PLAYBACK = 3;

    /**
     * 直播id
     */
    @SerializedName("_id")
    private long mId;
    /**
     * 状态
     */
    @SerializedName("status")
    private int mStatus;
    /**
     * 用户id
     */
    @SerializedName("member_id")
    private long mMemberId;
    /**
     * 开始时间
     */
    @SerializedName("begin_at")
    private long mBeginAt;
    /**
     * 结束时间
     */
    @SerializedName("end_at")
    private long mEndAt;
    /**
     * 视频流id
     */
    @SerializedName("stream_id")
    private long mStreamId;
    /**
     * channelid
     */
    @SerializedName("channel_id")
    private long mChannelId;
    /**
     * 标题
     */
    @SerializedName("title")
    private String mTitle;
    /**
     * 直播端口
     */
    @SerializedName("port")
    private int mPort;
    /**
     * 直播host
     */
    @SerializedName("host")
    private String mHost;
    /**
     * 观众数
     */
    @SerializedName("viewer_count")
    private int mViewerCount;
    /**
     * 直播图片
     */
    @SerializedName("img")
    private String mImgUrl;

    /**
     * 点赞数
     */
    @SerializedName("love_count")
    private long mLoveCount;

    /**
     * 评论数
     */
    @SerializedName("comment_count")
    private int mCommentCount;
    /**
     * 分享数
     */
    @SerializedName("share_count")
    private int mShareCount;

    /**
     * 回顾视频host
     */
    @SerializedName("video_domain")
    private String mVideoDomain;
    /**
     * hls格式视频列表
     */
    @SerializedName("hls_url")
    private List<String> mHlsUrlList;
    /**
     * rtmp格式视频列表
     */
    @SerializedName("rtmp_url")
    private List<String> mRtmpUrlList;
    /**
     * hdl格式视频列表
     */
    @SerializedName("hdl_url")
    private List<String> mHdlUrlList;
    /**
     * replay 直播回顾地址（Weblink)
     */
    @SerializedName("replay_url")
    private String mReplayUrl;

    /**
     * 直播结束关闭类型
     */
    @SerializedName("close_type")
    private long mCloseType;

    /**
     * 是否打开连麦
     */
    @SerializedName("open_lian_mai")
    private boolean mOpenLianMai;

    /**
     * 连麦流id
     * 非0表示有人在连麦
     */
    @SerializedName("lianmai_stream_id")
    private long mLianMaiStreamId;

    /**
     * 即构连麦配置
     */
    @SerializedName("zego_config")
    private ZegoConfig mZegoConfig;

    /**
     * 分享信息
     */
    @SerializedName("share_info")
    private CommonShareInfo mShareInfo;
    /**
     * 回顾分享信息
     */
    @SerializedName("back_share_info")
    private CommonShareInfo mBackShareInfo;
    /**
     * 用户信息
     */
    @SerializedName("user_info")
    private User mUser;

    /**
     * Location block of the room, bound to the nested LocationEntity type defined below.
     */
    @SerializedName("location")
    private LocationEntity mLocation;

    /**
     * 直播排行榜时间
     */
    @SerializedName("rank_duration_info")
    private RankDurationInfo mRankDurationInfo;

    /**
     * Returns the zego_config block as parsed; its getAppKeyByte splits the key string directly,
     * and its hasKey tells whether that string is non-empty.
     */
    public ZegoConfig getZegoConfig() {
        return mZegoConfig;
    }

    /**
     * Changing this between zero and non-zero flips the result of canLianMai whenever mOpenLianMai
     * is true.
     */
    public void setLianMaiStreamId(long streamId) {
        mLianMaiStreamId = streamId;
    }

    /**
     * 连麦已打开且当前没有人在连麦时可以连麦
     */
    public boolean canLianMai() {
        // Example: open_lian_mai true with lianmai_stream_id 0 gives true, the same flag with
        // stream id 42 gives false, and open_lian_mai false gives false whatever the id.
        return mOpenLianMai && mLianMaiStreamId == 0;
    }

    /**
     * 此直播间推流的streamId
     */
    public long getStreamId() {
        return mStreamId;
    }

    /**
     * 获取频道ID
     */
    public long getChannelId() {
        return mChannelId;
    }

    /**
     * 视频回看链接
     */
    public String getReplayUrl() {
        return mReplayUrl;
    }

    /**
     * 获取直播关闭类型
     */
    public long getCloseType() {
        return mCloseType;
    }

    /**
     * 获取播放的hlsUrl
     */
    public String getFirstHlsUrl() {
        // When ListUtils.isEmpty reports the list empty, the method returns the literal
        // placeholder "no_hls_url" rather than null. Otherwise the first element is returned and
        // the rest are ignored, e.g. a list [a, b] gives a.
        if (ListUtils.isEmpty(mHlsUrlList)) {
            return "no_hls_url";
        }
        return mHlsUrlList.get(0);
    }

    /**
     * 获取连麦的streamId
     * 有此id表示有人在连麦,没有此id表示没有人连麦
     */
    public long getLianMaiStreamId() {
        return mLianMaiStreamId;
    }

    public RankDurationInfo getRankDurationInfo() {
        return mRankDurationInfo;
    }

    /**
     * Replaces the ranking window; RankDurationInfo.isEmpty tells whether the new value has both
     * bounds set.
     */
    public void setRankDurationInfo(RankDurationInfo rankDurationInfo) {
        mRankDurationInfo = rankDurationInfo;
    }

    /**
     * Share data for the playback, read from back_share_info and kept apart from the live share
     * data in getShareInfo.
     */
    public CommonShareInfo getBackShareInfo() {
        return mBackShareInfo;
    }

    public long getId() {
        return mId;
    }

    public int getStatus() {
        return mStatus;
    }

    public User getUser() {
        return mUser;
    }

    public long getMemberId() {
        return mMemberId;
    }

    public void setMemberId(long memberId) {
        mMemberId = memberId;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public long getBeginAt() {
        return mBeginAt;
    }

    public long getEndAt() {
        return mEndAt;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getPort() {
        return mPort;
    }

    public String getHost() {
        return mHost;
    }

    public int getViewerCount() {
        return mViewerCount;
    }

    public void setLoveCount(long loveCount) {
        mLoveCount = loveCount;
    }

    public void setCommentCount(int commentCount) {
        mCommentCount = commentCount;
    }

    public void setShareCount(int shareCount) {
        mShareCount = shareCount;
    }

    public void setViewerCount(int viewerCount) {
        // Negative counts are clamped to zero, e.g. -3 stores 0 while 5 stores 5; the other
        // counter setters store their argument unchanged.
        mViewerCount = viewerCount < 0 ? 0 : viewerCount;
    }

    public long getLoveCount() {
        return mLoveCount;
    }

    public int getCommentCount() {
        return mCommentCount;
    }

    public int getShareCount() {
        return mShareCount;
    }

    public String getVideoDomain() {
        return mVideoDomain;
    }

    public CommonShareInfo getShareInfo() {
        return mShareInfo;
    }

    public LocationEntity getLocation() {
        return mLocation;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public void setEndAt(long endAt) {
        mEndAt = endAt;
    }

    public static LiveIntroItem mockData() {
        // Builds a sample item by passing a fixed JSON literal and LiveIntroItem.class to
        // JsonUtils.fromJson3. Every key matches a @SerializedName above, and the nested
        // share_info, user_info and location objects fill CommonShareInfo, User and
        // LocationEntity. The literal has no stream_id, hls_url, zego_config or rank_duration_info
        // keys, so those fields receive nothing from it. The doubled backslash before u003d keeps
        // the escape as JSON text in the Java string, so it becomes a character only when the JSON
        // is parsed.
        return JsonUtils.fromJson3("{\n" +
                "\t\t\"_id\": 14897,\n" +
                "\t\t\"status\": 4,\n" +
                "\t\t\"member_id\": 2511,\n" +
                "\t\t\"begin_at\": 1470031283718,\n" +
                "\t\t\"end_at\": 1470031339610,\n" +
                "\t\t\"title\": \"安卓\",\n" +
                "\t\t\"port\": 14897,\n" +
                "\t\t\"host\": \"live.room.example\",\n" +
                "\t\t\"viewer_count\": 136,\n" +
                "\t\t\"love_count\": 118,\n" +
                "\t\t\"comment_count\": 17,\n" +
                "\t\t\"share_count\": 18,\n" +
                "\t\t\"video_domain\": \"http://video.example/\",\n" +
                "\t\t\"share_info\": {\n" +
                "\t\t\t\"title\": \"看旅行直播，上示例APP！\",\n" +
                "\t\t\t\"desc\": \"看旅行直播，上示例APP！Lina正在直播，快来一起看~~\",\n" +
                "\t\t\t\"link\": \"http://m.example/html/demo/yapp/liveList.html?rid\\u003d14897\",\n" +
                "\t\t\t\"img\": \"http://img.example/image/member/52/4/38812.jpg\"\n" +
                "\t\t},\n" +
                "\t\t\"user_info\": {\n" +
                "\t\t\t\"nickname\": \"Lina\",\n" +
                "\t\t\t\"img\": \"http://img.example/image/member/43/2/38803.jpg\",\n" +
                "\t\t\t\"client_id\": \"00000000-0000-0000-0000-000000000000\",\n" +
                "\t\t\t\"specific\": \"不想当客服的模特不是好IT\",\n" +
                "\t\t\t\"sex\": 2,\n" +
                "\t\t\t\"adr_current\": \"上海\",\n" +
                "\t\t\t\"phone\": \"00000000000\",\n" +
                "\t\t\t\"geet_info\": {\n" +
                "\t\t\t\t\"star\": \"3\",\n" +
                "\t\t\t\t\"remark\": \"资深旅行家\"\n" +
                "\t\t\t},\n" +
                "\t\t\t\"is_followed\": true,\n" +
                "\t\t\t\"is_fanced\": false,\n" +
                "\t\t\t\"birth_at\": 667043755000,\n" +
                "\t\t\t\"profession\": \"攻城狮\",\n" +
                "\t\t\t\"diamond_count\": 102664,\n" +
                "\t\t\t\"_id\": 2511,\n" +
                "\t\t\t\"create_time\": 0,\n" +
                "\t\t\t\"modify_time\": 1470024922990\n" +
                "\t\t},\n" +
                "\t\t\"location\": {\n" +
                "\t\t\t\"address\": \"上海市示例路1号\",\n" +
                "\t\t\t\"name\": \"上海市\",\n" +
                "\t\t\t\"longitude\": 121.406701,\n" +
                "\t\t\t\"latitude\": 31.171912\n" +
                "\t\t}\n" +
                "\t}", LiveIntroItem.class);
    }

    /**
     * Location of the room: address and place-name strings plus longitude and latitude as doubles,
     * e.g. 121.406701 and 31.171912 in mockData. Its JsonSerializable method toJsonString hands
     * this object to JsonUtils.toJson2. It is also Serializable, so a LiveIntroItem holding it can
     * still be serialized.
     */
    public static class LocationEntity implements JsonSerializable, Serializable {

        @SerializedName("address")
        private String mAddress;

        @SerializedName("name")
        private String mName;
        @SerializedName("longitude")
        private double mLongitude;
        @SerializedName("latitude")
        private double mLatitude;

        public String getAddress() {
            return mAddress;
        }

        public String getName() {
            return mName;
        }

        public double getLongitude() {
            return mLongitude;
        }

        public double getLatitude() {
            return mLatitude;
        }

        public void setAddress(String address) {
            mAddress = address;
        }

        public void setName(String name) {
            mName = name;
        }

        public void setLongitude(double longitude) {
            mLongitude = longitude;
        }

        public void setLatitude(double latitude) {
            mLatitude = latitude;
        }

        @Override
        public String toJsonString() {
            return JsonUtils.toJson2(this);
        }

    }
}
