/*
 * Shows a fixed list of seven plan types (flights, hotel, spot, meal, traffic, shopping, event)
 * and opens the next screen for the one the user taps. instantiate stores the group id, plan id,
 * Day and start city in the arguments bundle, and the click handler reads them back to build the
 * next fragment. The adapter and the click handler both read the static sPlanTypeList, so row
 * order and click position stay consistent. Flights go to a flight search that also gets the start
 * city, hotels go to a hotel list, and every other type goes to the generic plan editor.
 */
package com.yd.android.ydz.fragment.group.journey;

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
import com.yd.android.ydz.framework.base.CommandHandler;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.cloudapi.data.Day;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;

import java.util.ArrayList;

/**
 * 选择计划类型
 */
public class AddPlanChooseTypeFragment extends SlidingClosableFragment implements
        CommandHandler {
    /**
     * Drag-to-update is turned off in onCreateContentView because the rows never change.
     */
    private DragUpdateListView mListView;
    private PlanTypeAdapter mAdapter;

    /**
     * The bundle keys must match the ones the click handler reads. The Day is stored with
     * putSerializable and is cast back to Day when a row is clicked.
     */
    public static AddPlanChooseTypeFragment instantiate(long groupId, long itemId, Day day,
                                                        String startCity) {
        Bundle bundle = new Bundle();
        bundle.putLong("key_group_id", groupId);
        bundle.putLong("key_plan_id", itemId);
        bundle.putSerializable("key_day", day);
        bundle.putString("key_start_city", startCity);
        AddPlanChooseTypeFragment fragment = new AddPlanChooseTypeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle("添加行程");
        View view = inflater.inflate(R.layout.normal_listview, container, false);
        view.setBackgroundResource(R.color.normal_background);
        mListView = (DragUpdateListView) view.findViewById(R.id.listview);
        mListView.setEnableDragUpdate(false);
        mAdapter = new PlanTypeAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the raw list position, which counts header rows, into an index into
                // sPlanTypeList. A negative result is not treated as a data row and is ignored.
                int realPosition = ListViewUtils.toDataPosition(mListView.getHeaderViewsCount(),
                        position, mAdapter.getCount());
                if (realPosition >= 0) {
                    // Indexes the same static list the adapter draws from, so the type matches the
                    // row shown. For example, with no headers the third row gives index 2, which
                    // is SPOT and falls to the EditPlanFragment branch.
                    PlanType planType = sPlanTypeList.get(realPosition);
                    Bundle bundle = AddPlanChooseTypeFragment.this.getArguments();
                    Day day = (Day) bundle.getSerializable("key_day");
                    long groupId = bundle.getLong("key_group_id");
                    long planId = bundle.getLong("key_plan_id");
                    // Only the flight search gets the start city. The hotel list and the editor
                    // get the group, plan, type, day number, day id and city.
                    if (planType.getTypeId() == GlobalType.FLIGHTS) {
                        launchFragment(SearchFlightFragment.instantiate(groupId, planId,
                                planType.getTypeId(),
                                day.getDay(), day.getId(),
                                day.getCity(), day.getDateMs(),
                                getArguments().getString("key_start_city")));
                    } else if (planType.getTypeId() == GlobalType.HOTEL) {
                        launchFragment(HotelListFragment.instantiate(groupId, planId,
                                planType.getTypeId(),
                                day.getDay(), day.getId(),
                                day.getCity()
                        ));
                    } else {
                        launchFragment(EditPlanFragment.instantiate(
                                groupId, planId, planType.getTypeId(),
                                day.getDay(), day.getId(), day.getCity()));
                    }
                }
            }
        });
        return view;
    }

    /**
     * The adapter is static and holds no state; every count, item and row comes from
     * sPlanTypeList.
     */
    private static class PlanTypeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return sPlanTypeList.size();
        }

        @Override
        public Object getItem(int position) {
            return getPlanType(position);
        }

        public PlanType getPlanType(int position) {
            return sPlanTypeList.get(position);
        }

        /**
         * The row id is the type id, so the FLIGHTS row reports GlobalType.FLIGHTS as its id.
         */
        @Override
        public long getItemId(int position) {
            return getPlanType(position).getTypeId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when there is no view to recycle. Its holder is stored under
            // R.id.tag_view_holder, so the child views are looked up once per inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.add_plan_choose_type, parent, false);
                convertView.setTag(R.id.tag_view_holder, new PlanTypeViewHolder(convertView));
            }
            PlanTypeViewHolder viewHolder = (PlanTypeViewHolder) convertView.getTag(R.id.tag_view_holder);
            viewHolder.bind(getPlanType(position));
            return convertView;
        }
    }

    /**
     * Keeps the icon and name views of one row so bind only sets the resources.
     */
    private static class PlanTypeViewHolder {
        private final View itemView;
        private final ImageView iconView;
        private final TextView nameView;

        public PlanTypeViewHolder(View view) {
            itemView = view;
            iconView = (ImageView) view.findViewById(R.id.iv_plan);
            nameView = (TextView) view.findViewById(R.id.tv_name);
        }

        public void bind(PlanType planType) {
            iconView.setImageResource(planType.getIconResId());
            nameView.setText(planType.getNameResId());
        }
    }

    /**
     * Fields are set only in the constructor and have no setters. Each entry pairs a GlobalType id
     * with a string resource and a drawable.
     */
    private static class PlanType {
        private int typeId;
        private int nameResId;
        private int iconResId;

        public PlanType(int typeId, int nameResId, int iconResId) {
            this.typeId = typeId;
            this.nameResId = nameResId;
            this.iconResId = iconResId;
        }

        public int getTypeId() {
            return typeId;
        }

        public int getNameResId() {
            return nameResId;
        }

        public int getIconResId() {
            return iconResId;
        }
    }

    /**
     * Filled once by the static initializer below. The order of the add calls is the order of rows
     * on screen and the index space the click handler uses.
     */
    private static ArrayList<PlanType> sPlanTypeList = new ArrayList<>();

    static {
        sPlanTypeList.add(new PlanType(GlobalType.FLIGHTS, R.string.journey_flight,
                R.drawable.img_plan_detail_flights_orange));
        sPlanTypeList.add(new PlanType(GlobalType.HOTEL, R.string.journey_hotel,
                R.drawable.img_plan_detail_hotel_orange));
        sPlanTypeList.add(new PlanType(GlobalType.SPOT, R.string.journey_spot,
                R.drawable.img_plan_detail_spot_orange));
        sPlanTypeList.add(new PlanType(GlobalType.MEAL, R.string.journey_meal,
                R.drawable.img_plan_detail_meal_orange));
        sPlanTypeList.add(new PlanType(GlobalType.TRAFFIC, R.string.journey_traffic,
                R.drawable.img_plan_detail_traffic_orange));
        sPlanTypeList.add(new PlanType(GlobalType.SHOPPING, R.string.journey_shopping,
                R.drawable.img_plan_detail_shopping_orange));
        sPlanTypeList.add(new PlanType(GlobalType.EVENT, R.string.journey_event,
                R.drawable.img_plan_detail_event_orange));
    }
}
