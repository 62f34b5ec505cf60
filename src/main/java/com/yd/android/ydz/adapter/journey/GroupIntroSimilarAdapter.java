/*
 * Shows the list of similar groups on a group intro page. getView keeps one GroupItemHolder per
 * row view in the view tag and rebinds it on every call. A one-second RxJava interval, delivered
 * on the Android main thread, calls notifyDataSetChanged so every visible row is rebound and its
 * countdown is recomputed. The ticks continue from construction until reset() unsubscribes.
 * Subclasses can supply their own holder through createHolder and extend it through the
 * onViewCreated and onBound hooks.
 */
package com.yd.android.ydz.adapter.journey;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.TimeUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 群介绍页相似群列表Adapter
 */
public class GroupIntroSimilarAdapter<T extends GroupInfo> extends DataListAdapter2<T> {
    /**
     * Passed to every holder, which attaches it to the leader avatar and the five member avatars;
     * each avatar stores its bound User under tag_bind_data, so the listener can read the clicked
     * user from the view.
     */
    private View.OnClickListener clickListener;
    /**
     * Created in the constructor and active until reset(); while subscribed, the Action1 keeps a
     * reference to this adapter.
     */
    private final Subscription subscription;

    public GroupIntroSimilarAdapter(Context context, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
        // 每秒刷新一次，更新倒计时
        subscription = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The row id is the group's id rather than the position.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only newly inflated views get a holder, so the cast below depends on every row view
        // having been created and tagged here.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.group_intro_similar_item, parent, false);
            // Holders are built through createHolder so that a subclass can return its own holder
            // type.
            GroupItemHolder<T> groupItemHolder = createHolder(convertView, clickListener);
            convertView.setTag(groupItemHolder);
        }
        GroupItemHolder<T> groupItemHolder = (GroupItemHolder<T>) convertView.getTag();
        T item = getItem(position);
        groupItemHolder.bind(item);
        return convertView;
    }

    @Override
    public void reset() {
        // Once unsubscribed, no more ticks arrive, so countdowns change only when something else
        // refreshes the list.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Overridable factory; the default holder binds the standard row layout.
     */
    protected GroupItemHolder<T> createHolder(View itemView, View.OnClickListener clickListener) {
        return new GroupItemHolder<>(itemView, clickListener);
    }

    /**
     * 绑定头像列表
     *
     * @param avatars  头像视图列表
     * @param users    绑定会员列表
     * @param leaderId 群主id，为0时不显示群主标识
     */
    public static void bindAvatars(List<UserAvatarView> avatars, List<User> users, long leaderId) {
        // A null user list counts as empty, so every avatar slot is hidden. With 5 slots and 3
        // users, slots 0–2 are shown and slots 3–4 are hidden.
        int userCount = users != null ? users.size() : 0;
        for (int i = 0; i < avatars.size(); ++i) {
            final UserAvatarView avatarView = avatars.get(i);
            if (i < userCount) {
                User user = users.get(i);
                avatarView.setVisibility(View.VISIBLE);
                AvatarBinder.bindAvatar(user, avatarView, null);
                avatarView.setTag(R.id.tag_bind_data, user);
                // The leader badge appears only for a nonzero leaderId that matches this user;
                // passing 0 turns the badge off for every slot.
                avatarView.setLeaderVisible(leaderId != 0 && leaderId == user.getUserId());
            } else {
                // Clearing the tag and the image keeps a recycled slot from showing or reporting a
                // previous row's user.
                avatarView.setTag(R.id.tag_bind_data, null);
                avatarView.setImageDrawable(null);
                avatarView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Caches the views of one similar-group row. The constructor finds them once and runs
     * onViewCreated, and bind fills them from a GroupInfo and then calls onBound.
     */
    public static class GroupItemHolder<V extends GroupInfo> {
        // 　用户昵称
        private TextView nicknameView;
        // 　用户所在城市
        private TextView cityView;

        private View professionDivider;
        // 　用户职业
        private TextView professionView;
        // 用户签名
        private TextView tweetView;
        /**
         * Shows the plan's start date with a departure-date prefix.
         */
        private TextView dateView;
        /**
         * Shows either the price or the free label.
         */
        private TextView priceView;
        //　用户头像
        private UserAvatarView leaderAvatar;
        // 群头像数组
        private ArrayList<UserAvatarView> memberAvatars = new ArrayList<>();

        /**
         * Hidden on every bind.
         */
        private TextView joinYdzView;

        /**
         * Its text, colour and outline reflect whether the current user has joined, has applied,
         * or has done neither.
         */
        private TextView joinButton;
        /**
         * Enabled while a countdown is shown and disabled when the counters read zero.
         */
        private View remainTimeLayout;
        private TextView remainDayView;
        private TextView remainHourView;
        private TextView remainMinuteView;
        private TextView remainSecondView;
        private View memberLayout;

        /**
         * Every lookup assumes the row layout contains these ids; a missing id would surface as a
         * null view on first use.
         */
        public GroupItemHolder(View itemView, View.OnClickListener clickListener) {
            //群主头像
            leaderAvatar = ViewUtils.findUserAvatarView(itemView, R.id.uav_avatar);
            nicknameView = ViewUtils.findTextView(itemView, R.id.tv_nickname);
            cityView = ViewUtils.findTextView(itemView, R.id.tv_city);
            professionDivider = ViewUtils.findView(itemView, R.id.divider_before_tv_profession);
            professionView = ViewUtils.findTextView(itemView, R.id.tv_profession);
            tweetView = ViewUtils.findTextView(itemView, R.id.tv_tweet);
            dateView = ((TextView) itemView.findViewById(R.id.tv_date));
            priceView = ((TextView) itemView.findViewById(R.id.tv_price));
            leaderAvatar.setOnClickListener(clickListener);
            remainTimeLayout = ViewUtils.findView(itemView, R.id.layout_remain_time);
            // The four counters are searched only inside the remaining-time layout.
            remainDayView = ViewUtils.findTextView(remainTimeLayout, R.id.tv_remain_time_day);
            remainHourView = ViewUtils.findTextView(remainTimeLayout, R.id.tv_remain_time_hour);
            remainMinuteView = ViewUtils.findTextView(remainTimeLayout, R.id.tv_remain_time_minute);
            remainSecondView = ViewUtils.findTextView(remainTimeLayout, R.id.tv_remain_time_second);
            memberLayout = itemView.findViewById(R.id.layout_member);
            joinButton = (TextView) memberLayout.findViewById(R.id.tv_application_join);
            // bindAvatars fills these five slots in this order, so slot order on screen follows
            // the joined-user list.
            memberAvatars.add((UserAvatarView) memberLayout.findViewById(R.id.uav_avatar1));
            memberAvatars.add((UserAvatarView) memberLayout.findViewById(R.id.uav_avatar2));
            memberAvatars.add((UserAvatarView) memberLayout.findViewById(R.id.uav_avatar3));
            memberAvatars.add((UserAvatarView) memberLayout.findViewById(R.id.uav_avatar4));
            memberAvatars.add((UserAvatarView) memberLayout.findViewById(R.id.uav_avatar5));
            for (UserAvatarView avatarView : memberAvatars) {
                avatarView.setOnClickListener(clickListener);
            }
            joinYdzView = ((TextView) itemView.findViewById(R.id.tv_join_ydz));

            // Runs last, so a subclass hook sees every field already assigned.
            onViewCreated();
        }

        /**
         * Empty by default; subclasses override it to find extra views.
         */
        protected void onViewCreated() {

        }

        public void bind(final V info) {
            User leaderUser = info.getLeaderUser();
            final ArrayList<User> joinedUser = info.getJoinedUser();
            int joinedUserSize = (joinedUser != null ? joinedUser.size() : 0);
            // When there are joined users, the first one replaces the leader as the row's main
            // user, and the others go to the member slots. For joined [A, B, C], A fills the main
            // avatar, B and C fill slots 1–2, and slots 3–5 are hidden.
            if (joinedUserSize > 0) {
                leaderUser = joinedUser.get(0);
            }
            AvatarBinder.bindAvatar(leaderUser, leaderAvatar, nicknameView);
            // The leader and V badges are always off on the main avatar here.
            leaderAvatar.setLeaderVisible(false);
            leaderAvatar.setVFlagVisible(false);
            AvatarBinder.bindNickname(leaderUser, nicknameView);
            // A null user shows the unknown-city text.
            cityView.setText(leaderUser != null ? leaderUser.getUserCity() : "未知");
            String profession = leaderUser != null ? leaderUser.getProfession() : "";
            professionView.setText(profession);
            // The divider before the profession is hidden when the profession is empty, so no
            // separator is left dangling.
            professionDivider.setVisibility(StringUtils.isEmpty(profession) ? View.GONE : View.VISIBLE);
            leaderAvatar.setTag(R.id.tag_bind_data, leaderUser);

            // Reset on every bind because the view may be recycled; onBound runs later and can
            // still override it.
            memberLayout.setVisibility(View.VISIBLE);
            joinYdzView.setVisibility(View.GONE);

            tweetView.setText(leaderUser != null ? leaderUser.getTweet() : null);
            // Assumes getPlanInfo() is non-null.
            dateView.setText("出发日期: " + TimeUtils2.formatDay(info.getPlanInfo().getStartDate()));
            int priceOrFavor = info.getGroupPriceOrFavour();
            // Any value of zero or below shows the free label; 120 shows "¥120".
            priceView.setText(priceOrFavor > 0 ? "¥" + priceOrFavor : "免费");
            //头像
            List<User> users = joinedUserSize > 0 ? joinedUser.subList(1, joinedUserSize) : null;
            // Passing 0 turns off the leader badge on every member slot.
            bindAvatars(memberAvatars, users, 0);
            //按钮状态
            Resources res = joinButton.getResources();
            // True when the current session user is the group's leader.
            boolean isMine = UserSession.isCurrentUser(info.getLeaderId());

            // Joined or own groups take priority over a pending application: grey "joined" first,
            // then orange "waiting for review", then orange "apply to join".
            if (info.isJoined() || isMine) {  // 已加入
                joinButton.setText("已\n加入");
                joinButton.setTextColor(res.getColor(R.color.lighter_gray_text));
                joinButton.setBackgroundResource(R.drawable.xml_circle_stroke_gray);
            } else if (info.isAsked()) {  // 已申请，等待审核
                joinButton.setText("等待\n审核");
                joinButton.setTextColor(res.getColor(R.color.orange));
                joinButton.setBackgroundResource(R.drawable.xml_circle_stroke_orange);
            } else { // 未申请加入
                joinButton.setText("申请\n加入");
                joinButton.setTextColor(res.getColor(R.color.orange));
                joinButton.setBackgroundResource(R.drawable.xml_circle_stroke_orange);
            }
            // Recomputed on every bind, so each adapter tick advances the displayed countdown.
            bindRemainTime(info);

            // Called after all standard fields are set.
            onBound(info);
        }

        /**
         * A countdown is shown only when the start date is positive and its formatDay string sorts
         * after today's; otherwise every counter reads 00.
         */
        private void bindRemainTime(V info) {
            Calendar deadLine = null;
            long deadline = info.getPlanInfo().getStartDate();
            if (deadline > 0 && TimeUtils2.formatDay(deadline).compareTo(TimeUtils2.formatDay(System.currentTimeMillis())) > 0) {
                deadLine = Calendar.getInstance();
                deadLine.setTimeInMillis(deadline);
                deadLine.set(Calendar.HOUR_OF_DAY, 23);
                deadLine.set(Calendar.MINUTE, 59);
                deadLine.set(Calendar.SECOND, 59);
            }
            // deadLine serves only as this condition; the remaining time below is the raw start
            // timestamp in milliseconds minus now.
            if (deadLine != null) {
                // For 90 061 000 ms remaining: totalSeconds=90061, totalMinutes=1501,
                // totalHours=25, giving days=1, hours=1, minutes=1, seconds=1 and the display
                // "01 01 01 01".
                deadline -= System.currentTimeMillis();
                long totalSeconds = deadline / 1000;
                long totalMinutes = totalSeconds / 60;
                long totalHours = totalMinutes / 60;
                long seconds = totalSeconds % 60;
                // Days are not capped: "%02d" pads to at least two digits, so 123 days shows as
                // "123".
                int days = (int) (totalHours / 24);
                int hours = (int) (totalHours % 24);
                long minutes = totalMinutes % 60;
                remainDayView.setText(String.format("%02d", days));
                remainHourView.setText(String.format("%02d", hours));
                remainMinuteView.setText(String.format("%02d", minutes));
                remainSecondView.setText(String.format("%02d", seconds));
                // Enabling the layout marks the countdown as active; clearRemainTime disables it.
                remainTimeLayout.setEnabled(true);
            } else {
                this.clearRemainTime();
            }
        }

        /**
         * Shows 00 in all four counters and disables the layout.
         */
        private void clearRemainTime() {
            remainDayView.setText("00");
            remainHourView.setText("00");
            remainMinuteView.setText("00");
            remainSecondView.setText("00");
            remainTimeLayout.setEnabled(false);
        }

        /**
         * Builds text from the group's deadline time. It returns the countdown label plus
         * TimeUtils.formatDuration(remaining ms) when the deadline's day string sorts after
         * today's, the closed label when the deadline is positive but not later, and null when the
         * deadline is 0 or negative.
         */
        private String buildDeadlineText(V info) {
            Calendar deadLine = null;
            String deadlineTxt = null;
            long deadline = info.getDeadLineTime();
            if (deadline > 0 && TimeUtils2.formatDay(deadline).compareTo(TimeUtils2.formatDay(System.currentTimeMillis())) > 0) {
                deadLine = Calendar.getInstance();
                deadLine.setTimeInMillis(deadline);
                deadLine.set(Calendar.HOUR_OF_DAY, 23);
                deadLine.set(Calendar.MINUTE, 59);
                deadLine.set(Calendar.SECOND, 59);
            }
            if (deadLine != null) {
                deadline -= System.currentTimeMillis();
                deadlineTxt = "报名倒计时" + TimeUtils.formatDuration(deadline);
            } else if (deadline > 0) {
                deadlineTxt = "报名已结束";
            }
            return deadlineTxt;
        }

        /**
         * Empty by default; subclasses override it to bind extra views after the standard fields.
         */
        protected void onBound(V info) {
        }
    }

}
