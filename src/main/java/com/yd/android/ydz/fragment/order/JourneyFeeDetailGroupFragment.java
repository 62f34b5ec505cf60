/*
 * Shows a journey's cost breakdown as an expandable list, with one group per day and one child row
 * per plan of that day. The journey is read from the arguments in onViewCreated and wrapped in
 * FeeDetailAdapter, and every group is then expanded. A group click listener that consumes the
 * click keeps the groups from collapsing. Each row reuses its view and keeps a DayViewHolder or
 * PlanViewHolder under the R.id.tag_view_holder tag, so a holder is built once per inflated view
 * and rebound on each call.
 */
package com.yd.android.ydz.fragment.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.StringUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.journey.adapter.PlanListAdapter;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.cloudapi.data.Day;
import com.yd.android.ydz.framework.cloudapi.data.Journey;
import com.yd.android.ydz.framework.cloudapi.data.journey.Flights;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;

public class JourneyFeeDetailGroupFragment extends SlidingClosableFragment {

    private FeeDetailAdapter mAdapter;

    private ExpandableListView mListView;

    public static JourneyFeeDetailGroupFragment instantiate(final Journey journey) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_journey", journey);
        JourneyFeeDetailGroupFragment f = new JourneyFeeDetailGroupFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected View onCreateContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        setTitle("费用明细");
        return inflater.inflate(R.layout.journey_fee_expandable_listview, container, false);
    }


    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (ExpandableListView) view.findViewById(R.id.listview);
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(final ExpandableListView parent, final View v,
                    final int groupPosition, final long id) {
                // Returning true consumes the click, so tapping a day header never collapses it.
                return true;
            }
        });
        // A missing journey gives an adapter with no groups, so the list stays empty.
        final Journey journey = (Journey) getArguments().getSerializable("key_journey");
        mAdapter = new FeeDetailAdapter(journey);
        mListView.setAdapter(mAdapter);
        flushDataAndExpandAll();
    }

    private void flushDataAndExpandAll() {
        // Runs after setAdapter and expands every day, so all plans are visible at once.
        for (int i = mAdapter.getGroupCount() - 1; i >= 0; i--) {
            mListView.expandGroup(i);
        }
    }

    public static class FeeDetailAdapter extends BaseExpandableListAdapter {

        private Journey journey;

        public FeeDetailAdapter(final Journey journey) {
            this.journey = journey;
        }

        @Override
        public int getGroupCount() {
            // A null journey reports no days, which keeps the other adapter methods from being
            // asked for any group.
            return journey != null ? journey.getDayCount() : 0;
        }

        @Override
        public Day getGroup(final int groupPosition) {
            return journey.getDay(groupPosition);
        }

        @Override
        public long getGroupId(final int groupPosition) {
            // Ids come from the days themselves. Because hasStableIds returns true, they must be
            // unique and unchanged across refreshes.
            return getGroup(groupPosition).getId();
        }

        @Override
        public int getChildrenCount(final int groupPosition) {
            final Day day = getGroup(groupPosition);
            return day.size();
        }

        @Override
        public Plan getChild(final int groupPosition, final int childPosition) {
            final Day day = getGroup(groupPosition);
            return day.get(childPosition);
        }

        @Override
        public long getChildId(final int groupPosition, final int childPosition) {
            return getChild(groupPosition, childPosition).getId();
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded,
            final View convertView, final ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.journey_fee_day, parent, false);
                view.setTag(R.id.tag_view_holder, new DayViewHolder(view));
            }
            // The holder is read from the tag whether the view is new or recycled, then rebound to
            // this position's day.
            final DayViewHolder holder = (DayViewHolder) view.getTag(R.id.tag_view_holder);
            holder.bind(getGroup(groupPosition));
            return view;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition,
            final boolean isLastChild, final View convertView, final ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.plan_detail_item, parent, false);
                view.setTag(R.id.tag_view_holder, new PlanViewHolder(view));
            }
            ((PlanViewHolder) view.getTag(R.id.tag_view_holder)).bind(getChild(
                    groupPosition, childPosition));
            return view;
        }

        @Override
        public boolean isChildSelectable(final int groupPosition, final int childPosition) {
            // Plan rows do not react to taps.
            return false;
        }
    }

    public static class DayViewHolder {

        private ImageView icon;
        private TextView dayText;
        private TextView priceText;
        private View itemView;
        private Day day;

        public DayViewHolder(final View view) {
            itemView = view;
            dayText = (TextView) itemView.findViewById(R.id.tv_day);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
        }

        public void bind(final Day day) {
            this.day = day;
            // Day numbers are 0-based and shown 1-based with two digits; for example, 0 shows DAY
            // 01 and 9 shows DAY 10.
            dayText.setText(String.format("DAY %02d", day.getDay() + 1));
            // The price text is a fixed string, the same for every day.
            priceText.setText("\uffe5888");
        }
    }

    public static class PlanViewHolder {

        private Plan plan;
        private final View itemView;
        private final ImageView icon;
        private final TextView nameText;
        private final TextView tweetText;
        private final TextView timeText;

        public PlanViewHolder(final View view) {
            itemView = view;
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            tweetText = (TextView) view.findViewById(R.id.tv_tweet);
            timeText = (TextView) view.findViewById(R.id.tv_time);
        }

        public void bind(final Plan plan) {
            this.plan = plan;
            // The icon comes from PlanListAdapter.getGrayIcon for this plan.
            icon.setImageResource(PlanListAdapter.getGrayIcon(plan));
            // Flights show the departure and arrival airports as the title, with the plan name
            // below. Other plans show their name and tweet.
            if (plan instanceof Flights) {
                nameText.setText(plan.getDepAirport() + " > " + plan.getArrAirport());
                tweetText.setText(plan.getName());
            } else {
                nameText.setText(plan.getName());
                tweetText.setText(plan.getTweet());
            }
            // arrAirport holds the plan's start time and depAirport its end time.
            String arrAirport = plan.getStartTime();
            String depAirport = plan.getEndTime();
            // Times that StringUtils.isEmpty reports as empty become "". So a start of 09:00 with
            // no end shows 09:00 followed by a dash, and when both are empty the text is cleared.
            arrAirport = StringUtils.isEmpty(arrAirport) ? "" : arrAirport;
            depAirport = StringUtils.isEmpty(depAirport) ? "" : depAirport;
            if (StringUtils.isEmpty(arrAirport) && StringUtils.isEmpty(depAirport)) {
                timeText.setText(null);
            } else {
                timeText.setText(arrAirport + " - " + depAirport);
            }
        }
    }
}
