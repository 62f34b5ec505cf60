/*
 * Lists groups as intro cards with a cover, title, destination, trip status, price line, headline,
 * payment flag, leader avatar and three tag views. getView inflates a card once per recycled view
 * and tags it with the holder from createHolder, so subclasses can supply a holder that overrides
 * the onExtraViewsCreated and onBindExtra hooks. bind fills the shared views, binds the leader
 * through the static bindLeader, then calls onBindExtra before the tags are drawn.
 */
package com.yd.android.ydz.adapter.journey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.RoundedImageView;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.util.ArrayList;

public class GroupIntroAdapter<T extends GroupInfo> extends DataListAdapter2<T> {

    /**
     * Given to each holder, which attaches it only to the leader avatar.
     */
    private View.OnClickListener clickListener;

    public GroupIntroAdapter(Context context, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    public long getItemId(int position) {
        return ((GroupInfo) getItem(position)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.group_intro_item, parent, false);
            convertView.setTag(createHolder(convertView, clickListener));
        }

        ((GroupIntroHolder) convertView.getTag()).bind((GroupInfo) getItem(position));

        return convertView;
    }

    protected GroupIntroHolder<T> createHolder(View root, View.OnClickListener clickListener) {
        return new GroupIntroHolder<T>(root, clickListener);
    }

    /**
     * Shows the leader avatar and stores the User under tag_bind_data, where a click listener can
     * read it. The leader mark appears only when boyUserId is nonzero and equals the leader's id.
     * With no leader, the default avatar is shown and both mark and tag are cleared, so a recycled
     * view shows no earlier leader.
     */
    public static void bindLeader(UserAvatarView leaderAvatar, User leaderUser, long boyUserId) {
        if (leaderUser != null) {
            AvatarBinder.bind(leaderUser, leaderAvatar, null);
            leaderAvatar.setTag(R.id.tag_bind_data, leaderUser);
            leaderAvatar.setLeaderVisible(boyUserId != 0 && boyUserId == leaderUser.getUserId());
        } else {
            leaderAvatar.setImageResource(R.drawable.img_avatar_default);
            leaderAvatar.setLeaderVisible(false);
            leaderAvatar.setTag(R.id.tag_bind_data, null);
        }
    }

    public static class GroupIntroHolder<V extends GroupInfo> {

        private View root;
        private RoundedImageView coverImage;
        private TextView titleView;
        private TextView addressView;
        private TextView priceView;
        private TextView tripStatusView;
        protected TextView distanceView;
        protected TextView tweetView;
        private UserAvatarView leaderAvatar;
        private ImageView paidFlagView;
        private TextView groupTagView;
        private ArrayList<TextView> tagViews = new ArrayList<TextView>();

        public GroupIntroHolder(View root, View.OnClickListener clickListener) {
            this.root = root;
            this.coverImage = root.findViewById(R.id.iv_bkg);
            this.titleView = root.findViewById(R.id.tv_group_name);
            this.addressView = root.findViewById(R.id.tv_address);
            this.priceView = root.findViewById(R.id.tv_date_price);
            this.tweetView = root.findViewById(R.id.tv_tweet);
            this.tripStatusView = ViewUtils.findTextView(root, R.id.tv_trip_status);
            this.distanceView = root.findViewById(R.id.tv_distance);
            this.paidFlagView = ViewUtils.findImageView(root, R.id.iv_flag_pintuan);
            // Hidden by default; subclasses can show it from onExtraViewsCreated, which runs last
            // in this constructor.
            this.distanceView.setVisibility(View.GONE);

            this.groupTagView = root.findViewById(R.id.tv_group_tag);
            this.leaderAvatar = (UserAvatarView) root.findViewById(R.id.uav_avatar);
            this.leaderAvatar.setOnClickListener(clickListener);

            this.tagViews.add(ViewUtils.findTextView(root, R.id.tv_geek_tag1));
            this.tagViews.add(ViewUtils.findTextView(root, R.id.tv_geek_tag2));
            this.tagViews.add(ViewUtils.findTextView(root, R.id.tv_geek_tag3));
            onExtraViewsCreated();
        }

        /**
         * Compact layout: hides the headline, the leader and the tag row, and sets the content and
         * cover heights to 180 dp with 4 dp rounded corners. Layout params are changed in place
         * and nothing here restores them, so a view stays compact once this has run.
         */
        public void hideOptionalViews() {
            this.tweetView.setVisibility(View.GONE);
            this.leaderAvatar.setVisibility(View.GONE);

            this.root.findViewById(R.id.layout_group_content).getLayoutParams().height = DisplayUtils.dipToPx(180);
            this.coverImage.getLayoutParams().height = DisplayUtils.dipToPx(180);
            this.coverImage.setCornerRadius(DisplayUtils.dipToPx(4));
            this.root.findViewById(R.id.layout_multi_tag).setVisibility(View.GONE);
        }

        public void setHorizontalPadding(int px) {
            this.root.setPadding(px, 0, px, 0);
        }

        protected void onExtraViewsCreated() {}

        public void bind(V vo) {
            // A null group leaves the views with their previous content.
            if (vo == null) return;
            int screenWidth = DisplayUtils.getScreenWidth();

            ImageCacheUtils.showImage(this.coverImage, vo.getBkgPicUrl(), screenWidth, screenWidth / 2, R.drawable.img_default_group_cover);
            this.titleView.setText(vo.getTitle());
            this.addressView.setText(vo.getDestination());
            this.tripStatusView.setText(vo.getTripStatus());
            // Travel status 3 is shown in gray; any other value uses orange.
            this.tripStatusView.setTextColor(tripStatusView.getResources().getColor(vo.getTravelStatus() == 3 ? R.color.light_gray_text : R.color.orange));

            // A value of zero or less is shown as "免费", otherwise as "团费 ¥" plus the amount; for
            // example, 299 gives "团费 ¥299".
            int groupPrice = vo.getGroupPriceOrFavour();
            if (vo.isGeekJourney()) {
                this.priceView.setText(String.format("  |  %s", groupPrice <= 0 ? "免费" : ("团费 ¥" + groupPrice)));
                // INVISIBLE rather than GONE keeps the status view's space in the layout.
                this.tripStatusView.setVisibility(View.INVISIBLE);
            } else {
                this.tripStatusView.setVisibility(View.VISIBLE);
                PlanInfo planInfo = vo.getPlanInfo();
                // Without plan info the start date reads "未知", giving for example "  |  未知  |
                // 免费".
                String start = planInfo != null ? TimeUtils2.formatMonthDay(planInfo.getStartDate()) : "未知";
                this.priceView.setText(String.format("  |  %s  |  %s", start, groupPrice <= 0 ? "免费" : ("团费 ¥" + groupPrice)));
            }

            this.tweetView.setText(vo.getHeadLine());
            this.paidFlagView.setVisibility(vo.getPaidType() == GlobalType.GROUP_PAY_TYPE_GROUP_PURCHASE ? View.VISIBLE : View.GONE);

            User leaderUser = vo.getLeaderUser();
            // Passing 0 means the leader mark is always off for cards bound here.
            bindLeader(this.leaderAvatar, leaderUser, 0);
            // The hook runs after the shared fields are set, so an override may replace any of
            // them; the tags are flushed after it.
            onBindExtra(vo);
            JourneyHomeV3Fragment.flushTagView(vo.getTags(), tagViews, null);
        }

        protected void onBindExtra(V vo) {}
    }
}
