/*
 * Describes one payout of earnings as read from JSON: the payee's name, phone and Alipay account,
 * the money and diamond amounts, a current status code, and two nested status records read from
 * review_status_info and reprint_status_info. getCurrentStatusStr turns the status code into a
 * display label.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

/**
 * 收益信息
 */
public class ProceedsInfo {
    //审核中
    public static final int STATUS_REVIEW_ING = 1;
    //审核失败
    public static final int STATUS_REVIEW_FAILED = 2;
    //转账中
    public static final int STATUS_PAY_ING = 3;
    //转账失败
    public static final int STATUS_PAY_FAILED = 4;
    //转账成功
    public static final int STATUS_PAY_SUCCESS = 5;

    /**
     * Review record holding a status code, a remark and a creation time. It has the same fields
     * and keys as ReprintStatusInfo but is a separate type, so one cannot be assigned where the
     * other is expected.
     */
    public static class ReviewStatusInfo {
        @SerializedName("remark")
        private String mRemark;

        @SerializedName("create_time")
        private long mCreateTime;

        @SerializedName("status")
        private int mStatus;

        public int getStatus() {
            return mStatus;
        }

        public String getRemark() {
            return mRemark;
        }

        public long getCreateTime() {
            return mCreateTime;
        }
    }

    /**
     * Filled from reprint_status_info. Its status is a plain int, and nothing here checks it
     * against the STATUS constants.
     */
    public static class ReprintStatusInfo {
        @SerializedName("remark")
        private String mRemark;

        @SerializedName("create_time")
        private long mCreateTime;

        @SerializedName("status")
        private int mStatus;

        public int getStatus() {
            return mStatus;
        }

        public String getRemark() {
            return mRemark;
        }

        public long getCreateTime() {
            return mCreateTime;
        }
    }

    @SerializedName("_id")
    private long mId;

    @SerializedName("create_time")
    private long mCreateTime;

    @SerializedName("name")
    private String mName;

    @SerializedName("phone")
    private String mPhone;

    @SerializedName("alipay_number")
    private String mAlipayNumber;

    @SerializedName("money")
    private long mMoney;

    @SerializedName("diamond_count")
    private long mDiamondCount;

    /**
     * Compared with the five STATUS constants by getCurrentStatusStr.
     */
    @SerializedName("current_status")
    private int mCurrentStatus;

    @SerializedName("review_status_info")
    private ReviewStatusInfo mReviewStatusInfo;

    @SerializedName("reprint_status_info")
    private ReprintStatusInfo mReprintStatusInfo;

    public long getCreateTime() {
        return mCreateTime;
    }

    public long getId() {
        return mId;
    }

    public long getDiamondCount() {
        return mDiamondCount;
    }

    public long getMoney() {
        return mMoney;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getName() {
        return mName;
    }

    public String getAlipayNumber() {
        return mAlipayNumber;
    }

    public int getCurrentStatus() {
        return mCurrentStatus;
    }

    /**
     * Maps codes 1 to 5 to their labels through the STATUS constants. Any other code, including
     * the default 0 when current_status is absent, keeps the unknown-status label assigned before
     * the switch.
     */
    public String getCurrentStatusStr() {
        String currentStatusStr = "未知状态";
        switch (mCurrentStatus) {
            case STATUS_REVIEW_ING :
                currentStatusStr = "审核中";
                break;
            case STATUS_REVIEW_FAILED :
                currentStatusStr = "未通过";
                break;
            case STATUS_PAY_ING :
                currentStatusStr = "提现中";
                break;
            case STATUS_PAY_FAILED :
                currentStatusStr = "已失败";
                break;
            case STATUS_PAY_SUCCESS :
                currentStatusStr = "已成功";
                break;
            default:
                break;
        }
        return currentStatusStr;
    }

    public ReviewStatusInfo getReviewStatusInfo() {
        return mReviewStatusInfo;
    }

    public ReprintStatusInfo getReprintStatusInfo() {
        return mReprintStatusInfo;
    }

}
