/*
 * Shows live-stream preview cards in a list and handles taps on them. getView inflates a row once,
 * attaches an AdvanceHolder under R.id.tag_view_holder, and rebinds that holder on every call. The
 * adapter itself is the click listener for the holder's views and for the comment preview rows.
 * onClick tells from the tag's type whether a card or a comment was tapped, sends a reminder or
 * "want to ask too" request through DataFetcher scoped to the fragment, and on success updates the
 * model object and refreshes only the affected view.
 */
package com.yd.android.ydz.adapter.advance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.widget.DrawableCenterTextView;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.CommentPreviewBinder;
import com.yd.android.ydz.adapter.CommentViewHolder;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.fragment.advance.AdvanceAskFragment;
import com.yd.android.ydz.fragment.advance.AdvanceCommentFragment;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.base.Navigator;
import com.yd.android.ydz.framework.cloudapi.api.LiveApi;
import com.yd.android.ydz.framework.cloudapi.api.RemindApi;
import com.yd.android.ydz.framework.cloudapi.data.Comment;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.data.live.AdvanceIntro;

import java.util.Date;
import java.util.List;

/**
 * 直播预告adapter
 */
public class AdvanceIntroAdapter extends DataListAdapter2<AdvanceIntro> implements View.OnClickListener {
    /**
     * Owning fragment; it launches child screens and scopes the DataFetcher subscriptions made
     * from onClick.
     */
    private BaseFragment fragment;
    public AdvanceIntroAdapter(BaseFragment fragment) {
        super(fragment.getContext());
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder, so inflation and view lookup happen only for
        // new rows.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.advance_inro_item, parent, false);
            convertView.setTag(R.id.tag_view_holder, new AdvanceHolder(convertView, this));
        }
        AdvanceHolder holder = (AdvanceHolder) convertView.getTag(R.id.tag_view_holder);
        AdvanceIntro item = getItem(position);
        holder.bind(item);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Views wired by AdvanceHolder carry the holder under this tag, while comment rows wired
        // through CommentPreviewBinder carry a CommentViewHolder, which selects the second branch.
        Object tag = v.getTag(R.id.tag_view_holder);
        if (tag instanceof AdvanceHolder) {
            AdvanceHolder holder = (AdvanceHolder) tag;
            AdvanceIntro item = holder.intro;
            // The user is read on every tap, but only the avatar branch uses it.
            User user = item.getUser();
            if (id == R.id.tv_action_advance) {
                // The callback captures this item and holder, so the result updates the model and
                // row that were tapped.
                DataFetcher.subscribeTo(fragment, RemindApi.takeRemind(GlobalType.LIVE_ADVANCE, item.getId()),
                        result -> handleRemindResult(item, holder, result));
            } else if (id == R.id.tv_look_all) {
                fragment.launchFragment(AdvanceCommentFragment.instantiate(item.getTitle(), item.getId(), false, true));
            } else if (id == R.id.iv_create_new_ask) {
                Navigator.openFragmentChecked(new AdvanceAskFragment(), item.getId(), true);
            } else if (id == R.id.uav_avatar) {
                Navigator.launchFragment(UserHomeFragment.instantiate(user));
            }
        } else if (tag instanceof CommentViewHolder) {
            CommentViewHolder holder = (CommentViewHolder) tag;
            Comment comment = holder.getComment();
            if (id == R.id.tv_i_want_ask_too) {
                DataFetcher.subscribeTo(fragment, LiveApi.markWantQuestion(comment.getId()),
                        result -> handleSameQuestionResult(comment, holder, result));
            }
        }
    }

    /**
     * A null result counts as a failure, just like an unsuccessful one. Failure leaves the item
     * untouched and shows a retry toast; success marks it reminded and redraws the button.
     */
    private void handleRemindResult(AdvanceIntro item, AdvanceHolder holder, BaseResult result) {
        if (result == null || !result.isSuccess()) {
            ToastUtils.showText(getContext(), "预约失败, 请稍后重试");
        } else {
            item.setReminded();
            holder.refreshRemindButton();
        }
    }

    /**
     * Caches a row's views and the AdvanceIntro currently bound to it. onClick reads intro, so
     * bind must have run before any tap.
     */
    static class AdvanceHolder {
        private View itemView;
        private UserAvatarView avatarView;
        private TextView titleView;
        private TextView dateView;
        private TextView nicknameView;
        private TextView actionView;
        private ImageView askIconView;
        private DrawableCenterTextView lookAllView;
        private CommentPreviewBinder commentsHolder;
        private AdvanceIntro intro;

        private AdvanceHolder(View itemView, View.OnClickListener l) {
            this.itemView = itemView;
            avatarView = (UserAvatarView) itemView.findViewById(R.id.uav_avatar);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            dateView = (TextView) itemView.findViewById(R.id.tv_today_date);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname_time);
            actionView = (TextView) itemView.findViewById(R.id.tv_action_advance);
            askIconView = (ImageView) itemView.findViewById(R.id.iv_create_new_ask);
            lookAllView = (DrawableCenterTextView) itemView.findViewById(R.id.tv_look_all);
            // Each clickable view is tagged with this holder so onClick can recover the bound item
            // from the view alone.
            ViewUtils.setClickAndTagAll(l, R.id.tag_view_holder, this, avatarView, askIconView, lookAllView, actionView);
            // Comment rows get the same listener, and their own holders supply the
            // CommentViewHolder tag.
            commentsHolder = new CommentPreviewBinder((ViewGroup) itemView.findViewById(R.id.layout_whole_comment),
                    l);
        }

        public void bind(AdvanceIntro item) {
            this.intro = item;
            dateView.setText(TimeUtils2.CHINESE_DATE_FORMAT.format(new Date(item.getLiveTime())));
            bindIntroHeader(item, avatarView, titleView, nicknameView);
            refreshRemindButton();
            List<Comment> commentList = item.getCommentList();
            // A null comment list counts as empty: null or 0 comments hide "look all", and 2
            // comments show it.
            int size = commentList == null ? 0 : commentList.size();
            lookAllView.setVisibility(size <= 0 ? View.GONE : View.VISIBLE);
            commentsHolder.bind(item.getCommentList(), null);
        }

        /**
         * Called from bind and after a successful reminder request. Once hasRemindInfo is true the
         * button is disabled and shows the confirmed label, so no second request can be sent from
         * it.
         */
        public void refreshRemindButton() {
            actionView.setEnabled(!intro.hasRemindInfo());
            actionView.setText(intro.hasRemindInfo() ? "预约成功" : "开播提醒");
        }
    }

    /**
     * Follows the same pattern as handleRemindResult. A null or unsuccessful result shows a retry
     * toast from a string resource; success flags the comment and rebinds only its same-question
     * view.
     */
    private void handleSameQuestionResult(Comment comment, CommentViewHolder holder, BaseResult result) {
        if (result == null || !result.isSuccess()) {
            ToastUtils.showResId(getContext(), R.string.operate_failed_retry_moment);
        } else {
            comment.setHasSameQuestion();
            holder.bindSameQuestion();
        }
    }

    /*================= utils for share code =====================*/

    public static void bindIntroHeader(AdvanceIntro item, UserAvatarView avatarView,
                                       TextView titleView, TextView nicknameView) {
        // Static so other screens can draw the same header. item.getUser() must be non-null,
        // because its nickname is read below.
        AvatarBinder.bind(item.getUser(), avatarView, null);
        titleView.setText(item.getTitle());
        // Builds the nickname, a padded pipe, then the live time formatted with
        // HOUR_MINUTE_FORMAT.
        StringBuilder sb = new StringBuilder();
        sb.append(item.getUser().getNickname());
        sb.append("  |  ");
        sb.append(TimeUtils2.HOUR_MINUTE_FORMAT.format(new Date(item.getLiveTime())));
        nicknameView.setText(sb);
    }
}
