/*
 * Serializable Gson model of a person's identity document record: names in two scripts, sex,
 * phone, email, document number and type, birth date and timestamps. Beyond plain getters it turns
 * the numeric document type into a display name, using a string array loaded once from app
 * resources into a static cache shared by every instance. It also turns the M/F sex code into a
 * label.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.AppContext;
import com.yd.android.ydz.framework.ResourceIds;

import java.io.Serializable;

/**
 * 证件
 *  ct_type	Number	证件类型	1:身份证,2:护照,3:军官证,4:回乡证,5:台胞证,6:港澳证,7:台湾证
 sur	String	姓
 cur	String	名
 sur_ename	String	姓(英文)
 cur_ename	String	名(英文)
 sex	String	性别: M/F
 email	String	邮箱
 ct_number	String	证件号
 phone	String	联系电话
 */
public class Certificate implements Serializable {

    public static final int UNKNOWN = 3;

    /**
     * Values of the ct_type field as listed above; 0 lies outside the documented 1 to 7 range.
     */
    public static final int CTYPE_UNKNOWN = 0;
    public static final int CTYPE_SHEN_FEN_ZHENG = 1;
    public static final int CTYPE_HUZHAO = 2;
    public static final int CTYPE_JUN_GUAN_ZHENG = 3;
    public static final int CTYPE_HUI_XIANG_ZHENG = 4;
    public static final int CTYPE_TAI_BAO_ZHENG = 5;
    public static final int CTYPE_GANG_AO_ZHENG = 6;
    public static final int CTYPE_TAI_WAN_ZHENG = 7;

    /**
     * Codes carried in the sex field; comparisons against them are exact and case-sensitive.
     */
    public static final String MALE = "M";
    public static final String FEMALE = "F";

    @SerializedName("_id")
    private long mId;

    @SerializedName("member_id")
    private int mMemberId;

    @SerializedName("phone")
    private String mPhone;

    @SerializedName("ct_type")
    private int mCtType;

    @SerializedName("sur")
    private String mSur;

    @SerializedName("cur")
    private String mCur;

    @SerializedName("sur_ename")
    private String mSurEname;

    @SerializedName("cur_ename")
    private String mCurEname;

    @SerializedName("email")
    private String mEmail;

    @SerializedName("ct_number")
    private String mCtNumber;

    @SerializedName("sex")
    private String mSex;

    @SerializedName("birth_at")
    private long mBirthAt;

    @SerializedName("create_time")
    private long mCreateTime;

    @SerializedName("modify_time")
    private long mModifyTime;

    public long getId() {
        return mId;
    }

    public String getPhone() {
        return mPhone;
    }

    public int getCtType() {
        return mCtType;
    }

    /**
     * Loaded lazily through AppContext by either of the two readers below and shared by all
     * instances after that.
     */
    private static String[] sCtypeStringArray;

    /**
     * Loads the document type names on the first call and returns the cached array afterwards;
     * callers get the shared array itself, so writing into it changes every later lookup.
     */
    public static String[] getCtypeStringArray() {
        if (sCtypeStringArray == null) {
            sCtypeStringArray = AppContext.getContext().getResources().getStringArray(ResourceIds.Misc.ct_type);
        }
        return sCtypeStringArray;
    }

    /**
     * Uses the type code directly as the array index, so code 2 yields the entry at index 2; a
     * negative code, or one at or beyond the array length, yields the fixed unknown label.
     */
    public String getCtTypeStr() {
        String result = "未知";
        if (sCtypeStringArray == null) {
            sCtypeStringArray = AppContext.getContext().getResources().getStringArray(ResourceIds.Misc.ct_type);
        }
        if (sCtypeStringArray != null && mCtType >= 0 && mCtType < sCtypeStringArray.length) {
            result = sCtypeStringArray[mCtType];
        }
        return result;
    }

    public String getSex() {
        return mSex;
    }

    /**
     * Any value other than exactly "M", including null or lower-case "m", gets the female label.
     */
    public String getSexStr() {
        if (MALE.equals(mSex)) {
            return "男";
        } else {
            return "女";
        }
    }

    public boolean isMale() {
        return MALE.equals(mSex);
    }

    public String getSur() {
        return mSur;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getSurEname() {
        return mSurEname;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public String getCurEname() {
        return mCurEname;
    }

    public String getCur() {
        return mCur;
    }

    public long getBirthAt() {
        return mBirthAt;
    }

    public String getCtNumber() {
        return mCtNumber;
    }

    public int getMemberId() {
        return mMemberId;
    }

    public long getModifyTime() {
        return mModifyTime;
    }
}
