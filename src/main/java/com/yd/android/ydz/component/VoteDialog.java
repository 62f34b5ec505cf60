/*
 * Shows one plan in a dialog and lets the current user agree or disagree with it once. showPlan
 * binds the plan card and chooses between the two-button action layout and the voted-result
 * layout. A button click disables input and sends the vote in a background task. On success, it
 * updates the plan's local Vote and switches to the result layout. The plan field set by showPlan
 * is read by every later step, so showPlan must run before any vote click.
 */
package com.yd.android.ydz.component;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.async.ThreadUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.DeviceUtils;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;
import com.yd.android.ydz.framework.cloudapi.data.journey.Vote;
import com.yd.android.ydz.journey.adapter.PlanViewHolder;

public class VoteDialog extends Dialog {
    private View dialogView;
    private TextView titleView;

    private ImageView actionIcon;

    private ViewGroup body;

    private PlanViewHolder planCard;
    /**
     * Only stored and returned by setJourneyCard and getJourneyCard; nothing in this class binds
     * it.
     */
    private PlanViewHolder journeyCard;

    private ImageView icon;

    private View actionLayout;
    private View votedLayout;

    private Button leftButton;
    private Button rightButton;

    /**
     * Set by showPlan and read by the vote request, recordVote and showVotedResult, which all
     * assume it is non-null.
     */
    private Plan plan;

    public VoteDialog(Context context) {
        this(context, R.style.Theme_Dialog);
    }

    public VoteDialog(Context context, int theme) {
        super(context, theme);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        dialogView = View.inflate(getContext(), R.layout.dialog_vote, null);
        titleView = (TextView) dialogView.findViewById(R.id.tv_title);

        actionIcon = (ImageView) dialogView.findViewById(R.id.action_icon);
        // INVISIBLE rather than GONE, so the hidden icon still keeps its layout space.
        actionIcon.setVisibility(View.INVISIBLE);

        body = (ViewGroup) dialogView.findViewById(R.id.dialog_body);
        icon = (ImageView) body.findViewById(R.id.iv_icon);
        actionLayout = dialogView.findViewById(R.id.layout_action);
        votedLayout = dialogView.findViewById(R.id.layout_voted);

        Button button1 = (Button) actionLayout.findViewById(R.id.button_left);
        Button button2 = (Button) actionLayout.findViewById(R.id.button_right);

        // leftButton is always the consent button, since it gets the consent text and sends
        // agree=true. When DeviceUtils reports that the positive button is not on the right,
        // consent lands on button_left; otherwise it lands on button_right.
        if (isButtonOrderReversed()) {
            leftButton = button1;
            rightButton = button2;
        } else {
            leftButton = button2;
            rightButton = button1;
        }

        bindButtons();
        this.setContentView(dialogView);

        planCard = new PlanViewHolder(body.findViewById(R.id.layout_journey),
                DisplayUtils.getDimenPixelSize(R.dimen.plan_large_pic_size));
    }

    private boolean isButtonOrderReversed() {
        return !DeviceUtils.isPositiveButtonOnRight();
    }

    /**
     * Both buttons share one listener, and onVoteClicked tells them apart by comparing the clicked
     * view with leftButton.
     */
    private void bindButtons() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVoteClicked(v);
            }
        };

        leftButton.setOnClickListener(listener);
        rightButton.setOnClickListener(listener);

        leftButton.setText(R.string.action_consent);
        rightButton.setText(R.string.action_disagree);
    }

    /**
     * Also toggles cancelability, so back or an outside touch cannot dismiss the dialog while a
     * vote request is in flight.
     */
    private void setButtonsEnabled(boolean enabled) {
        setCancelable(enabled);
        setCanceledOnTouchOutside(enabled);

        leftButton.setEnabled(enabled);
        rightButton.setEnabled(enabled);
    }

    /**
     * The flag sent to publishVote is true only when v is leftButton, the consent button.
     */
    private void onVoteClicked(final View v) {
        setButtonsEnabled(false);
        ThreadUtils.executeTask(new ThreadUtils.BackgroundTask<Void, BaseResult>(null) {

            @Override
            protected BaseResult process(Void input) {
                return requestVote(input);
            }

            @Override
            protected void onResult(BaseResult result) {
                onVoteResult(result);
            }

            protected BaseResult requestVote(Void input) {
                return ApiRequests.publishVote(
                        plan.getTypeId(), plan.getId(), v == leftButton).execute();
            }

            protected void onVoteResult(BaseResult result) {
                // If the dialog was closed while the request ran, the result is dropped without
                // touching the buttons or the plan.
                if (!VoteDialog.this.isShowing()) {
                    return;
                }

                setButtonsEnabled(true);

                // A null result and an unsuccessful result are handled the same way: a failure
                // toast, buttons enabled again so the user can retry, and no change to the local
                // Vote.
                if (result == null || !result.isSuccess()) {
                    ToastUtils.showText(VoteDialog.this.getContext(), "投票失败");
                    ActivityHelper.handleBaseResult(null, result);
                } else {
                    recordVote(v);
                }
            }
        });
    }

    /**
     * Updates only the in-memory Plan. If the plan has no Vote, it creates one for the current
     * user. It then marks the Vote voted and adds one to the agree or disagree count (e.g. agree 4
     * becomes 5 after a consent click), then switches to the result layout.
     */
    private void recordVote(View v) {
        Vote vote = plan.getVote();
        if (vote == null) {
            vote = new Vote(UserSession.getCurrentUser());
            plan.setVote(vote);
        }
        vote.setVoted(true);

        if (v == leftButton) {
            vote.increaseAgreeCount();
        } else if (v == rightButton) {
            vote.increaseDisagreeCount();
        }
        showVotedResult();
    }

    @Override
    public void setTitle(int titleId) {
        // Routes through the CharSequence overload so the custom titleView is updated as well as
        // the window title.
        this.setTitle(this.getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleView.setText(title);
    }

    public void setLeftButtonHighlight(boolean highlight) {
        if (highlight) {
            leftButton.setBackgroundResource(R.drawable.xml_background_dialog_button_highlight);
        } else {
            leftButton.setBackgroundResource(R.drawable.xml_background_dialog_button);
        }
    }

    /**
     * plan must be non-null because getVote is called on it. A plan whose Vote is missing or not
     * yet voted shows the buttons; otherwise its stored counts are shown.
     */
    public void showPlan(Plan plan) {
        setLeftButtonHighlight(true);

        this.plan = plan;
        icon.setImageResource(PlanViewHolder.getPlanIcon(this.plan));

        Vote vote = plan.getVote();
        if (vote == null || !vote.isVoted()) {
            showVoteAction();
        } else {
            showVotedResult();
        }

        planCard.bind(this.plan, false, 0);

        super.show();
    }

    private void showVoteAction() {
        votedLayout.setVisibility(View.GONE);
        actionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the counts from plan.getVote(), relying on showPlan having seen a voted Vote or on
     * recordVote having set one.
     */
    private void showVotedResult() {
        votedLayout.setVisibility(View.VISIBLE);
        actionLayout.setVisibility(View.GONE);

        PlanViewHolder.bindVoteTo(plan.getVote(), votedLayout);
    }

    /**
     * Any exception thrown while dismissing is caught and its stack trace printed, so callers of
     * dismiss never see it.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setJourneyCard(PlanViewHolder journeyCard) {
        this.journeyCard = journeyCard;
    }

    public PlanViewHolder getJourneyCard() {
        return journeyCard;
    }
}
