/*
 * Models a travel plan as Gson reads it from JSON, along with the nested shapes used to edit its
 * itinerary. A plan keeps an ordered list of DestinationItem entries, and each entry holds its own
 * DayItem list. The plan-level getters walk that list to count days, join city names and pick the
 * first city for sharing. TimeSection describes a departure window: it can test whether a moment
 * falls inside it and can write itself as JSON in one of three shapes. RemoveArrangeItem,
 * AddArrangeItem, SortArrangeItem, ArrangeItem and CreateArrangeItem are request payloads filled
 * from constructor arguments and turned into JSON through toJsonString, some with hand-built
 * format strings and some through JsonUtils.toJson2.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.JsonSerializable;
import com.yd.android.common.util.CalendarUtil;
import com.yd.android.common.util.JsonUtils;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public class PlanInfo implements Serializable {
    /**
     * Values of the paid flag that getPaid returns.
     */
    public static final int PLAN_FREE = 0;
    public static final int PLAN_PAY = 1;

    public static final int COST_TYPE_PAY = 1;
    public static final int COST_TYPE_NORMAL = 0;

    public static final int SHOW_TYPE_NORMAL = 0;
    public static final int SHOW_TYPE_ONE_DAY = 1;
    public static final int SHOW_TYPE_RECOMMEND_GROUP = 2;

    /**
     * Departure window whose bounds are epoch milliseconds, since timeBetween passes them to
     * Calendar.setTimeInMillis and compares them with a time value. Its identity in equals and
     * hashCode is the pair of section id and plan id; the times and the price take no part.
     */
    public static class TimeSection implements JsonSerializable, Serializable {
        @SerializedName("begin_at")
        private long mBeginAt;

        @SerializedName("end_at")
        private long mEndAt;

        /**
         * Has no SerializedName, so Gson matches it only by its field name. It is filled through
         * setPlanId or the copy constructor, and toJsonString writes it as plan_id.
         */
        private long mPlanId;

        @SerializedName("_id")
        private long mId;

        @SerializedName("price")
        private int mPrice;

        public int getPrice() {
            return mPrice;
        }

        /**
         * Copies all five fields, price included, so the copy equals the source and serializes to
         * the same JSON.
         */
        public TimeSection(TimeSection timeSection) {
            mId = timeSection.mId;
            mBeginAt = timeSection.mBeginAt;
            mEndAt = timeSection.mEndAt;
            mPlanId = timeSection.mPlanId;
            mPrice = timeSection.mPrice;
        }

        public TimeSection() {
        }



        public long getId() {
            return mId;
        }

        public void setId(long id) {
            mId = id;
        }

        public long getBeginAt() {
            return mBeginAt;
        }

        public void setBeginAt(long beginAt) {
            this.mBeginAt = beginAt;
        }

        public long getEndAt() {
            return mEndAt;
        }

        public void setEndAt(long endAt) {
            this.mEndAt = endAt;
        }

        public long getPlanId() {
            return mPlanId;
        }

        public void setPlanId(long planId) {
            mPlanId = planId;
        }

        /**
         * The classes must match exactly, so a subclass instance never equals a TimeSection.
         * Sections with the same two ids but different times or price still compare equal, so an
         * edited copy still matches its source.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            TimeSection that = (TimeSection) o;

            if (mId != that.mId) return false;
            if (mPlanId != that.mPlanId) return false;

            return true;
        }

        /**
         * Equal bounds mark a one-day section, checked by calendar day in the default time zone
         * through CalendarUtil.isSameDay. Otherwise the test runs on the raw millisecond range.
         */
        public boolean timeBetween(long currentTime) {
            if (mBeginAt == mEndAt) {
                Calendar beginAt = Calendar.getInstance();
                beginAt.setTimeInMillis(mBeginAt);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(currentTime);
                return CalendarUtil.isSameDay(beginAt, calendar);
            } else {
                // Both bounds are inclusive: with begin 1000 and end 2000, a currentTime of 2000
                // returns true and 2001 returns false.
                return currentTime >= mBeginAt && currentTime <= mEndAt;
            }
        }

        @Override
        public int hashCode() {
            // Folds each long into an int by xoring its high and low halves, then combines the two
            // with the usual 31 multiplier. It uses the same two fields as equals, so equal
            // sections hash alike.
            int result = (int) (mId ^ (mId >>> 32));
            result = 31 * result + (int) (mPlanId ^ (mPlanId >>> 32));
            return result;
        }

        /**
         * Picks one of three hand-built JSON shapes by which ids are zero, and never writes the
         * price. For example, plan 7 with id 0 gives plan_id, begin_at and end_at but no _id key.
         */
        @Override
        public String toJsonString() {
            if (mPlanId == 0 && mId == 0) {
                return String.format("{\"begin_at\":%d,\"end_at\":%d}",
                        mBeginAt, mEndAt);
            } else if (mPlanId != 0 && mId == 0) {
                return String.format("{\"plan_id\":%d,\"begin_at\":%d,\"end_at\":%d}",
                        mPlanId, mBeginAt, mEndAt);
            }
            // Reached whenever mId is nonzero, including when the plan id is zero; in that case
            // plan_id is written as 0.
            return String.format("{\"plan_id\":%d,\"_id\":%d,\"begin_at\":%d,\"end_at\":%d}",
                    mPlanId, mId, mBeginAt, mEndAt);
        }
    }

    /**
     * Flight option read from the flight array. It has no setters or constructor arguments, so
     * within this class only Gson fills its selected flag and id.
     */
    public static class GeekFlighItem implements Serializable {
        @SerializedName("selected")
        private boolean mSelected;

        public int getId() {
            return mId;
        }

        @SerializedName("_id")
        private int mId;


        public boolean isSelected() {
            return mSelected;
        }
    }

    /**
     * Payload naming one day of one destination in a plan. The constructor takes planId, dayId and
     * destinationId in that order, and the day id is written under the _id key.
     */
    public static class RemoveArrangeItem implements JsonSerializable {
        @SerializedName("plan_id")
        private long mPlanId;
        @SerializedName("destination_id")
        private long mDestinationId;
        @SerializedName("_id")
        private long mDayId;

        public RemoveArrangeItem(long planId, long dayId, long destinationId) {
            mPlanId = planId;
            mDayId = dayId;
            mDestinationId = destinationId;
        }

        @Override
        public String toJsonString() {
            // Serializes through JsonUtils.toJson2 rather than a format string, unlike
            // AddArrangeItem.
            return JsonUtils.toJson2(this);
        }
    }

    /**
     * Payload pairing a plan with a destination to add. Its JSON is formatted by hand, with
     * destination_id written first.
     */
    public static class AddArrangeItem implements JsonSerializable {
        @SerializedName("plan_id")
        private long mPlanId;
        @SerializedName("destination_id")
        private long mDestinationId;

        public AddArrangeItem(long planId, long destinationId) {
            mPlanId = planId;
            mDestinationId = destinationId;
        }

        @Override
        public String toJsonString() {
            return String.format("{\"destination_id\":%d, \"plan_id\":%d}", mDestinationId,
                    mPlanId);
        }
    }

    /**
     * Payload giving a destination its new position; the order is written as the integer passed
     * in, with no range check here.
     */
    public static class SortArrangeItem implements JsonSerializable {
        @SerializedName("plan_id")
        private long mPlanId;
        @SerializedName("destination_id")
        private long mDestinationId;
        @SerializedName("order")
        private int mOrder;

        public SortArrangeItem(long planId, long destinationId, int order) {
            mPlanId = planId;
            mDestinationId = destinationId;
            mOrder = order;
        }

        @Override
        public String toJsonString() {
            return JsonUtils.toJson2(this);
        }
    }

    /**
     * One stop of a plan, carrying its id, city id, display name, position and list of days;
     * compareTo sorts instances by position.
     */
    public static class DestinationItem implements Comparable<DestinationItem>, Serializable {
        public void setId(long id) {
            mId = id;
        }

        public void setOrder(int order) {
            mOrder = order;
        }

        @SerializedName("_id")
        private long mId;

        @SerializedName("city_id")
        private long mCityId;

        @SerializedName("destination")
        private String mDestination;

        @SerializedName("order")
        private int mOrder;

        /**
         * Stays null when the JSON has no day_list. getDayCount treats that as zero days,
         * getDayList returns the null, and remove needs the list to exist.
         */
        @SerializedName("day_list")
        private ArrayList<DayItem> mDayList;

        public DestinationItem(long cityId, String destination, int order) {
            mCityId = cityId;
            mDestination = destination;
            mOrder = order;
        }

        public long getId() {
            return mId;
        }

        public long getCityId() {
            return mCityId;
        }

        public String getCity() {
            return mDestination;
        }

        public int getOrder() {
            return mOrder;
        }

        public ArrayList<DayItem> getDayList() {
            return mDayList;
        }

        public int getDayCount() {
            return mDayList != null ? mDayList.size() : 0;
        }

        /**
         * Sorts ascending by order: an item with order 1 compared with one of order 3 returns -2,
         * so the first sorts earlier.
         */
        @Override
        public int compareTo(DestinationItem another) {
            return mOrder - another.mOrder;
        }

        public DestinationItem() {
        }

        /**
         * Removes and returns the day at index, shifting later days down. The day list must be
         * non-null and index must lie within its size, or the call throws.
         */
        public DayItem remove(int index) {
            return mDayList.remove(index);
        }
    }

    /**
     * Payload carrying one day's destination name and paid flag for a plan, with the day id under
     * _id.
     */
    public static class ArrangeItem implements JsonSerializable {
        @SerializedName("_id")
        private long mDayId;

        @SerializedName("plan_id")
        private long mPlanId;

        @SerializedName("destination")
        private String mDestination;

        @SerializedName("paid")
        private int mPaid;

        public long getDayId() {
            return mDayId;
        }

        public String getDestination() {
            return mDestination;
        }

        public int getPaid() {
            return mPaid;
        }

        public ArrangeItem(long planId, long dayId, String destination, int paid) {
            mDayId = dayId;
            mPlanId = planId;
            mDestination = destination;
            mPaid = paid;
        }

        @Override
        public String toJsonString() {
            // The destination goes through StringUtils.urlEncode before being placed inside
            // quotes, while the plan id, day id and paid flag are written unquoted.
            return String.format("{\"destination\":\"%s\", \"plan_id\":%d, \"_id\":%d, \"paid\":%d}",
                    StringUtils.urlEncode(mDestination), mPlanId, mDayId, mPaid);
        }
    }

    /**
     * Payload for a new destination with city id, name and position. It takes the same constructor
     * arguments as DestinationItem but has no id or day list, and serializes through
     * JsonUtils.toJson2.
     */
    public static class CreateArrangeItem implements JsonSerializable, Serializable {

        @SerializedName("destination")
        private String mDestination;

        @SerializedName("order")
        private int mOrder;

        @SerializedName("city_id")
        private long mCityId;

        public long getCityId() {
            return mCityId;
        }

        public String getDestination() {
            return mDestination;
        }

        public int getOrder() {
            return mOrder;
        }

        public CreateArrangeItem(long cityId, String destination, int order) {
            super();
            mCityId = cityId;
            mDestination = destination;
            mOrder = order;
        }

        @Override
        public String toJsonString() {
            return JsonUtils.toJson2(this);
        }
    }

    /**
     * Maps only the day's id; DestinationItem counts and removes these entries.
     */
    public static class DayItem implements Serializable {
        @SerializedName("_id")
        private long mId;

        public long getId() {
            return mId;
        }
    }

    @SerializedName("_id")
    private long mId;

    @SerializedName("type_id")
    private int mTypeId;

    /**
     * Integer flag from is_group; isGroup treats any nonzero value as true.
     */
    @SerializedName("is_group")
    private int mGroup;

    public void setId(long id) {
        mId = id;
    }

    @SerializedName("paid")
    private int mPaid; //0免费 1付费

    public void setStartDate(long startDate) {
        mStartDate = startDate;
    }

    public void setMemberId(long memberId) {
        mMemberId = memberId;
    }

    public void setGroupId(long groupId) {
        mGroupId = groupId;
    }

    public void setGroupTitle(String groupTitle) {
        mGroupTitle = groupTitle;
    }

    public void setName(String name) {
        mName = name;
    }

    @SerializedName("departure_time")
    private long mStartDate;

    public String getArrive() {
        return mArrive;
    }

    @SerializedName("arrive")
    private String mArrive;

    @SerializedName("destination_list")
    private ArrayList<DestinationItem> mDestinationList;

    public ArrayList<DestinationItem> getDestinationList() {
        return mDestinationList;
    }

    /**
     * 转成字符串
     */
    public String getDestinationListString() {
        // Joins the destinations' city names in list order with a bullet between neighbours, so
        // cities A, B and C give A•B•C. A null or empty list gives an empty string.
        StringBuilder builder = new StringBuilder();
        if (mDestinationList != null)
            for (DestinationItem destinationItem : mDestinationList) {
                // Checking the builder length keeps a bullet from leading the string, since
                // nothing has been appended before the first city.
                if (builder.length() > 0) {
                    builder.append('•');
                }
                builder.append(destinationItem.getCity());
            }
        return builder.toString();
    }

    public String getFirstDestinationForShare() {
        // Returns null rather than an empty string when there is no destination, so callers must
        // check the result before using it.
        return ListUtils.isNotEmpty(mDestinationList) ? mDestinationList.get(0).getCity() : null;
    }

    /**
     * Sums the day counts of the destinations, counting a destination with no day list as zero.
     * Two destinations with 3 and 2 days give 5, and a null destination list gives 0.
     */
    public int getDayCount() {
        int daySize = 0;
        if (mDestinationList != null) {
            for (DestinationItem destinationItem : mDestinationList) {
                daySize += destinationItem.getDayCount();
            }
        }
        return daySize;
    }

    public int getPaid() {
        return mPaid;
    }

    @SerializedName("departure")
    private String mDeparture;

    public String getDeparture() {
        return mDeparture;
    }

    public long getId() {
        return mId;
    }

    public long getStartDate() {
        return mStartDate;
    }

    public String getGroupTitle() {
        return mGroupTitle;
    }

    @SerializedName("group_title")
    private String mGroupTitle;

    public long getMemberId() {
        return mMemberId;
    }

    @SerializedName("member_id")
    private long mMemberId;

    @SerializedName("group_id")
    private long mGroupId;

    public long getGroupId() {
        return mGroupId;
    }

    public int getTypeId() {
        return mTypeId;
    }

    public String getName() {
        return mName;
    }

    @SerializedName("name")
    private String mName;

    /**
     * Departure windows for the plan; left null when the JSON omits departure_time_list.
     */
    @SerializedName("departure_time_list")
    private ArrayList<TimeSection> mDepartureTimeList;

    public ArrayList<TimeSection> getDepartureTimeList() {
        return mDepartureTimeList;
    }

    @SerializedName("flight")
    private ArrayList<GeekFlighItem> mGeekFlightList;

    public ArrayList<GeekFlighItem> getGeekFlightList() {
        return mGeekFlightList;
    }

    public boolean isGroup() {
        return mGroup != 0;
    }
}
