/*
 * Binds one comment row: author avatar and name, day, text, optional star rating, up to six reply
 * lines, and for live-preview questions a tip count and a button to ask the same question. The
 * constructor finds the views and wires the caller's click listener to the avatar and, when
 * present, the ask-too button; bind fills everything from a Comment and remembers it for
 * getComment. Reply lines are plain TextViews made by replyViewFactory and filled through
 * appendReply, which rebuilds one shared SpannableStringBuilder per reply.
 */
package com.yd.android.ydz.adapter;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.framework.base.BaseApplication;
import com.yd.android.ydz.framework.cloudapi.data.Comment;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.User;

import java.util.ArrayList;

public class CommentViewHolder {

    /**
     * Cap on reply lines; later replies are not shown.
     */
    private static final int MAX_REPLIES = 6;
    private final View itemView;

    private final ImageView avatarView;
    private final TextView nicknameView;
    private final RatingBar ratingBar;
    private final TextView dateView;
    private final TextView tweetView;
    private final ViewGroup replyArea;
    private final ViewGroup diamondArea;


    private Comment comment;
    /**
     * Reply lines have no layout resource; each is a multi-line gray TextView with 6dp top padding
     * and 1.2 line spacing.
     */
    private ViewSwitcher.ViewFactory replyViewFactory = new ViewSwitcher.ViewFactory() {
        @Override
        public View makeView() {
            TextView view = new TextView(itemView.getContext());
            view.setPadding(0, DisplayUtils.dipToPx(6), 0, 0);
            view.setTextColor(itemView.getResources().getColor(R.color.gray_text));
            view.setLineSpacing(0F, 1.2F);
            view.setSingleLine(false);
            return view;
        }
    };
    private TextView diamondCountView;
    private TextView wantAskTooView;

    public Comment getComment() {
        return comment;
    }

    /**
     * clickListener may be null, in which case the avatar and ask-too button get no listener and
     * no holder tag.
     */
    public CommentViewHolder(View itemView, View.OnClickListener clickListener) {
        this.itemView = itemView;

        this.avatarView = (ImageView) itemView.findViewById(R.id.image_avatar);
        this.nicknameView = (TextView) itemView.findViewById(R.id.tv_user_name);
        this.ratingBar = (RatingBar) itemView.findViewById(R.id.rb_rating);
        this.dateView = (TextView) itemView.findViewById(R.id.tv_date);
        this.tweetView = (TextView) itemView.findViewById(R.id.tv_tweet);
        this.replyArea = ViewUtils.findViewGroup(itemView, R.id.layout_reply_area);

        if (clickListener != null) {
            this.avatarView.setOnClickListener(clickListener);
        }

        this.diamondArea = (ViewGroup) itemView.findViewById(R.id.layout_diamond_want_ask_too);
        // Some layouts lack the tip area, so diamondArea and its two text views stay null; it
        // starts hidden and only bind shows it.
        if (diamondArea != null) {
            diamondArea.setVisibility(View.GONE);
            this.diamondCountView = (TextView) diamondArea.findViewById(R.id.tv_diamond_count);
            this.wantAskTooView = (TextView) diamondArea.findViewById(R.id.tv_i_want_ask_too);
            if (clickListener != null) {
                this.wantAskTooView.setOnClickListener(clickListener);
                // Lets the click handler reach this holder, and through getComment the comment
                // being asked about.
                this.wantAskTooView.setTag(R.id.tag_view_holder, this);
            }
        }
    }

    public void bind(Comment comment) {
        this.comment = comment;

        AvatarBinder.bind(comment.getUser(), avatarView, nicknameView);
        dateView.setText(TimeUtils2.formatDay(comment.getCreateTime()));
        // Fully qualified because this class shares its simple name with the journey fragment's
        // holder that builds the tweet text.
        tweetView.setText(com.yd.android.ydz.fragment.journey.CommentViewHolder.buildTweetText(comment));
        if (ratingBar != null) {
            ratingBar.setRating(comment.getStar());
        }

        ArrayList<Comment> replies = comment.getRevertList();

        // 预览前n个回复
        int total = replies != null ? replies.size() : 0;
        if (total > MAX_REPLIES) {
            total = MAX_REPLIES;
        }

        ViewUtils.setChildCount(total, replyArea, replyViewFactory);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        for (int i = 0; i < total; ++i) {
            Comment reply = replies.get(i);
            appendReply(builder, comment.getUser(), reply);

            TextView contentView = (TextView) replyArea.getChildAt(i);
            // The builder is cleared and refilled by appendReply for each reply, so each line
            // receives only its own reply's text.
            contentView.setText(builder);
        }

        if (comment.getTypeId() == GlobalType.LIVE_ADVANCE) {
            this.diamondArea.setVisibility(View.VISIBLE);
            this.diamondCountView.setText("打赏" + comment.getDiamondCount());
            // The tip label is hidden when the count is zero or less.
            this.diamondCountView.setVisibility(comment.getDiamondCount() > 0 ? View.VISIBLE : View.GONE);
            bindSameQuestion();
        } else if (this.diamondArea != null) {
            this.diamondArea.setVisibility(View.GONE);
        }
    }

    /**
     * Can be called alone to refresh after a same-question change; shows the same-question count
     * only when above zero, and disables the button once the user has already asked it.
     */
    public void bindSameQuestion() {
        long sameCount = comment.getSameCount();
        wantAskTooView.setText("我也想问" + (sameCount > 0 ? String.valueOf(sameCount) : ""));
        wantAskTooView.setEnabled(!comment.isHasSameQuestion());
    }

    /**
     * Builds two lines: the replier's name in orange, the reply label, then the target name in
     * light gray, then the reply text. When the reply names no target, the comment's author is
     * used, e.g. a reply from A with no target on B's comment reads "A 回复：B" above the text.
     */
    private void appendReply(SpannableStringBuilder builder, User postUser, Comment reply) {
        builder.clear();

        User commentUser = reply.getUser();

        Resources res = BaseApplication.getInstance().getResources();
        StringUtils.appendSpan(builder, commentUser.getNickname(), new ForegroundColorSpan(res.getColor(R.color.orange)));
        builder.append(" 回复：");

        User replyToUser = reply.getReplyTo();
        if (replyToUser == null) {
            replyToUser = postUser;
        }
        StringUtils.appendSpan(builder, replyToUser.getNickname(), new ForegroundColorSpan(res.getColor(R.color.light_gray_text)));

        builder.append("\n");

        builder.append(reply.getTweet());
    }
}
