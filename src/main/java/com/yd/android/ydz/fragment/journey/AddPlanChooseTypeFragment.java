/*
 * Shows the kinds of plan item that can be added to a journey day, and opens the matching editor
 * when one is tapped. A static list, built once when the class is initialised, holds each kind's
 * GlobalType id, name string and icon; the adapter reads that list directly. The click handler
 * maps the tapped position back into the same list. It reads the group id, plan id, Day and start
 * city that instantiate stored in the arguments, and sends flights to SearchFlightFragment, hotels
 * to HotelListFragment and every other kind to EditPlanFragment.
 */
package com.yd.android.ydz.fragment.journey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.ListViewUtils;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.cloudapi.data.Day;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;

import java.util.ArrayList;

/**
 * 添加行程点击时跳转的页面，添加新的单元，航班，机票，酒店，活动，交通
 */
public class AddPlanChooseTypeFragment extends SlidingClosableFragment implements Refreshable {
    private DragUpdateListView mListView;
    private PlanTypeAdapter mAdapter;

    /**
     * Shared by all instances. Its order is both the display order and the index space the click
     * handler uses, so adapter and handler must keep reading the same list.
     */
    private static ArrayList<PlanType> sPlanTypeList;

    static {
        // Seven kinds in this order: flights, hotel, spot, meal, traffic, shopping, event; e.g.
        // data index 1 resolves to the hotel kind.
        sPlanTypeList = new ArrayList<>();
        sPlanTypeList.add(new PlanType(GlobalType.FLIGHTS, R.string.journey_flight, R.drawable.img_plan_detail_flights_orange));
        sPlanTypeList.add(new PlanType(GlobalType.HOTEL, R.string.journey_hotel, R.drawable.img_plan_detail_hotel_orange));
        sPlanTypeList.add(new PlanType(GlobalType.SPOT, R.string.journey_spot, R.drawable.img_plan_detail_spot_orange));
        sPlanTypeList.add(new PlanType(GlobalType.MEAL, R.string.journey_meal, R.drawable.img_plan_detail_meal_orange));
        sPlanTypeList.add(new PlanType(GlobalType.TRAFFIC, R.string.journey_traffic, R.drawable.img_plan_detail_traffic_orange));
        sPlanTypeList.add(new PlanType(GlobalType.SHOPPING, R.string.journey_shopping, R.drawable.img_plan_detail_shopping_orange));
        sPlanTypeList.add(new PlanType(GlobalType.EVENT, R.string.journey_event, R.drawable.img_plan_detail_event_orange));
    }

    /**
     * Pairs a GlobalType id with a string resource and a drawable resource; the fields are only
     * set in the constructor.
     */
    private static class PlanType {
        private int id;
        private int nameRes;
        private int iconRes;

        public PlanType(int id, int nameRes, int iconRes) {
            this.id = id;
            this.nameRes = nameRes;
            this.iconRes = iconRes;
        }

        public int getId() {
            return id;
        }

        public int getNameResId() {
            return nameRes;
        }

        public int getIconResId() {
            return iconRes;
        }
    }

    /**
     * The keys written here must match the ones the click handler reads. The handler calls Day
     * methods without a check, so callers must pass a non-null day.
     */
    public static AddPlanChooseTypeFragment instantiate(long groupId, long planId, Day day, String startCity) {
        Bundle args = new Bundle();
        args.putLong("gid", groupId);
        args.putLong("key_plan_id", planId);
        args.putSerializable("key_day", day);
        args.putString("key_start_city", startCity);
        AddPlanChooseTypeFragment fragment = new AddPlanChooseTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle("添加行程");
        View v = inflater.inflate(R.layout.normal_listview, container, false);
        v.setBackgroundResource(R.color.normal_background);
        mListView = (DragUpdateListView) v.findViewById(R.id.listview);

        // Pull-to-refresh is turned off because the rows come from the fixed static list.
        mListView.setEnableDragUpdate(false);

        mAdapter = new PlanTypeAdapter();
        mListView.setAdapter(mAdapter);

        //进入时是默认数据，所以直接设置监听事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // toDataPosition turns the list-view position, which counts header views, into an
                // index in sPlanTypeList. A negative result, such as a tap outside the data rows,
                // is ignored.
                int dataPosition = ListViewUtils.toDataPosition(mListView.getHeaderViewsCount(), position, mAdapter.getCount());
                if (dataPosition >= 0) {
                    PlanType planType = sPlanTypeList.get(dataPosition);
                    Bundle bundle = getArguments();
                    Day day = (Day) bundle.getSerializable("key_day");
                    long groupId = bundle.getLong("gid");
                    long planId = bundle.getLong("key_plan_id");
                    if (planType.getId() == GlobalType.FLIGHTS) {
                        // Only the flight search also receives the day's date in milliseconds and
                        // the start city; the hotel and generic editors get the same six values.
                        launchFragment(SearchFlightFragment.instantiate(groupId, planId, planType.getId(), day.getDay(), day.getId(),
                                day.getCity(), day.getDateMs(), getArguments().getString("key_start_city")
                        ));
                    } else if (planType.getId() == GlobalType.HOTEL) {
                        launchFragment(HotelListFragment.instantiate(groupId, planId, planType.getId(), day.getDay(), day.getId(), day.getCity()));
                    } else {
                        launchFragment(EditPlanFragment.instantiate(groupId, planId, planType.getId(), day.getDay(), day.getId(), day.getCity()));
                    }
                }
            }
        });

        return v;
    }


    private static class PlanTypeViewHolder {
        private final View itemView;
        private final ImageView planIcon;
        private final TextView planName;

        public PlanTypeViewHolder(View itemView) {
            this.itemView = itemView;
            this.planIcon = (ImageView) itemView.findViewById(R.id.iv_plan);
            this.planName = (TextView) itemView.findViewById(R.id.tv_name);
        }

        public void bind(PlanType planType) {
            planIcon.setImageResource(planType.getIconResId());
            planName.setText(planType.getNameResId());
        }
    }

    private static class PlanTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count is always the static list's size, seven.
            return sPlanTypeList.size();
        }

        @Override
        public Object getItem(int position) {
            return getPlanType(position);
        }

        public PlanType getPlanType(int position) {
            return sPlanTypeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the GlobalType ids, not positions, e.g. the hotel row reports
            // GlobalType.HOTEL.
            return getPlanType(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A holder is created only when a row is inflated and stored under tag_view_holder.
            // Recycled rows reuse it and are rebound to the kind at the new position.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_plan_choose_type, parent, false);
                convertView.setTag(R.id.tag_view_holder, new PlanTypeViewHolder(convertView));
            }
            final PlanTypeViewHolder holder = (PlanTypeViewHolder) convertView.getTag(R.id.tag_view_holder);
            final PlanType plan = getPlanType(position);
            holder.bind(plan);
            return convertView;
        }
    }

}
