/*
 * One itinerary day: an ordered list of Plan entries plus the day's id, index, date, city, arrange
 * id and paid flag. Planners reorder entries with swapPlan, and the read methods walk the list in
 * order: getPlanLine builds a display string, while getPrice and getNeedPayPrice total plan money
 * under different filters. Equality and hashing combine the list contents with mId, so adding,
 * removing or moving plans changes both.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.yd.android.ydz.framework.cloudapi.data.journey.Flights;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 计划包含的天
 */
public class Day extends ArrayList<Plan> implements Serializable {

    /**
     * Only identity field used by equals and hashCode; the other fields never affect equality.
     */
    private long mId;
    private int mDay;
    private long mDateMs;
    private String mCity;
    private long mCityId;
    private long mArrangeId;
    private int mPaid;

    public Day(long id, int day, long dateMs, String city, long cityId, long arrangeId, int paid) {
        mId = id;
        mDay = day;
        mDateMs = dateMs;
        mCity = city;
        mCityId = cityId;
        mArrangeId = arrangeId;
        mPaid = paid;

    }

    /**
     * Copies the scalar fields and adds the same Plan references in order, so both days share plan
     * objects but adding or removing in one list leaves the other unchanged.
     */
    public Day(Day day) {
        mId = day.mId;
        mDay = day.mDay;
        mCity = day.mCity;
        mDateMs = day.mDateMs;
        mPaid = day.mPaid;
        mCityId = day.mCityId;
        mArrangeId = day.mArrangeId;
        final int size = day.size();
        for (int i = 0; i < size; ++i) {
            this.add(day.get(i));
        }
    }

    public long getArrangeId() {
        return mArrangeId;
    }

    public long getId() {
        return mId;
    }

    public long getDateMs() {
        return mDateMs;
    }

    public long getCityId() {
        return mCityId;
    }

    public void setCityId(long cityId) {
        mCityId = cityId;
    }

    public int getPaid() {
        return mPaid;
    }

    public void setPaid(int paid) {
        mPaid = paid;
    }

    /**
     * 用于区分第几天
     */
    public int getDay() {
        return mDay;
    }

    /**
     * 返回城市名字
     */
    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    /**
     * 把 from 位置的计划移动到 to 位置
     *
     * @param from 原位置
     * @param to   目标位置
     */
    public void swapPlan(int from, int to) {
        // Moves rather than swaps: remove shifts later items left before the insert, so [A,B,C,D]
        // with from=0, to=2 becomes [B,C,A,D], with to read against the shortened list.
        if (from == to) {
            return;
        }
        add(to, remove(from));
    }

    /**
     * 返回这一天的计划串，如果片段是航班，则显示为 出发机场 > 到达机场
     */
    public String getPlanLine() {
        StringBuilder builder = new StringBuilder();
        for (Plan plan : this) {
            // Puts the separator only between entries, so a single plan gives no leading " > ".
            if (builder.length() > 0) {
                builder.append(" > ");
            }
            if (plan instanceof Flights) {
                Flights flights = (Flights)plan;
                // Null airport names become empty strings, so a flight with only a departure
                // airport still renders as "X > ".
                String depAirport = flights.getDepAirport() != null ? flights.getDepAirport() : "";
                String arrAirport = flights.getArrAirport() != null ? flights.getArrAirport() : "";
                builder.append(depAirport + " > " + arrAirport);
            } else {// 其他的计划将显示名字
                builder.append(plan.getName());
            }

        }
        return builder.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // ArrayList.equals compares the plans element by element in order, so two days with the
        // same id but different plans are unequal.
        if (!super.equals(o)) return false;

        Day day = (Day) o;

        if (mId != day.mId) return false;

        return true;
    }

    public void setDay(int day) {
        mDay = day;
    }

    public void setDateMs(long dateMs) {
        mDateMs = dateMs;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the 64-bit id into an int and mixes it with the list hash, matching the fields
        // that equals checks.
        result = 31 * result + (int) (mId ^ (mId >>> 32));
        return result;
    }

    public int getPrice() {
        int price = 0;
        for (Plan plan : this) {
            int money = plan.getMoney();
            // Zero and negative amounts are skipped, so they never lower the total.
            price = money > 0 ? price + money : price;
        }
        return price;
    }

    public int getNeedPayPrice() {
        int price = 0;
        for (Plan plan : this) {
            // Adds the money of every plan whose paid flag is non-zero, with no sign filter; plans
            // with paid 0 are left out.
            price = plan.getPaid() != 0 ? price + plan.getMoney() : price;
        }
        return price;
    }

}
