/*
 * Fills a user header with three count badges for photos, groups and favorites. bindExtraViews
 * must run first: it looks up the BadgeView fields, colors them, and routes clicks on the team and
 * favorite layouts to the listener it is given. onUserBound then writes each count as decimal text
 * into those badges, and onViewBound adds no click handling of its own.
 */
package com.yd.android.ydz.fragment.user;

import android.content.res.Resources;
import android.view.View;

import com.yd.android.common.widget.BadgeView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.data.User;

public class UserCountHolder extends UserInfoHeader {
    // 文本选项
    private BadgeView photoCountBadge;
    private BadgeView teamCountBadge;
    private BadgeView favoriteCountBadge;

    public UserCountHolder(View view, BaseFragment fragment) {
        super(view, fragment);
    }

    @Override
    protected void bindExtraViews(View view, View.OnClickListener onClickListener) {
        Resources res = view.getResources();

        view.findViewById(R.id.layout_team).setOnClickListener(onClickListener);
        view.findViewById(R.id.layout_favorite).setOnClickListener(onClickListener);

        photoCountBadge = (BadgeView) view.findViewById(R.id.tv_photo_count);
        // The photo badge is set to orange, while the team and favorite badges share the light
        // gray color.
        photoCountBadge.setBadgeBackgroundColor(res.getColor(R.color.orange));
        teamCountBadge = (BadgeView) view.findViewById(R.id.tv_team_count);
        teamCountBadge.setBadgeBackgroundColor(res.getColor(R.color.light_gray_text));
        favoriteCountBadge = (BadgeView) view.findViewById(R.id.tv_favorite_count);
        favoriteCountBadge.setBadgeBackgroundColor(res.getColor(R.color.light_gray_text));

    }

    @Override
    protected void onUserBound(User data) {
        // Counts are written as plain decimals, so 12 groups shows "12". These calls dereference
        // badges that only bindExtraViews assigns.
        photoCountBadge.setText(String.valueOf(data.getPhotoCount()));
        teamCountBadge.setText(String.valueOf(data.getGroupCount()));
        favoriteCountBadge.setText(String.valueOf(data.getFavoriteCount()));
    }

    @Override
    protected void onViewBound(View v) {
        // do nothing
    }

}
