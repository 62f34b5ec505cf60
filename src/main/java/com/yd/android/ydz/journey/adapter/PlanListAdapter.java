/*
 * Lists the plans of one Day, which acts as the data source and is changed in place by movePlan
 * and by deletion. Each row keeps a PlanItemHolder under tag_view_holder. All delete buttons share
 * deleteListener, which reads the holder's plan from the tag and asks for confirmation. On
 * confirmation with the network available, it posts a delete command on EventBus2, removes the
 * plan locally, refreshes, and sets static reload flags on the group and journey home fragments.
 * showActions shows or hides the delete and adjust controls on every row. The static icon helpers
 * map a plan's subclass to an orange or a gray drawable.
 */
package com.yd.android.ydz.journey.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.AppContext.NetworkUtils;
import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.base.GroupHomeV2Fragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV2Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.data.Day;
import com.yd.android.ydz.framework.cloudapi.data.journey.Event;
import com.yd.android.ydz.framework.cloudapi.data.journey.Flights;
import com.yd.android.ydz.framework.cloudapi.data.journey.Hotel;
import com.yd.android.ydz.framework.cloudapi.data.journey.Meal;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;
import com.yd.android.ydz.framework.cloudapi.data.journey.ScenicSpot;
import com.yd.android.ydz.framework.cloudapi.data.journey.Shopping;
import com.yd.android.ydz.framework.cloudapi.data.journey.Traffic;
import com.yd.android.ydz.framework.constant.RequestType;

/**
 * 行程条目列表Adapter
 */
public class PlanListAdapter extends BaseAdapter {

    /**
     * May be null, in which case getCount returns 0; getPlan and the delete path assume it is
     * non-null.
     */
    private Day day;
    /**
     * False by default, so delete and adjust controls start hidden.
     */
    private boolean showActions;

    public PlanListAdapter(Day day) {
        this.day = day;
    }

    @Override
    public Object getItem(int position) {
        return getPlan(position);
    }

    public void setShowActions(boolean showActions) {
        this.showActions = showActions;
        // Rebinds every visible row so the controls appear or disappear together.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return day != null ? day.size() : 0;
    }

    public Plan getPlan(int position) {
        // No range check; only valid for positions below getCount().
        return day.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the plan's id, so ids follow plans when they are reordered.
        return getPlan(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.plan_detail_item, parent, false);
            // The holder is stored under the tag_view_holder key. The delete view carries the same
            // holder under the same key, which is what deleteListener reads.
            convertView.setTag(R.id.tag_view_holder, new PlanItemHolder(convertView, deleteListener));
        }
        ((PlanItemHolder) convertView.getTag(R.id.tag_view_holder)).bind(getPlan(position), showActions);
        return convertView;
    }

    /**
     * Delegates the reorder to Day.swapPlan with the two positions, then refreshes the list.
     */
    public void movePlan(int from, int to) {
        day.swapPlan(from, to);
        notifyDataSetChanged();
    }

    public static class PlanItemHolder {
        /**
         * The plan last bound to this row; deleteListener reads it to know what to delete.
         */
        private Plan plan;

        public PlanItemHolder(View itemView, View.OnClickListener clickListener) {
            this.itemView = itemView;
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameView = ((TextView) itemView.findViewById(R.id.tv_name));
            tweetView = ((TextView) itemView.findViewById(R.id.tv_tweet));
            timeView = ((TextView) itemView.findViewById(R.id.tv_time));
            priceView = ViewUtils.findTextView(itemView, R.id.tv_price);
            adjustButton = itemView.findViewById(R.id.iv_adjust);
            deleteView = (TextView) itemView.findViewById(R.id.tv_delete_plan);
            deleteView.setOnClickListener(clickListener);
            deleteView.setTag(R.id.tag_view_holder, this);
        }

        private final View itemView;
        private final ImageView iconView;
        private final TextView nameView;
        private final TextView tweetView;
        private final TextView timeView;
        private final TextView priceView;
        private View adjustButton;
        private final TextView deleteView;

        public void bind(Plan plan, boolean showActions) {
            // INVISIBLE rather than GONE keeps the controls' space, so row layout does not shift
            // when actions are toggled.
            deleteView.setVisibility(showActions ? View.VISIBLE : View.INVISIBLE);
            adjustButton.setVisibility(showActions ? View.VISIBLE : View.INVISIBLE);

            // The fee is formatted first, then hidden when the amount is 0; 0 leaves the price
            // slot blank but still taking space.
            PlanViewHolder.setFee(priceView, plan.getMoney(), true);
            priceView.setVisibility(plan.getMoney() != 0 ? View.VISIBLE : View.INVISIBLE);
            this.plan = plan;
            iconView.setImageResource(getOrangeIcon(plan));
            // For flights, the title is the airport pair and the plan name moves to the second
            // line. Departure "A" with a null arrival gives "A > ".
            if (plan instanceof Flights) {
                nameView.setText(
                        (plan.getDepAirport() != null ? plan.getDepAirport() : "")
                                + " > " + (plan.getArrAirport() != null ? plan.getArrAirport() : "")
                );
                tweetView.setText(plan.getName());
                timeView.setText(String.format("%s - %s", plan.getDepTimeStr(), plan.getArrTimeStr()));
            } else {
                nameView.setText(plan.getName());
                tweetView.setText(plan.getTweet());
                String startTime = plan.getStartTime();
                String endTime = plan.getEndTime();
                boolean hasStartTime = !StringUtils.isEmpty(startTime);
                boolean hasEndTime = !StringUtils.isEmpty(endTime);
                // A start of "09:00" with an empty end gives "09:00 - ". When both are empty, the
                // time text is cleared.
                if (hasStartTime || hasEndTime) {
                    timeView.setText((hasStartTime ? startTime : "") + " - " + (hasEndTime ? endTime : ""));
                } else {
                    timeView.setText(null);
                }
            }
        }
    }


    /**
     * The first matching subclass wins. Any other type, or null, falls back to ic_launcher.
     */
    public static int getOrangeIcon(Plan plan) {
        int iconId = R.drawable.ic_launcher;
        if (plan instanceof Hotel) {
            iconId = R.drawable.img_plan_detail_hotel_orange;
        } else if (plan instanceof Meal) {
            iconId = R.drawable.img_plan_detail_meal_orange;
        } else if (plan instanceof ScenicSpot) {
            iconId = R.drawable.img_plan_detail_spot_orange;
        } else if (plan instanceof Flights) {
            iconId = R.drawable.img_plan_detail_flights_orange;
        } else if (plan instanceof Traffic) {
            iconId = R.drawable.img_plan_detail_traffic_orange;
        } else if (plan instanceof Event) {
            iconId = R.drawable.img_plan_detail_event_orange;
        } else if (plan instanceof Shopping) {
            iconId = R.drawable.img_plan_detail_shopping_orange;
        }
        return iconId;
    }


    /**
     * Same order and fallback as getOrangeIcon, but with the gray drawables.
     */
    public static int getGrayIcon(Plan plan) {
        int iconId = R.drawable.ic_launcher;
        if (plan instanceof Hotel) {
            iconId = R.drawable.img_plan_detail_hotel_gray;
        } else if (plan instanceof Meal) {
            iconId = R.drawable.img_plan_detail_meal_gray;
        } else if (plan instanceof ScenicSpot) {
            iconId = R.drawable.img_plan_detail_spot_gray;
        } else if (plan instanceof Flights) {
            iconId = R.drawable.img_plan_detail_flights_gray;
        } else if (plan instanceof Traffic) {
            iconId = R.drawable.img_plan_detail_traffic_gray;
        } else if (plan instanceof Event) {
            iconId = R.drawable.img_plan_detail_event_gray;
        } else if (plan instanceof Shopping) {
            iconId = R.drawable.img_plan_detail_shopping_gray;
        }
        return iconId;
    }

    /**
     * Assigned when the adapter is created and handed to every holder. It acts only on clicks from
     * the delete view and reads the holder from that view's tag.
     */
    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            Object tag = v.getTag(R.id.tag_view_holder);
            if (v.getId() == R.id.tv_delete_plan) {
                final Plan plan = ((PlanItemHolder) tag).plan;
                // The dialog's callback performs the deletion.
                new MessageDialog(v.getContext(), String.format("确定要删除行程 %s 吗？", plan.getName()), new BaseDialog.Callback<MessageDialog>() {
                    @Override
                    public void onResult(MessageDialog messageDialog) {
                        // The network is checked when the callback runs. When offline, a toast is
                        // shown and nothing is posted or removed.
                        if (NetworkUtils.isNetworkAvailable()) {
                            // The delete command is posted and the plan is removed locally right
                            // away, without waiting for any reply.
                            EventBus2.getInstance().post(new CommandRequest(RequestType.DELETE_DETAIL_PLAN, plan));
                            day.remove(plan);
                            notifyDataSetChanged();
                            // These static flags make the group home fragments reload from the
                            // network, and the journey home fragments reload from local data, on
                            // their next refresh.
                            GroupHomeV2Fragment.sFlushGroupFromNet = true;
                            GroupHomeV3Fragment.sFlushGroupFromNet = true;
                            JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
                            JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
                        } else {
                            ToastUtils.showResId(v.getContext(), R.string.network_unavailable);
                        }
                    }
                }, null).show();
            }
        }
    };

}
