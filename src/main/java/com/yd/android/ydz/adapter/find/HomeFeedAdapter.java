/*
 * Renders a mixed home feed in which each item is a FindInfo, an ActivityIntro or a
 * TrendTagDetail, and each kind has its own layout and holder. getItemViewType picks the type from
 * the item's runtime class. getView inflates and tags a holder only when no recycled view is
 * passed, then casts the item to the class for that type and calls that holder's bind. Find rows
 * reuse FindListAdapter.FindItemHolder with the shared click listener and the showAction flag,
 * while activity and trend rows use the nested holders.
 */
package com.yd.android.ydz.adapter.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.widget.ColorMaskImageView;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.component.ImageUrls;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.framework.cloudapi.data.ActivityIntro;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;
import com.yd.android.ydz.framework.cloudapi.data.TrendTagDetail;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * home 推荐adapter
 */
public class HomeFeedAdapter extends DataListAdapter2<Object> {

    /**
     * Passed only to find-row holders; the activity and trend holders take no listener.
     */
    private View.OnClickListener clickListener;
    private boolean showAction;

    public static final int VIEW_TYPE_FIND = 0;
    public static final int VIEW_TYPE_TREND = 1;
    public static final int VIEW_TYPE_ACTIVITY = 2;
    public static final int VIEW_TYPE_EXTRA = 3;

    public HomeFeedAdapter(Context context, View.OnClickListener clickListener, boolean showAction) {
        super(context);
        this.showAction = showAction;
        this.clickListener = clickListener;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so an id names a slot in the list, not a particular item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        int type = getItemViewType(position);
        // The list only passes a recycled view of the same view type, so the tag under
        // tag_view_holder already holds the matching holder class.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (type == VIEW_TYPE_FIND) {
                convertView = inflater.inflate(R.layout.find_list_whole_item, parent, false);
                FindListAdapter.FindItemHolder findHolder = new FindListAdapter.FindItemHolder(convertView, clickListener, showAction);
                findHolder.setShowFrom(true);
                convertView.setTag(R.id.tag_view_holder, findHolder);
            } else if (type == VIEW_TYPE_ACTIVITY) {
                convertView = inflater.inflate(R.layout.layout_home_activity_item, parent, false);
                convertView.setTag(R.id.tag_view_holder, new ActivityHolder(convertView));
            } else {
                convertView = inflater.inflate(R.layout.layout_home_trend_tag_item, parent, false);
                convertView.setTag(R.id.tag_view_holder, new TrendTagHolder(convertView));
            }
        }
        if (type == VIEW_TYPE_FIND) {
            FindListAdapter.FindItemHolder findHolder = (FindListAdapter.FindItemHolder) convertView.getTag(R.id.tag_view_holder);
            findHolder.bind((FindInfo) item);
        } else if (type == VIEW_TYPE_ACTIVITY){
            ActivityHolder holder = (ActivityHolder) convertView.getTag(R.id.tag_view_holder);
            holder.bind((ActivityIntro) item);
        } else {
            // The cast requires such items to be TrendTagDetail; any other class throws
            // ClassCastException here.
            TrendTagHolder holder = (TrendTagHolder) convertView.getTag(R.id.tag_view_holder);
            holder.bind((TrendTagDetail) item);
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        Object o = getItem(position);
        // Example: an ActivityIntro yields 2 and a TrendTagDetail yields 1; only 0, 1 and 2 are
        // returned.
        return o instanceof FindInfo ? VIEW_TYPE_FIND : (o instanceof ActivityIntro ? VIEW_TYPE_ACTIVITY : VIEW_TYPE_TREND);
    }

    @Override
    public int getViewTypeCount() {
        // Must be larger than the largest type returned by getItemViewType (2), because the list
        // keeps one recycle pool per type index.
        return 3;
    }

    public static class ActivityHolder {
        private ColorMaskImageView coverView;
        private TextView tagView;
        private TextView priceView;
        private TextView titleView;
        private TextView locationView;

        public ActivityHolder(View root) {
            this.coverView = root.findViewById(R.id.iv_pic);
            this.tagView = root.findViewById(R.id.tv_tag);
            this.priceView = root.findViewById(R.id.tv_price);
            this.titleView = root.findViewById(R.id.tv_title);
            this.locationView = root.findViewById(R.id.tv_subtitle);
        }

        /**
         * Fills an activity card; null tag info, covers or location are tolerated, but vo itself
         * must not be null.
         */
        public void bind(ActivityIntro vo) {
            ActivityIntro.TagInfoBean tagInfo = vo.mTagInfo;
            String tag = tagInfo != null ? tagInfo.mTagName : null;
            this.tagView.setText(tag);
            // The tag label is hidden when there is no tag name, so cards without a tag show no
            // badge.
            this.tagView.setVisibility(StringUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);

            List<ActivityIntro.CoversBean> covers = vo.mCovers;
            // With no covers the placeholder is shown and the bound-data tag is cleared, so a
            // recycled view doesn't keep the previous card's cover or tag data.
            if (ListUtils.isEmpty(covers)) {
                this.coverView.setImageResource(R.drawable.ic_picture_loading);
                this.coverView.setTag(R.id.tag_bind_data, null);
            } else {
                // Only the first cover is loaded, requested at screen width by 180 dp; the same
                // cover bean is stored under tag_bind_data.
                ImageCacheUtils.showImage(this.coverView, ImageUrls.appendSizeSuffixIf(covers.get(0).mImg, 2, true), DisplayUtils.getScreenWidth(), DisplayUtils.dipToPx(180), R.drawable.ic_picture_loading);
                this.coverView.setTag(R.id.tag_bind_data, covers.get(0));
            }

            // This is string concatenation, so a price of 99 reads "99元".
            this.priceView.setText(vo.mPrice + "元");
            this.titleView.setText(vo.mTitle);
            ActivityIntro.LocationInfoBean locationInfo = vo.mLocationInfo;
            this.locationView.setText(locationInfo != null ? locationInfo.mName : null);
        }
    }

    public static class TrendTagHolder {

        private View root;
        private TextView nameView;
        private ImageView coverView;
        private TextView subtitleView;
        private TextView joinView;
        /**
         * Holds the three avatar slots in layout order; bindAvatars receives them as one list.
         */
        private ArrayList<UserAvatarView> avatarViews = new ArrayList<UserAvatarView>();

        public TrendTagHolder(View root) {
            this.root = root;
            this.nameView = root.findViewById(R.id.tv_tag_name);
            this.coverView = root.findViewById(R.id.iv_bkg_cover);
            this.subtitleView = root.findViewById(R.id.tv_subtitle);
            this.joinView = root.findViewById(R.id.tv_join_topic);
            this.avatarViews.add(root.<UserAvatarView>findViewById(R.id.uav_avatar1));
            this.avatarViews.add(root.<UserAvatarView>findViewById(R.id.uav_avatar2));
            this.avatarViews.add(root.<UserAvatarView>findViewById(R.id.uav_avatar3));
            for (UserAvatarView view : avatarViews) {
                view.setSmallVFlag(true);
            }
        }

        public void bind(TrendTagDetail vo) {
            this.nameView.setText(vo.getName());

            int screenWidth = DisplayUtils.getScreenWidth();
            // The cover is requested at screen width by a third of it, for example 1080 px wide by
            // 360 px high.
            ImageCacheUtils.showImage(this.coverView, ImageUrls.appendSizeSuffix(vo.getImg(), 2), screenWidth, screenWidth / 3, R.drawable.ic_picture_loading);
            // The counts are formatted with the default locale; for example, 12 trends and 30 fans
            // give "动态 12  |  成员 30".
            this.subtitleView.setText(String.format(Locale.getDefault(), "动态 %d  |  成员 %d", vo.getTrendCount(), vo.getFansCount()));

            ArrayList<User> users = vo.getTopFollowMemberList();
            // A null member list counts as empty.
            int size = users != null ? users.size() : 0;
            // With no members every avatar is cleared and hidden, and the join text drops the
            // "等已参与" prefix.
            if (size == 0) {
                for (UserAvatarView view : avatarViews) {
                    view.setImageDrawable(null);
                    view.setVisibility(View.GONE);
                }
                this.joinView.setText("立即参与");
            } else {
                AvatarBinder.bindAvatars(this.avatarViews, users, 0L);
                this.joinView.setText("等已参与, 立即参与");
            }
        }
    }
}
