/*
 * A hotel detail parsed by Gson from JSON into a top-level record with nested relative-position,
 * description, address, image and property objects. Two methods flatten the position and
 * description lists into display text. Both cap how many entries they read, and both treat a
 * missing list as empty and then return an empty string. Property turns the numeric star value
 * into a label taken from the STAR table.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class HotelEntity implements Serializable {

    /**
     * Caps how many description entries getWholeDescription scans; empty entries still count
     * toward this limit.
     */
    private static final int MAX_DESCRIPTION_COUNT = 4;
    private static final int MAX_RELATIVE_COUNT = 10;

    /**
     * Star labels indexed by star count. Index 0 is also the fallback label for values outside the
     * table.
     */
    private static final String[] STAR = new String[]{"未知星级", "一星级", "二星级", "三星级", "四星级", "五星级", "六星级"};

    @SerializedName("relative_position_list")
    private List<Relative> mRelativeList;
    @SerializedName("desc_list")
    private List<Desc> mDescList;
    @SerializedName("address")
    private Address mAddress;
    @SerializedName("_id")
    private long mId;
    @SerializedName("property")
    private Property mProperty;
    @SerializedName("image_list")
    private List<Image> mImageList;

    public List<Desc> getDescList() {
        return mDescList;
    }

    public long getId() {
        return mId;
    }

    public Address getAddress() {
        return mAddress;
    }

    public List<Image> getImageList() {
        return mImageList;
    }

    public Property getProperty() {
        return mProperty;
    }

    /**
     * Builds one line per relative position, using at most the first ten, joined by newlines with
     * no trailing newline. Each line is the name, two spaces, the distance to three decimals, then
     * the unit word. So name Station, distance 1.5 and unit 2 give Station  1.500公里.
     */
    public String getDescLine() {
        StringBuilder sb = new StringBuilder();
        int count = mRelativeList != null ? mRelativeList.size() : 0;
        for (int i = 0; i < MAX_RELATIVE_COUNT && i < count; ++i) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            Relative pos = mRelativeList.get(i);
            // String.format uses the default locale, so the decimal separator follows the device
            // setting.
            sb.append(String.format("%s  %.3f%s", pos.getName(), pos.getDistance(), pos.getDistanceUnit()));
        }
        return sb.toString();
    }

    /**
     * Joins the trimmed texts of the first four Desc entries, with a blank line between them. For
     * example, if entries one and three are empty, the result is entry two, a blank line, then
     * entry four.
     */
    public String getWholeDescription() {
        StringBuilder sb = new StringBuilder();
        int count = mDescList != null ? mDescList.size() : 0;
        for (int i = 0; i < MAX_DESCRIPTION_COUNT && i < count; ++i) {
            Desc desc = mDescList.get(i);
            // Empty entries are skipped before the separator is written, so no doubled blank lines
            // appear.
            if (!StringUtils.isEmpty(desc.desc)) {
                if (sb.length() > 0) {
                    sb.append("\n\n");
                }
                sb.append(desc.desc.trim());
            }
        }
        return sb.toString();
    }

    public class Relative implements Serializable {
        @SerializedName("desc")
        private String mDesc;
        @SerializedName("name")
        private String mName;
        @SerializedName("distance")
        private float mDistance;
        @SerializedName("unit_of_measure_code")
        private int mUnit;

        public float getDistance() {
            return mDistance;
        }

        public String getDesc() {
            return mDesc;
        }

        public String getName() {
            return mName;
        }

        public int getUnit() {
            return mUnit;
        }

        /**
         * Unit code 2 gives kilometres and 3 gives metres. Every other code, including 0 from a
         * missing key, gives miles.
         */
        public String getDistanceUnit() {
            return (mUnit == 2 ? "公里" : (mUnit == 3 ? "米" : "英里"));
        }
    }

    public class Desc implements Serializable {
        @SerializedName("code")
        private int code;
        @SerializedName("desc")
        private String desc;

        public String getDesc() {
            return desc;
        }

        public int getCode() {
            return code;
        }
    }

    public class Address implements Serializable {
        @SerializedName("city_name")
        private String mCityName;
        @SerializedName("postal_code")
        private int mPostalCode;
        @SerializedName("address_line")
        private String mAddressLine;

        public String getCityName() {
            return mCityName;
        }

        public int getPostalCode() {
            return mPostalCode;
        }

        public String getAddressLine() {
            return mAddressLine;
        }
    }

    public class Image implements Serializable {
        @SerializedName("desc")
        private String mDesc;
        @SerializedName("img")
        private String mImgUrl;
        @SerializedName("code")
        private long mCode;

        public String getDesc() {
            return mDesc;
        }

        public String getImg() {
            return mImgUrl;
        }

        public long getCode() {
            return mCode;
        }
    }

    public class Property implements Serializable {
        @SerializedName("city_id")
        private long mCityId;
        @SerializedName("area_id")
        private long mAreaId;
        @SerializedName("hotel_id")
        private long mHotelId;
        @SerializedName("hotel_name")
        private String mHotelName;
        @SerializedName("phone")
        private String mPhone;
        @SerializedName("img")
        private String mImgUrl;
        @SerializedName("jump_url")
        private String mJumpUrl;
        @SerializedName("star")
        private int mStar;
        @SerializedName("grade")
        private float mGrade;
        @SerializedName("price")
        private int mPrice;

        public long getCityId() {
            return mCityId;
        }

        public String getPhone() {
            return mPhone;
        }

        public long getAreaId() {
            return mAreaId;
        }

        public int getPrice() {
            return mPrice;
        }

        public String getJumpUrl() {
            return mJumpUrl;
        }

        public long getHotelId() {
            return mHotelId;
        }

        public String getImgUrl() {
            return mImgUrl;
        }

        public int getStar() {
            return mStar;
        }

        /**
         * Uses mStar as an index into STAR when it lies in 0 to 6, so 3 gives the three-star
         * label. Negative or larger values fall back to the unknown label.
         */
        public String getStarStr() {
            String starText = STAR[0];
            if (mStar >= 0 && mStar < STAR.length) {
                starText = STAR[mStar];
            }
            return starText;
        }

        public float getGrade() {
            return mGrade;
        }

        public String getHotelName() {
            return mHotelName;
        }
    }
}
