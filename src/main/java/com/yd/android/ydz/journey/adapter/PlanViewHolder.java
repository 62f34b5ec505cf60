/*
 * Binds one journey plan onto a row's views: header icon and price, then either the name block or
 * the flight block, address, phone, time range, first photo, vote box and comments. The
 * constructor looks up every view once and tags the clickable views with the holder itself, so the
 * outer listener can call getPlan and getPosition. bind must run before any other instance method
 * because they read the stored plan. A static map keyed by plan id drives a two-step delete icon,
 * shared by every holder until clearClickedCounts resets it. The static helpers format fees and
 * vote results for callers that have no holder.
 */
package com.yd.android.ydz.journey.adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.CommentsHolder;
import com.yd.android.ydz.framework.cloudapi.data.Comment;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.data.journey.Event;
import com.yd.android.ydz.framework.cloudapi.data.journey.Flights;
import com.yd.android.ydz.framework.cloudapi.data.journey.Hotel;
import com.yd.android.ydz.framework.cloudapi.data.journey.Meal;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;
import com.yd.android.ydz.framework.cloudapi.data.journey.ScenicSpot;
import com.yd.android.ydz.framework.cloudapi.data.journey.Shopping;
import com.yd.android.ydz.framework.cloudapi.data.journey.Traffic;
import com.yd.android.ydz.framework.cloudapi.data.journey.Vote;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.util.ArrayList;
import java.util.List;

public class PlanViewHolder {

    private Plan plan;
    private int position;
    /**
     * Photo edge length in pixels; the constructor that takes picSize replaces this default.
     */
    private int picSize = smallPicSize;

    private static final int smallPicSize = DisplayUtils.getDimenPixelSize(R.dimen.plan_small_pic_size);

    /**
     * Plan id narrowed to int, mapped to a tap count and shared by every holder; a value above
     * zero means the delete icon was already tapped once for that plan.
     */
    private static SparseIntArray clickedPlanCounts = new SparseIntArray();

    private ImageView icon;
    private TextView timeView;
    private TextView priceView;
    private CardView cardView;
    private ImageView menuButton;

    private ViewGroup flightLayout;
    private FlightInfoHolder flightInfoView;
    private View nameLayout;
    private TextView nameView;
    private TextView tweetView;
    private TextView addressView;
    private TextView phoneView;

    private ImageView picView;

    private CommentsHolder commentBinder;
    private View.OnClickListener listener;

    //投票的公共view
    private View voteLayout;
    private View votedLayout;
    private TextView voteNumberView;
    private TextView agreeLabel;
    private TextView disagreeLabel;
    private TextView agreeNumberView;
    private TextView disagreeNumberView;
    //已经成立过的投票的view
    private TextView whoCreateVoteView;
    private TextView actionVoteView;

    /**
     * Delegates with a null listener, so the card, menu, vote action and comments get no click
     * handler; only the picture size differs.
     */
    public PlanViewHolder(View v, int picSize) {
        this(v, null);
        this.picSize = picSize;
    }

    /**
     * Maps a GlobalType item type to its label string resource; any other value yields
     * R.string.unknown.
     */
    public static int getJourneyTypeName(int itemViewType) {
        switch (itemViewType) {
            case GlobalType.FLIGHTS:
                return R.string.journey_flight;
            case GlobalType.HOTEL:
                return R.string.journey_hotel;
            case GlobalType.SPOT:
                return R.string.journey_spot;
            case GlobalType.MEAL:
                return R.string.journey_meal;
            case GlobalType.TRAFFIC:
                return R.string.journey_traffic;
            case GlobalType.SHOPPING:
                return R.string.journey_shopping;
            case GlobalType.EVENT:
                return R.string.journey_event;
            default:
                return R.string.unknown;
        }
    }

    public PlanViewHolder(View v, View.OnClickListener listener) {
        this.listener = listener;
        icon = (ImageView) v.findViewById(R.id.iv_icon);
        timeView = (TextView) v.findViewById(R.id.tv_time);
        priceView = (TextView) v.findViewById(R.id.tv_price);
        cardView = (CardView) v.findViewById(R.id.card_view);
        // The card, menu button, vote action and icon carry this holder as their tag, so one
        // shared listener can tell which plan was clicked.
        if (cardView != null) {
            cardView.setTag(this);
            cardView.setOnClickListener(listener);
        }

        menuButton = (ImageView) v.findViewById(R.id.tv_action_menu);
        if (menuButton != null) {
            menuButton.setTag(this);
            menuButton.setOnClickListener(listener);
        }


        flightLayout = (ViewGroup) v.findViewById(R.id.layout_flight);
        flightInfoView = new FlightInfoHolder(flightLayout, true);

        // The name layout must exist in every layout given here, because its children are looked
        // up without a null check; the comment and vote areas are optional.
        nameLayout = v.findViewById(R.id.layout_name_pic);
        nameView = (TextView) nameLayout.findViewById(R.id.tv_name);
        tweetView = (TextView) nameLayout.findViewById(R.id.tv_tweet);
        addressView = (TextView) nameLayout.findViewById(R.id.tv_address);
        phoneView = (TextView) nameLayout.findViewById(R.id.tv_phone);

        picView = (ImageView) nameLayout.findViewById(R.id.iv_pic);

        View commentLayout = v.findViewById(R.id.layout_comment);
        if (commentLayout != null) {
            commentBinder = new CommentsHolder((ViewGroup) commentLayout, listener);
        }

        voteLayout = v.findViewById(R.id.layout_vote);
        if (voteLayout != null) {
            // The voted sub-layout is searched from the root view, not from voteLayout, and must
            // exist whenever voteLayout does.
            votedLayout = v.findViewById(R.id.layout_voted);
            voteNumberView = (TextView) votedLayout.findViewById(R.id.tv_vote_number);
            agreeLabel = (TextView) votedLayout.findViewById(R.id.tv_label_agree);
            disagreeLabel = (TextView) votedLayout.findViewById(R.id.tv_label_disagree);
            agreeNumberView = (TextView) votedLayout.findViewById(R.id.tv_agree_number);
            disagreeNumberView = (TextView) votedLayout.findViewById(R.id.tv_disagree_number);

            whoCreateVoteView = (TextView) voteLayout.findViewById(R.id.tv_who_create_vote);
            actionVoteView = (TextView) voteLayout.findViewById(R.id.tv_action_vote);
            actionVoteView.setTag(this);
            actionVoteView.setOnClickListener(listener);
        }

        // The icon only gets its tag here; whether it reacts to clicks is decided in bind
        // according to showClose.
        if (icon != null) {
            icon.setTag(this);
        }

    }


    public Plan getPlan() {
        return plan;
    }

    public int getPosition() {
        return position;
    }

    public static void clearClickedCounts() {
        clickedPlanCounts.clear();
    }

    /**
     * Returns the trash image once this plan's id has a recorded tap, else the delete image; e.g.
     * after one tap on plan 42 the map holds 42→1 and the trash drawable comes back.
     */
    private int getActionIcon() {
        long id = plan.getId();
        int count = clickedPlanCounts.get((int) id);
        return count > 0 ? R.drawable.img_journey_detail_trash : R.drawable.img_journey_delete;
    }

    /**
     * With showClose the icon becomes the two-step delete button; otherwise its listener is
     * removed and it shows the plan type icon. bindHeader always switches to the name layout
     * first, and only a Flights plan switches to the flight block afterwards, so a recycled row
     * never keeps a stale flight view.
     */
    public void bind(Plan plan, boolean showClose, int position) {
        this.plan = plan;
        this.position = position;
        if (icon != null) {
            icon.setOnClickListener(showClose ? trashClickListener : null); // 根据是显示的内容来分别设置
        }
        int resId = showClose ? getActionIcon() : getPlanIcon(plan);
        bindHeader(resId, plan.getName(), plan.getMoney());
        if (plan instanceof Flights) {
            Flights flights = (Flights) plan;
            bindFlights(flights);

        }

        // Each optional field hides its view when empty, so a recycled row does not show the
        // previous plan's value.
        if (StringUtils.isEmpty(plan.getAddress()))
            addressView.setVisibility(View.GONE);
        else {
            addressView.setVisibility(View.VISIBLE);
            addressView.setText(plan.getAddress());
        }

        if (StringUtils.isEmpty(plan.getPhone()))
            phoneView.setVisibility(View.GONE);
        else {
            phoneView.setVisibility(View.VISIBLE);
            phoneView.setText(plan.getPhone());
        }
        if (timeView != null) {
            String startTime = plan.getStartTime();
            String endTime = plan.getEndTime();
            boolean hasStartTime = !StringUtils.isEmpty(startTime);
            boolean hasEndTime = !StringUtils.isEmpty(endTime);
            // Either end may be missing; e.g. a start of "09:00" with no end shows "09:00 - ", and
            // with neither set the view is hidden.
            if (hasStartTime || hasEndTime) {
                timeView.setVisibility(View.VISIBLE);
                String display = (hasStartTime ? startTime : "") + " - " + (hasEndTime ? endTime : "");
                timeView.setText(display);
            } else {
                timeView.setVisibility(View.GONE);
            }
        }

        String tweet = plan.getTweet();
        if (StringUtils.isEmpty(tweet)) {
            tweetView.setText(null);
            tweetView.setVisibility(View.GONE);
        } else {
            tweetView.setVisibility(View.VISIBLE);
            tweetView.setText(tweet);
        }

        List<String> photos = plan.getPhotoList();
        bindPhotos(photos);
        bindVote();
        // Only layouts that have a comment area bind comments, and this holder is passed along
        // with them.
        if (commentBinder != null) {
            ArrayList<Comment> comments = plan.getCommentList();
            commentBinder.bind(comments, this);
        }
    }

    private void bindPhotos(List<String> photos) {
        // A null or empty list hides the view and drops its image; otherwise only the first photo
        // is loaded, into a square of picSize, with a loading placeholder.
        if (photos == null || photos.isEmpty()) {
            picView.setImageDrawable(null);
            picView.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = picView.getLayoutParams();
            layoutParams.width = picSize;
            layoutParams.height = picSize;
            picView.setVisibility(View.VISIBLE);
            ImageCacheUtils.showImage(picView, photos.get(0), picSize, picSize, R.drawable.ic_picture_loading);
        }
    }

    /**
     * Shared by all holders, it finds its holder through the icon's tag. The first tap on a plan
     * records count 1 and swaps in the trash image. A later tap, while the count is above zero,
     * hands the click to that holder's outer listener. Counts survive rebinding until
     * clearClickedCounts runs.
     */
    private static View.OnClickListener trashClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (tag instanceof PlanViewHolder) {
                PlanViewHolder holder = (PlanViewHolder) tag;
                Plan plan = holder.getPlan();
                long id = plan.getId();
                int count = clickedPlanCounts.get((int) id);
                if (count > 0) {
                    if (holder.listener != null) {
                        holder.listener.onClick(view);//点过了
                    }
                } else {
                    clickedPlanCounts.put((int) id, 1);
                    holder.icon.setImageResource(R.drawable.img_journey_detail_trash);
                }
            }
        }
    };

    /**
     * Hides the vote box when the plan has no vote. A vote that is already decided shows the
     * counts and hides the creator line and the vote action. An open vote shows who created it and
     * the vote action and hides the counts; a missing owner is shown as the literal text "null".
     */
    public void bindVote() {
        if (voteLayout != null) {
            Vote vote = plan.getVote();
            if (vote == null) {
                voteLayout.setVisibility(View.GONE);
            } else {
                voteLayout.setVisibility(View.VISIBLE);
                Resources res = voteNumberView.getResources();
                if (vote.isVoted()) {
                    whoCreateVoteView.setText(null);
                    whoCreateVoteView.setVisibility(View.GONE);
                    actionVoteView.setVisibility(View.GONE);
                    votedLayout.setVisibility(View.VISIBLE);
                    bindVoteCounts(vote, voteNumberView, agreeLabel, disagreeLabel, agreeNumberView, disagreeNumberView);

                } else {
                    User owner = vote.getOwner();
                    String who = owner != null ? owner.getNickname() : "null";
                    String whoCreateStr = res.getString(R.string.who_create_vote, who);
                    whoCreateVoteView.setText(whoCreateStr);
                    whoCreateVoteView.setVisibility(View.VISIBLE);
                    actionVoteView.setVisibility(View.VISIBLE);
                    votedLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * For a vote layout outside a holder; all five views must exist under the given layout.
     */
    public static void bindVoteTo(Vote vote, View voteLayout) {
        TextView voteNumberView = (TextView) voteLayout.findViewById(R.id.tv_vote_number);
        TextView agreeLabel = (TextView) voteLayout.findViewById(R.id.tv_label_agree);
        TextView disagreeLabel = (TextView) voteLayout.findViewById(R.id.tv_label_disagree);
        TextView agreeNumberView = (TextView) voteLayout.findViewById(R.id.tv_agree_number);
        TextView disagreeNumberView = (TextView) voteLayout.findViewById(R.id.tv_disagree_number);
        bindVoteCounts(vote, voteNumberView, agreeLabel, disagreeLabel, agreeNumberView, disagreeNumberView);
    }

    /**
     * Writes the total, then agree and disagree percentages, and sizes the two label bars through
     * their right padding within a 100dp total width.
     */
    public static void bindVoteCounts(Vote vote, TextView voteNumberView, TextView agreeLabel,
                                      TextView disagreeLabel, TextView agreeNumberView,
                                      TextView disagreeNumberView) {
        int totalCount = vote.getTotalCount();
        String voteNumberStr = voteNumberView.getResources().getString(R.string.vote_number, totalCount);
        voteNumberView.setText(voteNumberStr);
        agreeLabel.setVisibility(View.VISIBLE);
        disagreeLabel.setVisibility(View.VISIBLE);

        //四舍五入
        if (totalCount == 0) {
            // The displayed total has already been set, so the zero total becomes 1 only for the
            // division below; with no agree votes this shows 0% agree and 100% disagree.
            totalCount = 1;
        }
        // Rounds half up, and disagree is derived from it, so the two always add to 100; e.g. 2 of
        // 3 agree gives 66.67 + 0.5, so 67%, and disagree shows 33%.
        int agreePercent = (int) (((float) vote.getAgreeCount()) / totalCount * 100 + 0.5f);
        String agreeNumberStr = agreePercent + "%";
        agreeNumberView.setText(agreeNumberStr);
        String disagreeNumberStr = (100 - agreePercent) + "%";
        disagreeNumberView.setText(disagreeNumberStr);

        int paddingLeft = DisplayUtils.dipToPx(8);
        int paddingVertical = DisplayUtils.dipToPx(2);
        int totalWidth = DisplayUtils.dipToPx(100);
        // Bar width scales the same way; e.g. with 100dp equal to 300px and 1 of 4 agreeing, agree
        // gets 75px and disagree 225px, each added to the 8dp right padding.
        int agreeWidth = (int) ((1.0f) * vote.getAgreeCount() / totalCount * totalWidth + 0.5f);

        agreeLabel.setPadding(paddingLeft, paddingVertical, paddingLeft + agreeWidth, paddingVertical);
        disagreeLabel.setPadding(paddingLeft, paddingVertical, paddingLeft + totalWidth - agreeWidth, paddingVertical);
    }

    private void bindFlights(Flights flights) {
        // Runs after bindHeader and reverses its name-layout choice for flight plans.
        nameLayout.setVisibility(View.GONE);
        flightLayout.setVisibility(View.VISIBLE);

        flightInfoView.bindFlights(flights);
    }

    /**
     * A negative fee shows plan_fee_self and zero shows plan_fee_free. A positive fee is formatted
     * with the per-person string or the total string.
     */
    public static void setFee(TextView priceView, int fee, boolean perPerson) {
        if (fee < 0) {
            priceView.setText(R.string.plan_fee_self);
        } else if (fee == 0) {
            priceView.setText(R.string.plan_fee_free);
        } else {
            Resources resource = priceView.getResources();
            int resId = perPerson ? R.string.cost_per_person : R.string.cost_no_perperson;
            String priceStr = resource.getString(resId, fee);
            priceView.setText(priceStr);
        }
    }

    private void bindHeader(int iconResId, String name, int fee) {
        if (icon != null)
            icon.setImageResource(iconResId);

        nameLayout.setVisibility(View.VISIBLE);
        flightLayout.setVisibility(View.GONE);

        nameView.setText(name);
        if (priceView != null) {
            setFee(priceView, fee, true);

            Drawable background = priceView.getBackground(); //无背景且费用为0时隐藏
            // Without a background, a zero fee leaves the price invisible but still taking its
            // space; with a background, the price always stays visible.
            priceView.setVisibility(background != null || fee != 0 ? View.VISIBLE
                    : View.INVISIBLE);
        }
    }

    public void setPriceVisibility(int visibility) {
        if (priceView != null) {
            priceView.setVisibility(visibility);
        }
    }

    public static int getPlanIcon(Plan plan) {
        // Plan types not listed fall back to the launcher icon; the order of the instanceof checks
        // decides the icon for a plan that matches more than one type.
        int icon = R.drawable.ic_launcher;
        if (plan instanceof Hotel) {
            icon = R.drawable.img_journey_detail_hotel;
        } else if (plan instanceof Meal) {
            icon = R.drawable.img_journey_detail_meal;
        } else if (plan instanceof ScenicSpot) {
            icon = R.drawable.img_journey_detail_spot;
        } else if (plan instanceof Flights) {
            icon = R.drawable.img_journey_detail_flights;
        } else if (plan instanceof Traffic) {
            icon = R.drawable.img_journey_detail_traffic;
        } else if (plan instanceof Event) {
            icon = R.drawable.img_journey_detail_event;
        } else if (plan instanceof Shopping) {
            icon = R.drawable.img_journey_detail_shopping;
        }
        return icon;
    }
}
