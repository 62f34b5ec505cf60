/*
 * Holds one live-room chat message, read by Gson from the JSON keys in the @SerializedName
 * annotations, and chooses the row holder class that draws it. getViewModelType uses the type id
 * as an index into one of two parallel tables: the right table when the sender is flagged top, the
 * normal one otherwise. The two tables differ only at TYPE_COMMENT. An id outside the table range
 * falls back to PlainTextViewHolder, and a null slot is returned as null. The mock factories build
 * sample comment, join, share and gift messages.
 */
package com.yd.android.ydz.ulive.msg.vm;

import com.google.gson.annotations.SerializedName;
import com.yd.android.ydz.framework.cloudapi.data.live.Gift;
import com.yd.android.ydz.framework.cloudapi.data.live.RankDurationInfo;
import com.yd.android.ydz.ulive.msg.holder.CommentViewHolder;
import com.yd.android.ydz.ulive.msg.holder.PlainTextViewHolder;
import com.yd.android.ydz.ulive.msg.holder.RightCommentViewHolder;
import com.yd.android.ydz.ulive.msg.holder.ShareMsgViewHolder;
import com.yd.android.ydz.ulive.msg.holder.StickMsgViewHolder;
import com.yd.android.ydz.ulive.msg.holder.WhiteTextViewHolder;

public class MsgVM implements IViewModel {
    /**
     * Type ids double as indexes into ASSOCIATE_VH and RIGHT_ASSOCIATE_VH, so renumbering them
     * means reordering both tables.
     */
    public static final int TYPE_NOTICE = 0;//系统公告
    public static final int TYPE_JOIN = 1;//加入
    public static final int TYPE_EXIT = 2;//退出
    public static final int TYPE_PRAISE = 3;//点赞
    public static final int TYPE_COMMENT = 4;//评论
    public static final int TYPE_SHARE = 5;//分享
    public static final int TYPE_ANCHOR_EXIT = 6;//主播退出
    public static final int TYPE_GIFT = 7;//送礼
    public static final int TYPE_ANCHOR_TO_BACKGROUND = 8;//主播切换到后台
    public static final int TYPE_ANCHOR_TO_FOREGROUND = 9;//主播切换到前台
    public static final int TYPE_ANCHOR_STREAM_BREAKED = 10;//流中断
    public static final int TYPE_ANCHOR_STREAM_BREAKED2 = 11;//流中断
    public static final int TYPE_COMMENT_STICK = 12;//评论置顶
    public static final int TYPE_COMMENT_STICK_CANCEL = 13;//评论取消置顶
    public static final int TYPE_COUNTDOWN_BEGIN = 14;//倒计时
    public static final int TYPE_LM_INVITE = 15;//连麦邀请
    public static final int TYPE_LM_BEGIN = 16;//连麦开始
    public static final int TYPE_LM_END = 17;//连麦结束
    public static final int TYPE_LM_ANCHOR_CLOSE = 18;
    public static final int TYPE_ = 19;

    /**
     * Index i holds the holder class for type id i. Its 14 slots cover ids 0 to 13, so ids 14 to
     * 19 use the fallback. Null slots (EXIT, PRAISE, and ids 6 to 11 including GIFT) make
     * getViewModelType return null.
     */
    private static Class[] ASSOCIATE_VH = {
            PlainTextViewHolder.class,
            WhiteTextViewHolder.class,
            null,
            null,
            CommentViewHolder.class,
            ShareMsgViewHolder.class,
            null,
            null,
            null,
            null,
            null,
            null,
            StickMsgViewHolder.class,
            StickMsgViewHolder.class};
    /**
     * Matches ASSOCIATE_VH except at index 4, where TYPE_COMMENT maps to RightCommentViewHolder.
     */
    private static Class[] RIGHT_ASSOCIATE_VH = {
            PlainTextViewHolder.class,
            WhiteTextViewHolder.class,
            null,
            null,
            RightCommentViewHolder.class,
            ShareMsgViewHolder.class,
            null,
            null,
            null,
            null,
            null,
            null,
            StickMsgViewHolder.class,
            StickMsgViewHolder.class
    };

    /**
     * Gson fills these fields from the named JSON keys. A key missing from a message leaves the
     * Java default of null, 0 or false.
     */
    @SerializedName("user")
    private SimpleLiveUser mUser;
    @SerializedName("type_id")
    private int mTypeId;
    @SerializedName("content")
    private String mContent;
    @SerializedName("online_count")
    private int mOnlineCount;
    @SerializedName("love_count")
    private long mLoveCount;
    @SerializedName("gift")
    private Gift mGift;
    @SerializedName("lm_user_id")
    private long mLmUserId;
    @SerializedName("lm_stream_id")
    private long mLmStreamId;
    @SerializedName("dura")
    private RankDurationInfo mDura;

    public void setLmUserId(long lmUserId) {
        mLmUserId = lmUserId;
    }

    public void setLmStreamId(long lmStreamId) {
        mLmStreamId = lmStreamId;
    }

    public long getLmUserId() {
        return mLmUserId;
    }

    public long getLmStreamId() {
        return mLmStreamId;
    }

    public RankDurationInfo getDura() {
        return mDura;
    }

    public void setDura(RankDurationInfo dura) {
        mDura = dura;
    }

    private String mOriginalString;//source string

    public int getOnlineCount() {
        return mOnlineCount;
    }

    public long getLoveCount() {
        return mLoveCount;
    }

    public Gift getGift() {
        return mGift;
    }

    public SimpleLiveUser getUser() {
        return mUser;
    }

    @Override
    public Class getViewModelType() {
        // Example: type 4 with a top user gives RightCommentViewHolder, and type 4 with a non-top
        // or null user gives CommentViewHolder. Type 15 or -1 gives PlainTextViewHolder, and type
        // 7 gives null.
        if (mUser != null && mUser.isTop()) {
            return mTypeId >= 0 && mTypeId < RIGHT_ASSOCIATE_VH.length ? RIGHT_ASSOCIATE_VH[mTypeId] : PlainTextViewHolder.class;
        }
        return mTypeId >= 0 && mTypeId < ASSOCIATE_VH.length ? ASSOCIATE_VH[mTypeId] : PlainTextViewHolder.class;
    }

    public int getTypeId() {
        return mTypeId;
    }

    public String getContent() {
        return mContent;
    }

    public void setTypeId(int typeId) {
        mTypeId = typeId;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setUser(SimpleLiveUser user) {
        mUser = user;
    }

    public void setOnlineCount(int onlineCount) {
        mOnlineCount = onlineCount;
    }

    public void setLoveCount(long loveCount) {
        mLoveCount = loveCount;
    }

    public void setGift(Gift gift) {
        this.mGift = gift;
    }

    public String getOriginalString() {
        return mOriginalString;
    }

    public void setOriginalString(String originalString) {
        this.mOriginalString = originalString;
    }

    public static IViewModel mockComment(int i) {
        MsgVM msgVM = new MsgVM();
        // Every mock uses user id 1562 and differs only in the nickname and content built from i.
        msgVM.mUser = new SimpleLiveUser(1562, "沙僧" + i, "https://pic3.zhimg.com/3fa53cee287e3f2c2e682062c1c46e4a_b.jpg");
        msgVM.mContent = "mock数据 " + i;
        msgVM.mTypeId = TYPE_COMMENT;
        return msgVM;
    }

    public static IViewModel mockJoin(int i) {
        MsgVM msgVM = new MsgVM();
        msgVM.mUser = new SimpleLiveUser(1562, "沙僧" + i, "http://img.example/image/member/227/4/33632.jpg");
        msgVM.mContent = "mockJoin xxxx 来了 " + i;
        // TYPE_JOIN resolves to WhiteTextViewHolder, which shows the nickname and this content.
        msgVM.mTypeId = TYPE_JOIN;
        return msgVM;
    }

    public static IViewModel mockShare(int i) {
        MsgVM msgVM = new MsgVM();
        msgVM.mUser = new SimpleLiveUser(1562, "沙僧" + i, "http://img.example/image/member/227/4/33632.jpg");
        msgVM.mContent = "mockShare " + i;
        msgVM.mTypeId = TYPE_SHARE;
        return msgVM;
    }

    public static IViewModel mockGift(int i) {
        MsgVM msgVM = new MsgVM();
        msgVM.mUser = new SimpleLiveUser(1562, "沙僧" + i, "http://img.example/image/member/227/4/33632.jpg");
        msgVM.mContent = "mockGift " + i;
        // TYPE_GIFT has a null slot in both tables, so getViewModelType returns null for this
        // mock.
        msgVM.mTypeId = TYPE_GIFT;
        return msgVM;
    }
}
