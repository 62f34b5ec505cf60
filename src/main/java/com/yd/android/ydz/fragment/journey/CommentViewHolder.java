/*
 * Binds one comment to a list row: the constructor finds the avatar, name, text and time views
 * once, and bind fills them from a Comment and keeps it for getComment. The comment text is the
 * tweet alone. When the comment replies to a user, the text becomes a reply line whose nickname
 * carries a LinkSpan. buildTweetText is static, so the same text can be built without a holder.
 */
package com.yd.android.ydz.fragment.journey;

import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.yd.android.common.util.TimeUtils;
import com.yd.android.common.widget.TextViewFixTouchConsume;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.component.LinkSpan;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.framework.cloudapi.data.Comment;
import com.yd.android.ydz.framework.cloudapi.data.User;

public class CommentViewHolder {

    public static final String NAME_PLACEHOLDER = "%1$s";

    public static final String REPLY_FORMAT = "回复 " + NAME_PLACEHOLDER + ": %2$s";

    /**
     * Index where the nickname starts in the formatted text, which is 3. No format specifier comes
     * before %1$s, so after formatting the name sits exactly where the placeholder stood.
     */
    public static final int NAME_POSITION = REPLY_FORMAT.indexOf(NAME_PLACEHOLDER);

    private View itemView;
    private UserAvatarView avatarView;
    private TextView nameView, tweetView, timeView;

    private Comment comment;

    public CommentViewHolder(View itemView, View.OnClickListener onClickListener) {
        this.itemView = itemView;
        avatarView = (UserAvatarView) itemView.findViewById(R.id.image_avatar);
        nameView = (TextView) itemView.findViewById(R.id.tv_user_name);
        tweetView = (TextView) itemView.findViewById(R.id.tv_tweet);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
        // Lets a tap on the LinkSpan in a reply line be handled as a link click.
        tweetView.setMovementMethod(TextViewFixTouchConsume.FixTouchLinkMovement.sharedInstance());
        avatarView.setOnClickListener(onClickListener);
        // With this holder as the avatar's tag, the shared click listener can get back to the
        // holder, and through getComment to the comment last bound.
        avatarView.setTag(R.id.tag_view_holder, this);
    }

    public void setVisible(boolean visible) {
        itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public Comment getComment() {
        return comment;
    }

    public void bind(Comment comment) {
        this.comment = comment;


        AvatarBinder.bind(comment.getUser(), avatarView, nameView);

        long createTime = comment.getCreateTime();
        // A create time of zero or less shows an empty time label.
        timeView.setText(createTime > 0 ? TimeUtils.formatRecent(createTime)
                : "");

        tweetView.setText(buildTweetText(comment));
    }

    public static CharSequence buildTweetText(Comment comment) {
        CharSequence sequence = comment.getTweet();
        User replyTo = comment.getReplyTo();
        return replyTo != null
                ? buildReplySpan(sequence, replyTo) : sequence;
    }

    private static SpannableString buildReplySpan(
            CharSequence content, User replyTo) {
        String name = replyTo.getNickname();
        String text = String.format(REPLY_FORMAT, name, content);
        SpannableString s = new SpannableString(text);
        LinkSpan span = new LinkSpan(replyTo);
        // For nickname "Amy" and tweet "hi", the text is "回复 Amy: hi" and the span covers indices
        // 3 to 6, so only the name is linked.
        s.setSpan(span, NAME_POSITION, NAME_POSITION + name.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    public void setHorizontalPadding(int padding) {
        itemView.setPadding(padding, itemView.getPaddingTop(), padding, itemView.getPaddingBottom());
    }
}
