/*
 * Builds an in-memory itinerary of Day objects from either a plan detail or an order detail. The
 * PlanDetail constructor first derives one Day per day item of each destination, in sorted
 * destination order with consecutive dates. It then rebuilds each raw Plan as its typed subclass
 * and attaches it to the Day whose id matches the plan's day id. The OrderDetail constructor
 * instead groups consecutive plans by their day number. Edits such as swapPlan and amendDay change
 * the day list in place, and the summary methods read across it.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import android.util.SparseArray;

import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.ydz.framework.cloudapi.data.journey.Event;
import com.yd.android.ydz.framework.cloudapi.data.journey.Flights;
import com.yd.android.ydz.framework.cloudapi.data.journey.Hotel;
import com.yd.android.ydz.framework.cloudapi.data.journey.Meal;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;
import com.yd.android.ydz.framework.cloudapi.data.journey.ScenicSpot;
import com.yd.android.ydz.framework.cloudapi.data.journey.Shopping;
import com.yd.android.ydz.framework.cloudapi.data.journey.Traffic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class Journey implements Serializable {

	/* 是否可以编辑 */
	private boolean mEditable;

	/* 创建者 */
	private User mCreater;

	/* 行程信息 */
	private PlanInfo mPlanInfo;

	/* 天列表 */
	private ArrayList<Day> mDayList;

	/* 分组信息 */
	private GroupInfo mGroupInfo;

	/**
	 * False when no group info is attached, which is always the case for a journey built from an
	 * order.
	 */
	public boolean isGeetUserGroup() {
		return mGroupInfo != null && mGroupInfo.isGeekUserGroup();
	}

	public boolean isEditable() {
		return mEditable;
	}

	/* Getter */
	public PlanInfo getPlanInfo() {
		return mPlanInfo;
	}

	public User getCreater() {
		return mCreater;
	}

	/**
	 * Each plan-info accessor returns 0 or null when no plan info is present, instead of throwing.
	 */
	public long getId() {
		return mPlanInfo != null ? mPlanInfo.getId() : 0;
	}

	public long getGroupId() {
		return mPlanInfo != null ? mPlanInfo.getGroupId() : 0;
	}

	public long getStartDateMs() {
		return mPlanInfo != null ? mPlanInfo.getStartDate() : 0;
	}

	public String getJourneyName() {
		return mPlanInfo != null ? mPlanInfo.getName() : null;
	}

	public ArrayList<Day> getDayList() {
		return mDayList;
	}

	public void addDay(Day day) {
		if (mDayList == null) {
			mDayList = new ArrayList<>();
		}
		mDayList.add(day);
	}

	public GroupInfo getGroupInfo() {
		return mGroupInfo;
	}

	/**
	 * 从行程信息中取出排序后的目的地列表
	 *
	 * @param planInfo 行程信息
	 * @return 排序后的目的地列表，没有目的地时为null
	 */
	public static ArrayList<PlanInfo.DestinationItem> planInfoToArrangeGroup(PlanInfo planInfo) {
		// Sorts the list obtained from planInfo in place, then returns a new list holding the same
		// items. planInfo must not be null.
		ArrayList<PlanInfo.DestinationItem> destinationList = planInfo.getDestinationList();
		ArrayList<PlanInfo.DestinationItem> arrangeList = null;
		if (!ListUtils.isEmpty(destinationList)) {
			Collections.sort(destinationList);
			arrangeList = new ArrayList<>(destinationList);
		}
		return arrangeList;
	}

	/**
	 * 从行程信息中取出天信息
	 *
	 * @param planInfo 行程信息
	 * @return 天信息数据
	 */
	public static ArrayList<Day> planInfoToDay(PlanInfo planInfo) {
		// Numbers days 0, 1, 2 and so on across all destinations in sorted order, and gives each
		// the next calendar date. A destination with no day list adds no days. For example, day
		// lists of two items and one item with a start of 1 March give indices 0, 1, 2 and dates
		// 1, 2, 3 March.
		ArrayList<PlanInfo.DestinationItem> destinationList = planInfo.getDestinationList();
		ArrayList<Day> dayList = null;
		if (!ListUtils.isEmpty(destinationList)) {
			Collections.sort(destinationList);
			long startDateMs = planInfo.getStartDate();
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(startDateMs);
			dayList = new ArrayList<>();
			int day = 0;
			for (PlanInfo.DestinationItem destinationItem : destinationList) {
				ArrayList<PlanInfo.DayItem> dayItemList = destinationItem.getDayList();
				if (dayItemList == null) {
					continue;
				}
				for (PlanInfo.DayItem dayItem : dayItemList) {
					long dayIndex = dayItem.getId();
					// A start date of 0 leaves every day's date at 0, even though the calendar
					// still advances.
					long dateMs = startDateMs == 0 ? 0 : calendar.getTimeInMillis();
					String city = destinationItem.getCity();
					long cityId = destinationItem.getCityId();
					long planId = destinationItem.getId();
					dayList.add(new Day(dayIndex, day++, dateMs, city, cityId, planId, 0));
					calendar.add(Calendar.DAY_OF_YEAR, 1);
				}
			}
		}
		return dayList;
	}

	public Journey(PlanDetail planDetail) {
		mPlanInfo = planDetail.getPlanInfo();
		mCreater = planDetail.getUser();
		mEditable = planDetail.isEditable();
		mGroupInfo = planDetail.getGroupInfo();
		// 城市信息转换为天
		mDayList = planInfoToDay(mPlanInfo);
		// With no derived days there is nowhere to put plans, so the plan list is never read.
		if (mDayList == null || mDayList.isEmpty()) {
			return;
		}

		// 读取计划列表
		ArrayList<Plan> planList = planDetail.getPlanList();
		int count = planList != null ? planList.size() : 0;
		if (count <= 0) {
			return;
		}

		// 按天ID建立索引
		SparseArray<Day> dayMap = new SparseArray<>();
		for (Day day : mDayList) {
			// Keys are the day item ids rather than the running indices, because plans refer to
			// days by that id. If an id repeats, only the later Day stays in the map.
			dayMap.append((int) day.getId(), day);
		}

		// 构造行程信息
		for (int i = 0; i < count; ++i) {
			Plan planRaw = planList.get(i);
			if (planRaw == null) {
				continue;
			}
			Plan plan = constructPlanFromPlan(planRaw);
			if (plan == null) {
				continue;
			}
			// 找到所属的天
			Day day = dayMap.get((int) plan.getDayId());
			// A plan whose day id matches no derived Day is dropped without notice.
			if (day == null) {
				continue;
			}
			// 添加到天中
			day.add(plan);
		}

	}

	/**
	 * Formats as month.day followed by the first three characters of the TimeUtils2 week name,
	 * upper-cased. For example, 7 March gives "03.07 " plus those characters. The week name must
	 * have at least three characters.
	 */
	public static String getDateWeekStr(long startDateMs) {
		// 准备必要的数据
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(startDateMs);
		String weekStr = TimeUtils2.getWeekName(calendar.get(Calendar.DAY_OF_WEEK));
		weekStr = weekStr.substring(0, 3).toUpperCase();
		int monthNum = calendar.get(Calendar.MONTH) + 1;
		int dayInMonth = calendar.get(Calendar.DAY_OF_MONTH);
		String dateStr = String.format("%02d.%02d %s", monthNum, dayInMonth, weekStr);
		return dateStr;
	}

	public int getDayCount() {
		return mDayList != null ? mDayList.size() : 0;
	}

	public Day getDay(int day) {
		return mDayList.get(day);
	}

	public String getDayPlanLine(int day) {
		if (day >= getDayCount()) {
			return null;
		}
		Day dayItem = getDay(day);
		return dayItem.getPlanLine();
	}

	/**
	 * Replaces the generic plan with a new object of the subclass that matches its type id. Types
	 * outside the listed cases come back as the same object. The argument must not be null.
	 */
	public static Plan constructPlanFromPlan(Plan plan) {
        // 重新构造不同类型的计划对象
        switch (plan.getTypeId()) {
            case GlobalType.FLIGHTS:
                plan = new Flights(plan);
                break;
            case GlobalType.HOTEL:
                plan = new Hotel(plan);
                break;
            case GlobalType.SPOT:
                plan = new ScenicSpot(plan);
                break;
            case GlobalType.MEAL:
                plan = new Meal(plan);
                break;
            case GlobalType.TRAFFIC:
				plan = new Traffic(plan);
                break;
            case GlobalType.SHOPPING:
                plan = new Shopping(plan);
                break;
			case GlobalType.EVENT:
				plan = new Event(plan);
				break;
        }
		return plan;
	}

	public void swapPlan(int day, int srcIndex, int dstIndex) {
		// A day index at or beyond the list size is ignored; Day performs the swap itself.
		if (mDayList == null || mDayList.size() <= day) {
			return;
		}
		Day dayObj = mDayList.get(day);
		dayObj.swapPlan(srcIndex, dstIndex);
	}

	public int getTotalPrice() {
		int totalPrice = 0;
		if (mDayList != null) {
			for (Day day : mDayList) {
				totalPrice += day.getPrice();
			}
		}
		return totalPrice;
	}

	/**
	 * Leaves dates and city ids at 0 and group info null. amendDay can fill in the dates later
	 * from the start date.
	 */
	public Journey(OrderDetail detail) {
		OrderInfo orderInfo = detail.getOrderInfo();
		// 获取创建者
		mCreater = orderInfo.getUser();
		// 从行程订单信息中转换为行程信息
		mPlanInfo = new PlanInfo();
		mPlanInfo.setId(orderInfo.getPlanId());
		mPlanInfo.setGroupId(orderInfo.getGroupId());
		mPlanInfo.setName(orderInfo.getTitle());
		mPlanInfo.setGroupTitle(orderInfo.getTitle());
		mPlanInfo.setStartDate(orderInfo.getStartDate());
		// 创建天信息列表
		mDayList = new ArrayList<Day>();
		// 构造行程信息
		Day currentDay = null;
		int dayCount = -1;
		int packageDay;
		ArrayList<Plan> planList = detail.getPlanList();
		int count = planList.size();
		for (int i = 0; i < count; ++i) {
			Plan plan = planList.get(i);
			if (plan == null) {
				continue;
			}
			// 如果需要添加天
			if (currentDay == null || plan.getDay() != dayCount) {
				dayCount = plan.getDay();
				packageDay = dayCount - 1;
				currentDay = new Day(0, packageDay, 0, plan.getDestination(), 0, 0, 1);
				mDayList.add(currentDay);
			}
			// 重新构建计划
			Plan rebuiltPlan = constructPlanFromPlan(plan);
			if (rebuiltPlan != null) {
				currentDay.add(rebuiltPlan);
				// 设置目的地
				if (StringUtils.isEmpty(currentDay.getCity())) {
					currentDay.setCity(rebuiltPlan.getDestination());
				}
			}
		}
	}

	/**
	 * Joins day cities with a middle dot, collapsing runs of the same city but keeping later
	 * repeats. So Beijing, Beijing, Shanghai, Beijing gives Beijing·Shanghai·Beijing.
	 */
	public String getCityLine() {
		StringBuilder sb = new StringBuilder();
		if (mDayList != null) {
			String prevCity = null;
			for (Day day : mDayList) {
				if (StringUtils.isEqual(prevCity, day.getCity())) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('·');
				}
				prevCity = day.getCity();
				sb.append(prevCity);
			}
		}
		return sb.toString();
	}

	/**
	 * 修正天
	 */
	public void amendDay() {
		// Renumbers the days 0 to n-1 in list order and gives them consecutive dates from the plan
		// start, so call it after days are added, removed or reordered. Unlike planInfoToDay, a
		// start date of 0 still yields real dates counted from the epoch.
		if (mDayList == null) {
			return;
		}
		// 处理开始日期
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(mPlanInfo.getStartDate());
		// 处理天信息，依次改变时间
		int dayCount = mDayList.size();
		for (int i = 0; i < dayCount; ++i) {
			Day day = mDayList.get(i);
			// 设置开始时间
			day.setDay(i);
			day.setDateMs(calendar.getTimeInMillis());
			// 添加一天
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}
	}

	/**
	 * Does nothing when no group info is attached.
	 */
	public void setPaid(boolean paid) {
		if (mGroupInfo != null) {
			mGroupInfo.setPaid(paid);
		}
	}
}
