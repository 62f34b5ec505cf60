/*
 * Builds one list row per day of a journey. Each row shows a day title, the day's first plan, and
 * a collapsible block holding the rest of its plans. getView recycles a row through a DayHolder
 * stored under tag_view_holder. DayHolder.bind then fills one PlanHolder per plan, and each
 * PlanHolder fills up to five comment rows. One click listener owned by the adapter is handed down
 * through every holder. The plan comment button carries its plan and day as view tags so the
 * listener can report both. No rows appear until setJourney is called, since getCount is zero
 * while no journey is set.
 */
package com.yd.android.ydz.journey.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.ExpandableLinearLayout;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.Comment;
import com.yd.android.ydz.framework.cloudapi.data.Day;
import com.yd.android.ydz.framework.cloudapi.data.Journey;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;
import com.yd.android.ydz.framework.image.ImageCacheUtils;
import com.yd.android.ydz.fragment.journey.CommentViewHolder;

import java.util.ArrayList;

/**
 * 展示每日行程的适配器
 */
public class DayAdapter extends BaseAdapter {

    /**
     * 评论按钮被点击的监听器
     */
    public interface PlanCommentListener {
        /**
         * 评论被点击了
         *
         * @param day  选中的所属日期
         * @param plan 选中的计划
         */
        void onClickedPlanCommentButton(Day day, Plan plan);
    }

    /**
     * 每天的计划的ViewHolder
     */
    public static class DayHolder {
        private View root;
        private TextView title;
        private ViewGroup firstPlanLayout;
        /**
         * Holds every plan after the first; its child rows are reused from one bind to the next
         * rather than rebuilt.
         */
        private ExpandableLinearLayout otherPlans;
        private TextView expandButton;
        private PlanHolder firstPlanHolder;
        private Day day;
        private View dividerLine;
        /**
         * The adapter's shared click listener, passed on to every PlanHolder this holder creates.
         */
        private View.OnClickListener clickListener;

        /**
         * Looks up the day row's child views once and wraps the first-plan area in its own
         * PlanHolder, so rebinding a recycled row needs no further lookups.
         */
        public DayHolder(View root, View.OnClickListener clickListener) {
            this.root = root;
            this.clickListener = clickListener;
            title = (TextView) root.findViewById(R.id.tv_day_name);
            firstPlanLayout = (ViewGroup) root.findViewById(R.id.layout_first_plan);
            otherPlans = (ExpandableLinearLayout) root.findViewById(R.id.layout_other_plan);
            expandButton = (TextView) root.findViewById(R.id.tv_action_expand_collapse);
            firstPlanHolder = new PlanHolder(firstPlanLayout, this.clickListener);

            expandButton.setOnClickListener(expandClickListener);
            dividerLine = root.findViewById(R.id.iv_shu_line_above_expand_view);
        }

        private View.OnClickListener expandClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExpandClick(v);
            }
        };

        /**
         * Toggles the extra-plans block and then relabels the button from the new state, so the
         * label names the action the next tap will take; clicks from any other view are ignored.
         */
        final void onExpandClick(View v) {
            if (v == expandButton) {
                if (otherPlans.isExpanded()) {
                    otherPlans.collapse();
                } else {
                    otherPlans.expand();
                }
                expandButton.setText(otherPlans.isExpanded() ? "收起  ∧" : "展开  ∨");
            }
        }

        /**
         * Inflates each extra plan row against otherPlans without attaching it, and tags it with
         * its own PlanHolder so bind can fetch the holder back from any child.
         */
        private ViewSwitcher.ViewFactory planFactory = new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                View view = LayoutInflater.from(root.getContext()).inflate(R.layout.journey_day_detail_version3_plan, otherPlans,
                        false);
                view.setTag(R.id.tag_view_holder, new PlanHolder(view, clickListener));
                return view;
            }
        };

        /**
         * Fills the row for one day, where position is zero-based and isLast marks the final day.
         * A recycled row may still show another day's plans, so every branch sets the visibility
         * of all the plan views instead of relying on their previous state.
         */
        public void bind(Day day, int position, boolean isLast, String departure, String arrive) {
            this.day = day;
            root.setTag(R.id.tag_bind_data, this.day);
            String city = day.getCity();
            // The first day is prefixed with the departure and the last day is suffixed with the
            // arrival; for example, departure B and city A at position 0 give 第1天 B-A. Because the
            // checks are else-if, a one-day journey gets only the departure prefix.
            if (position == 0 && StringUtils.isNotEmpty(departure)) {
                city = departure + "-" + city;
            } else if (isLast && StringUtils.isNotEmpty(arrive)) {
                city = city + "-" + arrive;
            }
            title.setText(String.format("第%d天 %s", position + 1, city));
            final int daySize = day.size();
            // A day with no plans hides everything but the title, and removing otherPlans'
            // children drops rows left over from a previous binding.
            if (daySize <= 0) {// 无任何计划
                firstPlanLayout.setVisibility(View.GONE);
                otherPlans.setVisibility(View.GONE);
                dividerLine.setVisibility(View.INVISIBLE);
                otherPlans.removeAllViews();
                expandButton.setVisibility(View.GONE);
            } else if (daySize == 1) {// 只有一个计划
                firstPlanLayout.setVisibility(View.VISIBLE);
                otherPlans.setVisibility(View.GONE);
                dividerLine.setVisibility(View.INVISIBLE);
                otherPlans.removeAllViews();
                expandButton.setVisibility(View.GONE);

                firstPlanHolder.bind(day, day.get(0));
            } else {// 多个计划的情况

                firstPlanLayout.setVisibility(View.VISIBLE);
                otherPlans.setVisibility(View.VISIBLE);
                dividerLine.setVisibility(View.VISIBLE);
                expandButton.setVisibility(View.VISIBLE);

                firstPlanHolder.bind(day, day.get(0));
                final int otherCount = daySize - 1;
                // Brings otherPlans to one row per extra plan, passing planFactory so every row
                // carries the PlanHolder tag read below; for example, a day with four plans gets
                // three rows, bound to plans 1 to 3.
                ViewUtils.setChildCount(otherCount, otherPlans, planFactory);
                for (int i = 0; i < otherCount; i++) {
                    PlanHolder holder = (PlanHolder) otherPlans.getChildAt(i).getTag(R.id.tag_view_holder);
                    holder.bind(day, day.get(i + 1));
                }
            }
        }
    }

    /**
     * Shows one plan: its first photo, name, tweet and up to five comments, plus the comment
     * button that carries the plan and day for the adapter's click handler.
     */
    public static class PlanHolder {
        private View root;
        private ImageView image;
        private TextView name;
        private TextView tweet;
        private LinearLayout commentLayout;
        private final View outComment;

        private View.OnClickListener clickListener;

        public PlanHolder(View root, View.OnClickListener clickListener) {
            this.root = root;
            this.clickListener = clickListener;
            image = (ImageView) root.findViewById(R.id.iv_plan_image);
            name = (TextView) root.findViewById(R.id.tv_plan_name);
            tweet = (TextView) root.findViewById(R.id.tv_plan_tweet);
            commentLayout = (LinearLayout) root.findViewById(R.id.layout_plan_comment);
            outComment = root.findViewById(R.id.iv_journey_plan_out_comment);

            // The button is tagged with this holder here, and with its plan and day in bind;
            // handleItemClick reads these tags back. Both the comment area and the button start
            // hidden.
            outComment.setOnClickListener(this.clickListener);
            outComment.setTag(R.id.tag_view_holder, this);

            commentLayout.setVisibility(View.GONE);
            outComment.setVisibility(View.GONE);
        }

        private ViewSwitcher.ViewFactory viewFactory = new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                View view = LayoutInflater.from(root.getContext()).inflate(
                        R.layout.journey_day_detail_version3_plan_comment_item, commentLayout, false);
                view.setTag(R.id.tag_view_holder, new CommentViewHolder(view, clickListener));
                return view;
            }
        };

        public void bind(Day day, Plan plan) {
            // The tags are refreshed on every bind so a recycled row reports the plan it now
            // shows, not the one it held before.
            outComment.setTag(R.id.tag_bind_data, plan);
            outComment.setTag(R.id.tag_bind_data2, day);
            // image load
            ArrayList<String> photoList = plan.getPhotoList();
            if (photoList != null && !photoList.isEmpty()) {
                image.setVisibility(View.VISIBLE);
                // The image is requested at screen width by half the screen width, for example
                // 1080 by 540, with a loading placeholder.
                int screenWidth = DisplayUtils.getScreenWidth();
                ImageCacheUtils.showImage(image, photoList.get(0), screenWidth, screenWidth / 2,
                        R.drawable.ic_picture_loading);
            } else {
                // Clearing the drawable keeps a recycled row from holding an earlier plan's photo
                // when this plan has none.
                image.setImageDrawable(null);
                image.setVisibility(View.GONE);
            }
            name.setText(plan.getName());
            tweet.setText(plan.getTweet());
            ArrayList<Comment> commentList = plan.getCommentList();
            // A null comment list counts as empty, and at most five comments get rows; for
            // example, a plan with eight comments shows the first five.
            int commentSize = commentList != null ? commentList.size() : 0;
            final int MAX_COMMENT_COUNT = 5;
            final int childCount = Math.min(commentSize, MAX_COMMENT_COUNT);
            ViewUtils.setChildCount(childCount, commentLayout, viewFactory);
            for (int i = 0; i < childCount; i++) {
                CommentViewHolder holder = (CommentViewHolder) commentLayout.getChildAt(i).getTag(R.id.tag_view_holder);
                holder.bind(commentList.get(i));
            }
        }

    }

    private PlanCommentListener listener;

    public DayAdapter(PlanCommentListener listener) {
        this.listener = listener;
    }

    /**
     * One listener serves every row; the holders pass it down to the plan comment buttons and the
     * comment rows.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleItemClick(v);
        }
    };

    /**
     * Only the plan comment button is acted on here. Its day and plan tags, set in
     * PlanHolder.bind, are forwarded to the PlanCommentListener when one is set.
     */
    private void handleItemClick(View v) {
        int id = v.getId();
        Object tag = v.getTag(R.id.tag_view_holder);
        if (id == R.id.iv_journey_plan_out_comment) {
            if (listener != null) {
                listener.onClickedPlanCommentButton((Day) v.getTag(R.id.tag_bind_data2), (Plan) v.getTag(R.id.tag_bind_data));
            }
        } else if (tag instanceof CommentViewHolder) {

        }
    }

    /**
     * 行程
     */
    private Journey journey;

    /**
     * 出发地，来自行程计划信息
     */
    private String departure = null;

    /**
     * 到达地，来自行程计划信息
     */
    private String arrive = null;

    /**
     * Departure and arrival are cleared first so that a journey without plan info does not keep
     * the previous journey's endpoints; then the list is redrawn.
     */
    public void setJourney(Journey journey) {
        this.journey = journey;

        departure = null;
        arrive = null;
        if (this.journey != null && this.journey.getPlanInfo() != null) {
            PlanInfo planInfo = this.journey.getPlanInfo();
            departure = planInfo.getDeparture();
            arrive = planInfo.getArrive();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return journey != null ? journey.getDayCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getDay(position);
    }

    /**
     * There is no null check here; callers rely on getCount returning zero when no journey is set,
     * so the list never asks for a day in that state.
     */
    public Day getDay(int pos) {
        return journey.getDay(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.journey_day_detail_version3, parent,
                    false);
            convertView.setTag(R.id.tag_view_holder, new DayHolder(convertView, clickListener));
        }
        DayHolder holder = (DayHolder) convertView.getTag(R.id.tag_view_holder);
        // The last row is the one whose one-based number equals the day count, for example
        // position 4 of 5.
        holder.bind(getDay(position), position, position + 1 == getCount(), departure, arrive);
        return convertView;
    }
}
